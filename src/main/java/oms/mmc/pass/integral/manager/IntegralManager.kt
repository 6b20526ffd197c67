/*
 * Keeps per-key waits between reward videos as wall-clock end times in the MMKV store "integral",
 * so a wait outlives the process. A countdown ticks once a second on the main thread, and each
 * tick rereads the stored end, so the display follows the real clock rather than counting down on
 * its own. Ticking stops on stopCountDown or when the wait is over. The companion's static calls
 * post rewards and unlocks and fetch the balance for the current user, calling back only on
 * success. The balance request writes its result into IntegralPoints.
 */
package oms.mmc.pass.integral.manager

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import api.ApiUrls
import callback.JsonCallback
import com.google.gson.JsonObject
import com.lzy.okgo.model.Response
import com.tencent.mmkv.MMKV
import com.velviria.lorneto.lib_base.utils.PayUtils
import net.jalvovia.MmcHttp
import oms.mmc.pass.integral.IntegralPoints

/**
 * Points on the server (balance, rewards for sign-in / praise / videos) and the per-key waits
 * between reward videos, whose end times are kept on the device.
 */
class IntegralManager private constructor() {
    /**
     * Bound to the main looper, so every tick and callback runs on the UI thread; the key is used
     * as the token of each post.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val store get() = MMKV.mmkvWithID("integral")

    /**
     * A key that was never started decodes to 0, leaving a negative remainder, so it counts as
     * free.
     */
    fun canLookVideo(key: String): Boolean = remaining(key) <= 0

    /** Starts a wait of [hours] for [key] and reports the time left each second, "-1" when over. */
    fun startCountDown(key: String, hours: Int, callback: (time: String) -> Unit) {
        // The multiplication is done in Long, so large hours cannot overflow Int: 2 hours stores
        // now + 7200000. Starting again replaces the earlier end.
        store.encode(key, System.currentTimeMillis() + hours * 3600_000L)
        checkCountDown(key, callback)
    }

    /** Reports the time left of [key]'s wait each second as HH:mm:ss, or "-1" when there is none. */
    fun checkCountDown(key: String, callback: (time: String) -> Unit) {
        // Drops any pending tick posted with this key first, so each call leaves one chain;
        // without it every call would add another ticking chain.
        handler.removeCallbacksAndMessages(key)
        val left = remaining(key)
        if (left <= 0) {
            callback("-1")
            return
        }
        // Rounds up to whole seconds: 3725000 ms left gives 3725 s, shown as 01:02:05, and 1 ms
        // left still shows 00:00:01 before the next tick reports -1.
        val seconds = (left + 999) / 1000
        callback(String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60))
        // The tick is scheduled on uptime, but the time left is recomputed from the stored
        // wall-clock end each time, so delays do not add up.
        handler.postAtTime({ checkCountDown(key, callback) }, key, SystemClock.uptimeMillis() + 1000)
    }

    /** Stops the reports of [key]'s wait; the wait itself goes on. */
    fun stopCountDown(key: String) = handler.removeCallbacksAndMessages(key)

    /**
     * A missing key decodes as 0, so the result is negative and reads as no wait.
     */
    private fun remaining(key: String): Long = store.decodeLong(key, 0L) - System.currentTimeMillis()

    companion object {
        // Created on first use; Kotlin's default lazy is synchronized, so only one manager exists.
        private val manager by lazy { IntegralManager() }

        @JvmStatic
        fun getInstance(): IntegralManager = manager

        /** Tells the server a reward of [type] was earned through ad [spaceId]; [callback] runs once it is granted. */
        @JvmStatic
        fun reportReward(spaceId: String, type: String, callback: () -> Unit) {
            // A missing user id is sent as "0".
            MmcHttp.post<JsonObject>(ApiUrls.INTEGRAL_REWARD)
                .params("user_id", PayUtils.getUserId() ?: "0")
                .params("space_id", spaceId)
                .params("type", type)
                .execute(object : JsonCallback<JsonObject>() {
                    override fun onSuccess(response: Response<JsonObject>?) {
                        // Runs the callback only for a successful response that has a body; an
                        // error calls nothing.
                        if (response?.isSuccessful == true && response.body() != null) callback()
                    }
                })
        }

        /** Unlocks [service] with 1000 of the user's points on the server; [callback] runs once it is unlocked. */
        @JvmStatic
        fun unlockService(service: String, callback: () -> Unit) {
            MmcHttp.post<JsonObject>(ApiUrls.BASE_URL + "/v1/integral/unlock")
                .params("user_id", PayUtils.getUserId() ?: "0")
                .params("service", service)
                .execute(object : JsonCallback<JsonObject>() {
                    override fun onSuccess(response: Response<JsonObject>?) {
                        if (response?.isSuccessful == true && response.body() != null) callback()
                    }
                })
        }

        /** Fetches the points balance into [IntegralPoints]. */
        @JvmStatic
        fun refreshIntegral() {
            MmcHttp.get2<JsonObject>(ApiUrls.INTEGRAL_POINTS)
                .params("user_id", PayUtils.getUserId() ?: "0")
                .execute(object : JsonCallback<JsonObject>() {
                    override fun onSuccess(response: Response<JsonObject>?) {
                        // A missing body or data member ends here, and without a points member the
                        // stored balance stays as it was.
                        val data = response?.body()?.getAsJsonObject("data") ?: return
                        if (data.has("points")) IntegralPoints.setPoints(data.get("points").asInt)
                    }
                })
        }
    }
}
