/*
 * Fetches the user's order records from the pay server and turns some of their services into
 * DaDeOrderData, which it saves locally as one batch. A service is kept only when its record's
 * appId equals the current plugin config title, its params lack huafu_time, and its pay_point_id
 * maps to a pay code. RecordResultCallback bridges the request into the coroutine and turns a null
 * reply into an exception. That exception, like any other thrown in the body, ends in the catch,
 * which only logs, so a failure midway saves nothing from the run.
 */
package oms.mmc.fu.manage

import android.text.TextUtils
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.google.gson.JsonObject
import com.talvavan.pay.http.GsonUtils
import com.talvavan.pay.http.PayHttpApi
import com.talvavan.pay.model.RecordModel
import com.talvavan.pay.model.ResultModel
import oms.mmc.fu.order.DaDeOrderData
import oms.mmc.fu.order.DaDeOrderStore
import oms.mmc.util.DebugConfig
import oms.mmc.util.DeviceUtils2
import pay.PayLauncher
import app.plugin.PluginManager
import account.UserSession
import kotlin.coroutines.suspendCoroutine

suspend fun getV3DaDe(
    activity: FragmentActivity, userId: String
) {
    try{
        // Suspends until RecordResultCallback resumes the continuation. A null reply resumes with
        // a failure, so it throws here and skips straight to the catch.
        val model = suspendCoroutine<ResultModel<RecordModel>?> {
            // The two numbers passed are 1 and 1000, and no further request follows, so only what
            // this one call returns is processed.
            PayHttpApi.queryRecords(
                activity, "records", DeviceUtils2.getDeviceId(activity), userId,
                "dade", "user", 1, 1000, RecordResultCallback(it)
            )
        }
        if(model != null){
            // If list is null, let does not run and nothing is saved. Because let is inline, the
            // plain return on an empty list exits getV3DaDe itself.
            model.list?.count()?.let {
                if (it <= 0){
                    return
                }
                val serviceList = mutableListOf<DaDeOrderData>()
                val list1 = model.list
                list1?.forEach {
                    // Records from any other appId are ignored entirely.
                    if(PluginManager.getInstance().pluginConfig.title == it.appId){
                        val list11 = it.services.list
                        if (list11.isNullOrEmpty()){
                            // This return@forEach leaves only the current record's lambda, so the
                            // outer loop moves on to the next record.
                            return@forEach
                        }
                        list11.forEach { record ->
                            val orderId = record.orderId
                            val result: JsonObject? = record.params
                            if (result != null){
                                val json = GsonUtils.toJson(result)
                                if (result.has("huafu_time")){
                                    Log.d("DadeOrderRecordHelper", "该订单有化符时间 $orderId")
                                    // Inside this inner loop, each return@forEach skips only the
                                    // current service, and the remaining services of the record
                                    // are still processed.
                                    return@forEach
                                }
                                if (!result.has("pay_point_id")){
                                    return@forEach
                                }
                                val element = result["pay_point_id"]
                                // asString throws for a non-primitive value, which aborts the
                                // whole run in the catch with nothing saved.
                                val payPointId = element.asString
                                if (!TextUtils.isEmpty(payPointId)){
                                    // Point ids with no known pay code are skipped without a log.
                                    val payCode = PayLauncher.getPayCode(payPointId)
                                    if (payCode != null) {
                                        val fingerPrint = PayLauncher.getDaDeFuYunFingerPrint(payCode)
                                        val userId = UserSession.getInstance().userId
                                        val deviceId = DeviceUtils2.getDeviceId(activity)
                                        var bizId = PluginManager.getInstance().pluginConfig.title
                                        val currentTimeMillis = System.currentTimeMillis()
                                        // The raw params serialized above go in as json, and the
                                        // same timestamp is passed for both of the last two
                                        // arguments.
                                        val dadeOrderData = DaDeOrderData(
                                            orderId,
                                            userId,
                                            deviceId,
                                            bizId,
                                            payCode,
                                            json,
                                            2,
                                            "dadefuyun",
                                            1,
                                            fingerPrint,
                                            currentTimeMillis,
                                            currentTimeMillis
                                        )
                                        serviceList.add(dadeOrderData)
                                        // Each log prints the whole list accumulated so far, not
                                        // just the new entry.
                                        if (DebugConfig.isDebug){
                                            Log.d("DadeOrderRecordHelper", "大德转换后保存到数据库的订单 ${GsonUtils.toJson(serviceList)}")
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                if (serviceList.size > 0){
                    // Written once after every record has been examined, and only when at least
                    // one service was converted.
                    DaDeOrderStore.saveOrders(activity.applicationContext, serviceList)
                }
            }
        }
    }catch (e: Exception){
        val message = e.message
        Log.e("DadeOrderRecordHelper", "Exception $message")
    }

}
