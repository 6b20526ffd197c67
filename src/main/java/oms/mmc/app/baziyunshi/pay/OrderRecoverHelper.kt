/*
 * Recovers orders from the order-history service and uploads them again to the pay backend as paid
 * orders, each attached to a contact record. recoverOrders makes sure an installation id is stored
 * under "talvavan_pay_installed_id" and then calls queryOrders. onOrdersLoaded keeps the matching
 * entries, and createRecord turns each entry's JSON content into a RecordModel and resolves or
 * uploads that contact. addOrderToRecord then maps the service id to product ids and uploads the
 * order. A Boolean flag kept in KeyValueStore under the raw order id stops an order from being
 * uploaded again once the server reports it queued.
 */
package oms.mmc.app.baziyunshi.pay

import android.content.Context
import android.text.TextUtils
import com.google.gson.JsonObject
import com.talvavan.pay.http.GsonUtils
import com.talvavan.pay.http.PayHttpApi
import com.talvavan.pay.model.PayParams
import com.talvavan.pay.model.RecordModel
import com.talvavan.pay.model.ResultModel
import com.talvavan.pay.model.ServiceModel
import com.talvavan.pay.model.UploadOrderModel
import com.velviria.lorneto.lib_base.FslpBaseApplication
import com.velviria.ziweibazicommon.contact.ContactManager
import com.velviria.ziweibazicommon.contact.ContactSyncHelper
import net.jalvovia.callback.HttpCallback
import oh.TimeUtils
import oms.mmc.pay.OrderHistoryApi
import oms.mmc.pay.OrderHistoryApi.OrderContentData
import oms.mmc.pay.OrderHistoryApi.OrderListResult
import oms.mmc.util.DebugConfig
import oms.mmc.util.KeyValueStore
import org.json.JSONArray
import org.json.JSONObject
import account.UserSession
import net.jalvovia.response.HttpResponse
import app.fortune2.ActivityUtils
import datetime.DateUtils
import java.util.Collections

/**
 * Holds no fields of its own, so all state lives in KeyValueStore, UserSession and the callbacks
 * passed to the network calls.
 */
class OrderRecoverHelper {

    companion object {
        /**
         * The instance is created lazily under a lock, so every caller shares one helper.
         */
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            OrderRecoverHelper()
        }
    }

    /**
     * Entry point. Both branches end in queryOrders, directly or after PayHttpApi has fetched an
     * installation id, because the upload step needs that id in the store.
     */
    fun recoverOrders(context: Context) {
        val installationId = KeyValueStore.get(
                FslpBaseApplication.appContext, "talvavan_pay_installed_id", "") as String
        if (TextUtils.isEmpty(installationId)) {
            PayHttpApi.fetchInstallId(context, OrderRecoverHelper::class.java.simpleName) { onInstallIdReady(context, it) }
        } else {
            queryOrders(context)
        }
    }

    private fun onInstallIdReady(context: Context, installationId: String) {
        queryOrders(context)
    }

    private fun queryOrders(context: Context) {
        // When no user is logged in the history is fetched with a null user id.
        val uId = if (UserSession.getInstance().isLogin) UserSession.getInstance().userId else null
        val channel = ActivityUtils.getChannel(context)
        val appVersion = ActivityUtils.getAppVersion(context)
        // The result can be null, and onOrdersLoaded then returns without doing anything.
        OrderHistoryApi.getInstance(context).fetchOrders(uId, null, channel, "10308", appVersion) { onOrdersLoaded(it) }
    }

    private fun onOrdersLoaded(result: OrderListResult?) {
        result ?: return
        // Only entries with module "baziyunshi" and content type 1 are kept. Duplicates are not
        // removed here; addOrderToRecord skips orders that were already handled.
        result.orderContentDatas
                .filter { "baziyunshi" == it.module && it.content.type == 1 }
                .forEach {
                    createRecord(it)
                }
    }

    private fun createRecord(contentData: OrderContentData) {
        val text = contentData.content.content
        // The content is expected to hold name, gender, date and datetype. Missing int keys read
        // as 0 through optInt.
        val realText = JSONObject(text)
        val name = realText.optString("name")
        val gender = realText.optInt("gender")
        val date = realText.optString("date")
        val dateType = realText.optInt("datetype")

        val recordModel = RecordModel()
        recordModel.name = name
        // Gender 0, or a missing gender, becomes "female", and any other value becomes "male". For
        // example, 1 gives "male".
        recordModel.gender = if (gender == 0) "female" else "male"
        recordModel.birthday = TimeUtils.parseBirthday(date)
        // Date type 0, or a missing one, is read as solar, and any other value as lunar.
        recordModel.calendarType = if (dateType == 0) "solar" else "lunar"
        recordModel.timezone = DateUtils.getTimezone()
        recordModel.isDefaultHour = false

        // When ContactManager resolves an existing contact, the order is attached straight away.
        // Otherwise the record is uploaded first and the order is attached in the callback.
        if (ContactManager.instance.resolveExisting(recordModel)) {
            addOrderToRecord(recordModel, contentData)
        } else {
            ContactSyncHelper.uploadRecord(recordModel, {
                onRecordCreated(recordModel, this@OrderRecoverHelper, contentData, it)
            })
        }
    }

    private fun onRecordCreated(recordModel: RecordModel, helper: OrderRecoverHelper, contentData: OrderContentData, id: String) {
        // An empty id from the contact upload ends the work for this order. No flag is saved, so
        // the next recovery tries the order again.
        if (!TextUtils.isEmpty(id)) {
            recordModel.id = id
            helper.addOrderToRecord(recordModel, contentData)
        }
    }

    private fun addOrderToRecord(recordModel: RecordModel, orderContentData: OrderContentData) {
        val order = orderContentData.orderId
        // A stored flag means an earlier upload of this order was accepted.
        val readFlag = readFlag(order)
        if (readFlag) {
            return
        }
        val services = recordModel.services

        // The order is also skipped when the record's services already list its order id. A null
        // services object or a null list counts as not found.
        val isFind = services?.list?.map { it.orderId }?.contains(order) ?: false
        val serviceId = orderContentData.serviceId

        if (isFind) {
            return
        }
        val orderServices = if (services?.list != null) services else ResultModel<ServiceModel>()
        if (orderServices.list == null) {
            orderServices.list = ArrayList()
        }

        // These arrays are filled only for per-year and per-month services. They line up with
        // productIds by index.
        var baziYears = arrayOf<String>()
        var baziMonths = arrayOf<String>()

        // Each service id maps to a fixed list of product ids, and an unknown id gives an empty
        // list. For example, "caiyunfenxi_shiyefenxi" yields two products and "caiyunfenxi" yields
        // one.
        var productIds = when (serviceId) {
            "caiyunfenxi_jiankangfenxi_hunlianfenxi_2015nianyuncheng" -> {
                arrayOf("103080013", "103080015", "103080017", "103080012")
            }
            "caiyunfenxi_jiankangfenxi_2015nianyuncheng" -> arrayOf("103080013", "103080015", "103080012")
            "caiyunfenxi_shiyefenxi_2015nianyuncheng" -> arrayOf("103080013", "103080014", "103080012")
            "caiyunfenxi_hunlianfenxi_2015nianyuncheng" -> arrayOf("103080013", "103080017", "103080012")
            "caiyunfenxi_shiyefenxi_jiankangfenxi_2015nianyuncheng" -> arrayOf("103080013", "103080014", "103080015", "103080012")
            "caiyunfenxi_shiyefenxi_hunlianfenxi_2015nianyuncheng" -> arrayOf("103080013", "103080014", "103080017", "103080012")
            "caiyunfenxi_shiyefenxi_jiankangfenxi_hunlianfenxi_2015nianyuncheng" -> arrayOf("103080013", "103080014", "103080015", "103080017", "103080012")
            "caiyunfenxi_shiyefenxi_hunlianfenxi_jiankangfenxi" -> arrayOf("103080013", "103080014", "103080015", "103080017")
            "caiyunfenxi_shiyefenxi_jiankangfenxi" -> arrayOf("103080013", "103080014", "103080015")
            "caiyunfenxi_shiyefenxi_hunlianfenxi" -> arrayOf("103080013", "103080014", "103080017")
            "caiyunfenxi_jiankangfenxi_hunlianfenxi" -> arrayOf("103080013", "103080015", "103080017")
            "caiyunfenxi_2015nianyuncheng" -> arrayOf("103080013", "103080012")
            "caiyunfenxi_shiyefenxi" -> arrayOf("103080013", "103080014")
            "caiyunfenxi_jiankangfenxi" -> arrayOf("103080013", "103080015")
            "caiyunfenxi_hunlianfenxi" -> arrayOf("103080013", "103080017")
            "caiyunfenxi" -> arrayOf("103080013")
            "bzpp_2015yuncheng" -> arrayOf("103080012")
            "bzpp_shiyefenxi_jiankangfenxi_2015yuncheng" -> arrayOf("103080014", "103080015", "103080012")
            "bzpp_shiyefenxi_hunpeijianyi_2015yuncheng" -> arrayOf("103080014", "103080017", "103080012")
            "bzpp_jiankangfenxi_hunpeijianyi_2015yuncheng" -> arrayOf("103080015", "103080017", "103080012")
            "bzpp_shiyefenxi_jiankangfenxi_hunpeijianyi_2015yuncheng" -> arrayOf("103080014", "103080015", "103080017", "103080012")
            "bzpp_shiyefenxi_2015yuncheng" -> arrayOf("103080014", "103080012")
            "bzpp_jiankangfenxi_2015yuncheng" -> arrayOf("103080015", "103080012")
            "bzpp_hunpeijianyi_2015yuncheng" -> arrayOf("103080017", "103080012")
            "bzpp_shiyefenxi_jiankangfenxi" -> arrayOf("103080014", "103080015")
            "bzpp_shiyefenxi_hunpeijianyi" -> arrayOf("103080014", "103080017")
            "bzpp_jiankangfenxi_hunpeijianyi" -> arrayOf("103080015", "103080017")
            "bzpp_shiyefenxi_jiankangfenxi_hunpeijianyi" -> arrayOf("103080014", "103080015", "103080017")
            "bzpp_shiyefenxi" -> arrayOf("103080014")
            "bzpp_jiankangfenxi" -> arrayOf("103080015")
            "bzpp_hunpeijianyi" -> arrayOf("103080017")
            //流年一次
            "bzpp_liunian_single", "baziyunshi_liunian_single" -> {
                // One product entry is made per purchased year, so two years in the content give
                // two entries with the same product id, each tagged later with its own year.
                baziYears = parseBuyYears(orderContentData.content.content)
                Array(baziYears.size) { "103080016" }
            }
            //流年双流年
            "bzpp_liunian_double", "baziyunshi_liunian_double" -> {
                baziYears = parseBuyYears(orderContentData.content.content)
                Array(baziYears.size) { "103080016" }
            }
            "bzpp_liuyueyuncheng", "baziyunshi_liuyueyuncheng" -> {
                // As with years, one product entry is made per purchased month.
                baziMonths = parseBuyMonths(orderContentData.content.content)
                Array(baziMonths.size) { "103080018" }
            }
            else -> arrayOf()
        }

        // If the mapping produced no products, there is nothing to upload and the order stays
        // unflagged.
        if (baziMonths.isEmpty() && baziYears.isEmpty() && productIds.isEmpty()) {
            return
        }
        val paypoints = ArrayList<PayParams.Products>()
        var index = 0
        for (productId in productIds) {
            val products = PayParams.Products().apply { id = productId }
            val jsonObject = JsonObject()
            // Product i receives year i or month i. For years [a, b] the first product gets
            // {"year": a} and the second gets {"year": b}. Hyphens are removed from month values.
            if (baziYears.isNotEmpty() && baziYears.size > index) {
                jsonObject.addProperty("year", baziYears[index])
                products.parameters = jsonObject
            }
            if (baziMonths.isNotEmpty() && baziMonths.size > index) {
                jsonObject.addProperty("month", baziMonths[index].replace("-", ""))
                products.parameters = jsonObject
            }
            paypoints.add(products)
            index++
        }

        val uploadOrderModel = UploadOrderModel()
        // The uploaded id carries the "BZPP" prefix, while the flag is saved under the unprefixed
        // order id.
        uploadOrderModel.orderId = "BZPP${orderContentData.orderId}"
        // The installation id is read from the store again, after recoverOrders has made sure one
        // was fetched.
        uploadOrderModel.installationId = KeyValueStore.get(
                FslpBaseApplication.appContext, "talvavan_pay_installed_id", "") as String
        uploadOrderModel.products = paypoints
        uploadOrderModel.recordId = recordModel.id
        uploadOrderModel.amount = 100f
        uploadOrderModel.currency = "CNY"
        uploadOrderModel.module = "bazi"
        uploadOrderModel.payStatus = "paid"
        uploadOrderModel.createdAt = TimeUtils.formatCreatedAt(orderContentData.createdAt)
        if (UserSession.getInstance().isLogin) {
            uploadOrderModel.userId = UserSession.getInstance().userId
        }

        GsonUtils.toJson(paypoints)

        // The order is sent alone in a single-item list, with is_queue set to 0.
        PayHttpApi.uploadOrders(FslpBaseApplication.appContext,
                OrderRecoverHelper::class.java.simpleName,
                Collections.singletonList(uploadOrderModel)).params("is_queue", 0).execute(object : HttpCallback() {
            override fun onSuccess(response: HttpResponse<String>) {
                // While DateUtils.isAppActive reports the app as inactive the response is ignored
                // and no flag is saved, so the same order is uploaded again on the next recovery.
                if (!DateUtils.isAppActive(FslpBaseApplication.appContext)) {
                    return
                }

                try {
                    val json = JSONObject(response.body())
                    val jobs = json.optString("jobs")
                    // Only a "jobs" value of "1" counts as accepted. In that case the order is
                    // flagged and the contact records are fetched again with an empty callback.
                    // Any other reply, or a body that fails to parse, leaves the order unflagged
                    // so the next recovery retries it.
                    if ("1" == jobs) {
                        saveFlag(order)
                        ContactSyncHelper.fetchRecords { }
                    }
                } catch (e: Exception) {
                }

            }
        })
    }

    /**
     * buyliuyue_time is a comma-separated string. If the key is missing, the method returns one
     * empty entry instead of an empty array, because splitting an empty string gives one element.
     */
    private fun parseBuyMonths(serviceContent: String): Array<String> {
        try {
            val jsonObject = JSONObject(serviceContent)
            val optString = jsonObject.optString("buyliuyue_time")
            return optString.split(",").toTypedArray()
        } catch (e: Exception) {
            DebugConfig.log("ServiceContent ---> 购买流月时间字符串  转换出错！")
            e.printStackTrace()
        }
        return arrayOf()
    }

    /**
     * buyliunian_time holds a JSON array encoded as a string. Any parse error gives an empty
     * array, which makes addOrderToRecord skip the order.
     */
    private fun parseBuyYears(serviceContent: String): Array<String> {
        try {
            val jsonObject = JSONObject(serviceContent)
            val optString = jsonObject.optString("buyliunian_time")
            val jsonArray = JSONArray(optString)
            val length = jsonArray.length()
            return Array(length) { jsonArray.getString(it) }
        } catch (e: Exception) {
            DebugConfig.log("ServiceContent ---> 购买流月时间字符串  转换出错！")
            e.printStackTrace()
        }

        return arrayOf()
    }

    // Marks an order id as already uploaded, so it is not recovered again
    private fun saveFlag(order: String) {
        KeyValueStore.putLegacy(FslpBaseApplication.appContext, order, true)
    }

    /**
     * An order id that was never flagged reads as false through the default. The cast relies on
     * saveFlag having stored a Boolean under that key.
     */
    private fun readFlag(order: String): Boolean {
        return KeyValueStore.get(FslpBaseApplication.appContext, order, false) as Boolean
    }
}
