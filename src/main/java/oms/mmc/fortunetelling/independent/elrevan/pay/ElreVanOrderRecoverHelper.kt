/*
 * Recovers paid "elrevan" orders from the remote order history and uploads them to the pay
 * service, attached to a cloud profile record. recoverOrders first makes sure an installation id
 * is stored in KeyValueStore. queryOrders then fetches the order list, and processOrderList
 * filters it. createRecordAndAddOrder builds a RecordModel from each order's JSON content and
 * either reuses a matching record or uploads a new one. addOrderToRecord maps the service id to
 * product ids and uploads the order. Every step after the first runs inside an asynchronous
 * callback. An order id whose upload returns "1" is stored as a true flag keyed by that id, and
 * isOrderMarked reads that flag to skip the order on later runs.
 */
package oms.mmc.fortunetelling.independent.elrevan.pay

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

import java.util.ArrayList
import java.util.Calendar

import kotlin.LazyThreadSafetyMode

import oms.mmc.numerology.LunarCalendar
import oms.mmc.pay.OrderHistoryApi
import oms.mmc.util.DebugConfig
import oms.mmc.util.DeviceUtils2
import oms.mmc.util.KeyValueStore

import org.json.JSONObject

import account.UserSession

import app.fortune2.ActivityUtils

import datetime.DateUtils

import oh.TimeUtils

/**
 * 紫微支付订单恢复辅助类
 *
 * 负责从远程获取用户的紫微支付订单，并将其关联到云端档案记录。
 * 主要功能包括：
 * - 创建或匹配档案记录
 * - 将远程订单与记录关联
 * - 处理不同类型商品的订单恢复（流年、流月等）
 * - 避免重复恢复已标记的订单
 */
class ElreVanOrderRecoverHelper {

    private val tag = ElreVanOrderRecoverHelper::class.java.simpleName

    /**
     * 从远程订单列表中恢复并添加订单到指定的档案记录
     *
     * 此方法会检查订单是否已存在，避免重复添加，并根据订单类型构建相应的商品列表。
     * 支持多个紫微斗数服务类型，包括流年、流月和组合服务。
     *
     * @param recordModel 要添加订单的档案记录
     * @param orderItem 从远程获取的订单项
     */
    private fun addOrderToRecord(recordModel: RecordModel, orderItem: OrderHistoryApi.OrderContentData) {
        // Non-null assertion: an order without an id throws here, before any lookup or upload
        // happens.
        val orderId = orderItem.orderId!!

        // 如果订单已标记，跳过
        if (isOrderMarked(orderId)) {
            return
        }

        // 检查订单是否已存在于记录中
        val existingServices = recordModel.services
        // This is null when the record has no services holder or no list, and true or false once a
        // list exists.
        val foundInServices = existingServices?.list?.any { it.orderId == orderId }
        // The record's own services holder is reused only when it has a list; otherwise a new
        // empty ResultModel is used, and that is the only case in which the null check below
        // assigns a list.
        val serviceModel =
            if (existingServices != null && foundInServices != null) existingServices else ResultModel<ServiceModel>()
        // A missing list counts as "not found", so the order goes on to upload.
        val isServiceExists = foundInServices ?: false

        // 如果订单已存在，跳过
        if (isServiceExists) {
            return
        }

        val productIds: Array<String>

        // 流年购买的年份与流月购买的年月
        var liunianBuyYears = emptyArray<String>()
        var liuyueBuyMonths = emptyArray<String>()

        if (serviceModel.list == null) {
            serviceModel.list = ArrayList()
        }

        // 生成商品 ID 数组
        when (orderItem.serviceId) {
            "liuyue_detail_one_month" -> {
                productIds = arrayOf("103080034")
                val parameter = orderItem.content.content
                // The result is a one-element array holding every month joined by commas, so the
                // single product gets all the months.
                liuyueBuyMonths = getLiuyueMonths(parameter, 1)
            }
            "liuyue_detail_three_month" -> {
                productIds = arrayOf("103080035")
                val parameter = orderItem.content.content
                liuyueBuyMonths = getLiuyueMonths(parameter, 3)
            }
            "liuyue_detail_six_month" -> {
                productIds = arrayOf("103080036")
                val parameter = orderItem.content.content
                liuyueBuyMonths = getLiuyueMonths(parameter, 6)
            }
            "liunian_future_year",
            "liunianyuncheng_single_year",
            "liunian_package_type1" -> {
                val parameter = orderItem.content.content
                liunianBuyYears = parseBuyYears(parameter)
                // 每个购买的年份对应一个流年商品
                productIds = Array(liunianBuyYears.size) { "103080024" }
            }
            "shiyefazhandadaishizengyan" -> {
                productIds = arrayOf("103080021", "103080023")
            }
            "jiankangzhuyidadaishizengyan" -> {
                productIds = arrayOf("103080020", "103080023")
            }
            "caiyunzhuangkuangjiankangzhuyi" -> {
                productIds = arrayOf("103080022", "103080020")
            }
            "shiyefazhancaiyunzhuangkuang" -> {
                productIds = arrayOf("103080021", "103080022")
            }
            "hunyinganqingqingshiyefazhancaiyunzhuangkuang" -> {
                productIds = arrayOf("103080019", "103080021", "103080022")
            }
            "hunyinganqingqingcaiyunzhuangkuangdadaishizengyan" -> {
                productIds = arrayOf("103080019", "103080022", "103080023")
            }
            "hunyinganqingqingdadaishizengyan" -> {
                productIds = arrayOf("103080019", "103080023")
            }
            "jiankangzhuyi" -> {
                productIds = arrayOf("103080020")
            }
            "caiyunzhuangkuang" -> {
                productIds = arrayOf("103080022")
            }
            "caiyunzhuangkuangdadaishizengyan" -> {
                productIds = arrayOf("103080022", "103080023")
            }
            "dadaishizengyan" -> {
                productIds = arrayOf("103080023")
            }
            "hunyinganqingqing" -> {
                productIds = arrayOf("103080019")
            }
            "shiyefazhan" -> {
                productIds = arrayOf("103080021")
            }
            "shiyefazhancaiyunzhuangkuangjiankangzhuyi" -> {
                productIds = arrayOf("103080021", "103080022", "103080020")
            }
            "shiyefazhancaiyunzhuangkuangjiankangzhuyidadaishizengyan" -> {
                productIds = arrayOf("103080021", "103080022", "103080020", "103080023")
            }
            "shiyefazhanjiankangzhuyi" -> {
                productIds = arrayOf("103080021", "103080020")
            }
            "shiyefazhanjiankangzhuyidadaishizengyan" -> {
                productIds = arrayOf("103080021", "103080020", "103080023")
            }
            "shiyefazhancaiyunzhuangkuangdadaishizengyan" -> {
                productIds = arrayOf("103080021", "103080022", "103080023")
            }
            "hunyinganqingqingcaiyunzhuangkuangjiankangzhuyidadaishizengyan" -> {
                productIds = arrayOf("103080019", "103080022", "103080020", "103080023")
            }
            "hunyinganqingqingcaiyunzhuangkuangjiankangzhuyi" -> {
                productIds = arrayOf("103080019", "103080022", "103080020")
            }
            "hunyinganqingqingcaiyunzhuangkuang" -> {
                productIds = arrayOf("103080019", "103080022")
            }
            "hunyinganqingqingshiyefazhan" -> {
                productIds = arrayOf("103080019", "103080021")
            }
            "hunyinganqingqingshiyefazhandadaishizengyan" -> {
                productIds = arrayOf("103080019", "103080021", "103080023")
            }
            "hunyinganqingqingjiankangzhuyi" -> {
                productIds = arrayOf("103080019", "103080020")
            }
            "hunyinganqingqingjiankangzhuyidadaishizengyan" -> {
                productIds = arrayOf("103080019", "103080020", "103080023")
            }
            "hunyinganqingqingshiyefazhanjiankangzhuyi" -> {
                productIds = arrayOf("103080019", "103080021", "103080020")
            }
            "hunyinganqingqingshiyefazhancaiyunzhuangkuangjiankangzhuyi" -> {
                productIds = arrayOf("103080019", "103080021", "103080022", "103080020")
            }
            "hunyinganqingqingshiyefazhancaiyunzhuangkuangjiankangzhuyidadaishizengyan" -> {
                productIds = arrayOf("103080019", "103080021", "103080022", "103080020", "103080023")
            }
            "hunyinganqingqingshiyefazhancaiyunzhuangkuangdadaishizengyan" -> {
                productIds = arrayOf("103080019", "103080021", "103080022", "103080023")
            }
            "hunyinganqingqingshiyefazhanjiankangzhuyidadaishizengyan" -> {
                productIds = arrayOf("103080019", "103080021", "103080020", "103080023")
            }
            "caiyunzhuangkuangjiankangzhuyidadaishizengyan" -> {
                productIds = arrayOf("103080022", "103080020", "103080023")
            }
            else -> {
                productIds = emptyArray()
                liunianBuyYears = emptyArray()
                liuyueBuyMonths = emptyArray()
            }
        }

        // 没有对应的商品时不上传
        if (productIds.isEmpty()) {
            return
        }

        // 生成商品列表
        val products = ArrayList<PayParams.Products>()
        // The index links each product to its parameter. For a year service, product i gets year
        // i. For a month service, only index 0 exists, and it gets the whole string, for example
        // "month" = "202311,202312,202401".
        for ((index, id) in productIds.withIndex()) {
            val split = PayParams.Products()
            split.id = id
            // A fresh JsonObject is made for each product, and it is attached only when a year or
            // month exists for that index; other products are sent without parameters.
            val json = JsonObject()
            if (liunianBuyYears.isNotEmpty() && liunianBuyYears.size > index) {
                json.addProperty("year", liunianBuyYears[index])
                split.setParameters(json)
            }
            if (liuyueBuyMonths.isNotEmpty() && liuyueBuyMonths.size > index) {
                json.addProperty("month", liuyueBuyMonths[index])
                split.setParameters(json)
            }
            products.add(split)
        }

        // 生成上传数据
        val uploadOrder = UploadOrderModel()
        // The uploaded id carries the "ZWDS" prefix, while the local mark written on success uses
        // the unprefixed id, which is the one isOrderMarked checks.
        uploadOrder.orderId = "ZWDS" + orderItem.orderId
        // This reads the same key that recoverOrders checks before querying, with an empty string
        // as the default.
        val installedId = KeyValueStore.get(FslpBaseApplication.appContext, "talvavan_pay_installed_id", "") as String
        uploadOrder.installationId = installedId
        uploadOrder.products = products
        uploadOrder.recordId = recordModel.id
        uploadOrder.amount = 100.0f
        uploadOrder.currency = "CNY"
        uploadOrder.module = "elrevan"
        uploadOrder.payStatus = "paid"
        val formatIso = TimeUtils.formatCreatedAt(orderItem.createdAt)
        uploadOrder.createdAt = formatIso
        // The user id is set only for a logged-in session; otherwise the model keeps its default.
        if (UserSession.getInstance().isLogin) {
            uploadOrder.userId = UserSession.getInstance().userId
        }

        GsonUtils.toJson(products)

        // 上传订单
        PayHttpApi.uploadOrders(
            FslpBaseApplication.appContext,
            ElreVanOrderRecoverHelper::class.java.simpleName,
            listOf(uploadOrder)
        ) { result ->
            handleUploadResult(orderId, result)
        }
    }

    /**
     * 处理订单上传结果
     *
     * @param orderId 订单ID
     * @param result 上传结果，"1" 表示成功
     */
    private fun handleUploadResult(orderId: String, result: String) {
        // Only the exact string "1" counts as success. Any other result leaves the order unmarked,
        // so the next recoverOrders run tries it again.
        if (result == "1") {
            // The mark is written before the records are refetched, so later passes skip this
            // order even while the refresh is still running.
            markOrderUploaded(orderId)
            // 重新获取档案记录
            ContactSyncHelper.fetchRecords {}
        }
    }

    /**
     * 标记订单已上传
     *
     * @param orderId 订单ID
     */
    private fun markOrderUploaded(orderId: String) {
        // The order id itself is the key, in the same store that holds "talvavan_pay_installed_id".
        KeyValueStore.putLegacy(FslpBaseApplication.appContext, orderId, true)
    }

    /**
     * 根据订单内容创建档案记录并添加订单
     *
     * 解析订单中的基本信息（姓名、性别、生日等），
     * 检查是否已存在匹配的记录，如果不存在则创建新记录。
     *
     * @param orderItem 从远程获取的订单项
     */
    private fun createRecordAndAddOrder(orderItem: OrderHistoryApi.OrderContentData) {
        // 解析订单的基础信息
        val content: String = orderItem.content.content
        val json = JSONObject(content)
        // The opt getters never throw for missing keys: name becomes "", gender and datetype
        // become 0, and birthday becomes 0.
        val name = json.optString("name")
        val gender = json.optInt("gender")
        // The birthday field is read as seconds and turned into milliseconds, for example
        // 946684800 becomes 946684800000.
        val birthday = json.optLong("birthday") * 1000
        val dateType = json.optInt("datetype")

        val recordModel = RecordModel()
        recordModel.name = name
        // Gender 0, which is also the value for a missing field, maps to "female"; any other
        // number maps to "male".
        recordModel.gender = if (gender == 0) "female" else "male"
        recordModel.birthday = DateUtils.formatTime(birthday)
        // A datetype of 0, or a missing one, means "solar"; any other value means "lunar".
        recordModel.calendarType =
            if (dateType == 0) "solar" else "lunar"
        recordModel.timezone = DateUtils.getTimezone()
        recordModel.isDefaultHour = false

        // 检查是否已存在相同的记录
        val isExist = ContactManager.instance.resolveExisting(recordModel)
        // When a matching record is found, the order is added at once. Otherwise the record is
        // uploaded first, and the order continues in the upload callback.
        if (isExist) {
            // 记录已存在，直接添加订单
            addOrderToRecord(recordModel, orderItem)
        } else {
            // 创建云端档案
            ContactSyncHelper.uploadRecord(recordModel) { recordId ->
                onRecordCreated(recordModel, orderItem, recordId)
            }
        }
    }

    /**
     * 档案创建完成后的回调处理
     *
     * @param recordModel 创建的档案记录
     * @param contentData 订单数据
     * @param recordId 创建的记录ID
     */
    private fun onRecordCreated(
        recordModel: RecordModel,
        contentData: OrderHistoryApi.OrderContentData,
        recordId: String?
    ) {
        // A null or empty id means no record was created. The order is then dropped for this run,
        // without being marked, so a later run retries it.
        if (!TextUtils.isEmpty(recordId)) {
            recordModel.id = recordId
            addOrderToRecord(recordModel, contentData)
        }
    }

    /**
     * 构建年月列表字符串
     *
     * 生成从指定年月开始的连续月份字符串，格式为"YYYYMM,YYYYMM,..."
     *
     * @param year 起始年份
     * @param month 起始月份
     * @param size 月份数量
     * @return 格式化的年月列表字符串
     */
    private fun buildYearMonthList(year: Int, month: Int, size: Int): String {
        // Example: year 2023, month 11, size 3 gives "202311,202312,202401". Months below 10 are
        // padded to two digits.
        var currentYear = year
        var currentMonth = month
        val builder = StringBuilder()
        builder.append(currentYear)
        builder.append(if (currentMonth < 10) "0$currentMonth" else "$currentMonth")
        // For size 1 only the first entry is returned. A size of 0 or less gives the same result,
        // because the loop below does not run.
        if (size == 1) {
            return builder.toString()
        }
        for (i in 1 until size) {
            builder.append(",")
            // December rolls over to January of the next year.
            if (currentMonth == 12) {
                currentYear++
                currentMonth = 1
            } else {
                currentMonth++
            }
            builder.append(currentYear)
            builder.append(if (currentMonth < 10) "0$currentMonth" else "$currentMonth")
        }
        return builder.toString()
    }

    /**
     * 获取流月订单购买的年月
     *
     * 解析订单参数中的支付时间，转换为农历年月，
     * 然后生成对应月数的年月字符串。
     *
     * @param parameter 订单参数JSON字符串
     * @param months 需要的月数
     * @return 年月字符串数组
     */
    private fun getLiuyueMonths(parameter: String, months: Int): Array<String> = try {
        val json = JSONObject(parameter)
        // The value is taken as epoch milliseconds; a missing key gives 0, which is the epoch
        // itself.
        val liuyuePayTime1 = json.optLong("liuyue_pay_time1")
        val instance = Calendar.getInstance()
        instance.timeInMillis = liuyuePayTime1
        // Months are counted in the lunar calendar, starting from the lunar month in which the
        // payment time falls.
        val lunarCalendar = LunarCalendar.solarToLunar(instance)
        val lunaryear = lunarCalendar.getLunarYear()
        val lunarMonth = lunarCalendar.getLunarMonth()
        val buildYearMonthList = buildYearMonthList(lunaryear, lunarMonth, months)
        arrayOf(buildYearMonthList)
    } catch (e: Exception) {
        DebugConfig.log("ServiceContent ---> 购买流月时间字符串  转换出错！")
        e.printStackTrace()
        // On any parse or conversion error the month list is empty. addOrderToRecord has already
        // set a product id for month services, so that product is uploaded without a "month"
        // parameter.
        emptyArray()
    }

    /**
     * 解析购买的流年年份
     *
     * @param parameter 订单参数JSON字符串
     * @return 年份字符串数组
     */
    private fun parseBuyYears(parameter: String): Array<String> = try {
        val json = JSONObject(parameter)
        // If "elrevan_liunian_buy_year" is missing, optJSONArray returns null and length() throws.
        // That is caught here, the result is empty, and addOrderToRecord then skips the order
        // because it has no products.
        val array = json.optJSONArray("elrevan_liunian_buy_year")
        val length = array.length()
        // Each array element is read as a string, in order, so years stay in the order the order
        // content lists them.
        Array(length) { i ->
            array.getString(i)
        }
    } catch (e: Exception) {
        DebugConfig.log("ServiceContent ---> 购买流月时间字符串  转换出错！")
        e.printStackTrace()
        emptyArray()
    }

    /**
     * 查询订单并进行恢复
     *
     * 此方法会查询远程订单列表，筛选紫微服务订单，
     * 并尝试创建相应的档案记录和订单关联。
     *
     * @param context Android上下文
     */
    private fun queryOrders(context: Context) {
        // A session that is not logged in passes a null user id, so the query relies on the device
        // and channel ids.
        val userId = if (UserSession.getInstance().isLogin) UserSession.getInstance().userId else null
        val deviceId = DeviceUtils2.getDeviceId(context)
        val channelId = ActivityUtils.getChannel(context)

        // The fetch is asynchronous, and its result is handed to processOrderList.
        OrderHistoryApi.getInstance(context).fetchOrders(
            userId,
            null,
            deviceId,
            "10308",
            channelId
        ) { result ->
            processOrderList(result)
        }
    }

    /**
     * 处理获取到的订单列表
     *
     * 遍历订单列表，筛选紫微服务且支付状态为1的订单，
     * 调用 createRecordAndAddOrder 方法处理每个订单。
     *
     * @param result 订单列表结果
     */
    private fun processOrderList(result: OrderHistoryApi.OrderListResult?) {
        // A null result does nothing, so no order is processed and nothing is marked.
        if (result != null) {
            val orderItems = result.orderContentDatas
            for (orderItem in orderItems) {
                // Only "elrevan" orders with content type 1 are recovered. Everything else in the
                // list is ignored.
                if ("elrevan" == orderItem.module && orderItem.content.type == 1) {
                    // Each matching order is handled on its own. Two orders for the same person
                    // can each reach record matching or record upload separately.
                    createRecordAndAddOrder(orderItem)
                }
            }
        }
    }

    /**
     * 检查订单是否已标记
     *
     * 本地以订单号作为key，保存订单信息的状态
     * 订单的状态true:已上传记录，false:未上传
     * 如果是已上传，就不需要再次上传了
     *
     * @param orderId 订单ID
     * @return 是否已标记
     */
    private fun isOrderMarked(orderId: String): Boolean = KeyValueStore.get(FslpBaseApplication.appContext, orderId, false) as Boolean

    /**
     * The singleton is created on first access. The synchronized lazy mode ensures that concurrent
     * first calls share one instance.
     */
    companion object {
        /**
         * 获取 ElreVanOrderRecoverHelper 的单例实例
         *
         * @return ElreVanOrderRecoverHelper 实例
         */
        val instance: ElreVanOrderRecoverHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ElreVanOrderRecoverHelper()
        }
    }

    /**
     * 恢复订单
     *
     * 此方法是订单恢复的入口点，会检查本地是否已有 installId，
     * 如果没有则先请求 installId，然后再查询订单。
     *
     * @param context Android上下文
     */
    fun recoverOrders(context: Context) {
        // An empty value means no installation id has been stored yet, and the upload in
        // addOrderToRecord reads the same key.
        val installId = KeyValueStore.get(FslpBaseApplication.appContext, "talvavan_pay_installed_id", "") as String
        if (TextUtils.isEmpty(installId)) {
            // The callback ignores its argument, so queryOrders runs once the request completes,
            // whatever it returned.
            PayHttpApi.fetchInstallId(
                context,
                ElreVanOrderRecoverHelper::class.java.simpleName
            ) {
                this.queryOrders(context)
            }
        } else {
            this.queryOrders(context)
        }
    }

}
