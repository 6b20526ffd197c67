/*
 * Fetches one year's feng-shui bean on a new background thread with a blocking OkHttp call, then
 * posts the result to the main thread. The base address comes from a system property, with a
 * fallback.
 */
package remote

import android.os.Handler
import android.os.Looper
import com.talvavan.pay.http.GsonUtils
import oms.mmc.fortune.bean.HaoYunFengShuiZhenBean
import okhttp3.OkHttpClient
import okhttp3.Request

/** Loads the yearly feng-shui content from the content server; the callback runs on the main thread, and only on success. */
object RemoteDataLoader {
    private val client = OkHttpClient()

    fun baseUrl(): String = System.getProperty("api.base.url", "https://api.example")

    fun loadLorneToZhen(year: String, callback: (HaoYunFengShuiZhenBean) -> Unit) {
        Thread {
            val bean = try {
                client.newCall(Request.Builder().url(baseUrl() + "/fengshui/lorneto_zhen?year=" + year).build()).execute().use { response ->
                    if (response.isSuccessful) GsonUtils.fromJson(response.body()!!.string(), HaoYunFengShuiZhenBean::class.java) else null
                }
            } catch (e: Exception) {
                // Any failure, whether network, HTTP status or parsing, becomes null. Null is
                // never delivered, so callers get no failure signal.
                null
            }
            if (bean != null) Handler(Looper.getMainLooper()).post { callback(bean) }
        }.start()
    }
}
