/*
 * One shared instance reads and writes the dish URL kept in AppConfigProvider. It also keeps
 * downloaded dishes as cache files named by the hex of their URL's hash. hasImg and download use
 * the same naming, so once a download finishes, hasImg is true for that URL.
 */
package oms.mmc.fslp.compass.manager

import appcontext.AppContextHolder
import com.velviria.lorneto.pass.AppConfigProvider
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import kotlin.concurrent.thread

/**
 * The compass dish in use (the normal compass loads AppConfigProvider.luoPanUrl) and the HD dishes
 * downloaded to the cache.
 */
class CompassImgManager private constructor() {

    companion object {
        private val INSTANCE = CompassImgManager()

        @JvmStatic
        fun getInstance() = INSTANCE
    }

    fun currentImg(): String = AppConfigProvider.instance.luoPanUrl

    /** Makes img the dish in use; type is the kind of dish (3 for an HD one), which the compass does not need to show it. */
    fun select(img: String?, type: Int = 1) {
        // A null img is stored as an empty string.
        AppConfigProvider.instance.luoPanUrl = img ?: ""
    }

    fun hasImg(img: String?): Boolean = img != null && file(img).exists()

    /** Downloads the dish into the cache on a worker thread; callback runs there, also on failure. */
    fun download(img: String?, callback: () -> Unit) {
        if (img == null) return
        thread {
            try {
                OkHttpClient().newCall(Request.Builder().url(img).build()).execute().use { response ->
                    val body = response.body()
                    if (response.isSuccessful && body != null) {
                        val target = file(img)
                        target.parentFile?.mkdirs()
                        // The body goes to a .part file and is renamed only after the copy
                        // completes, so a failed copy leaves no file under the final name for
                        // hasImg to count.
                        val part = File(target.path + ".part")
                        part.outputStream().use { body.byteStream().copyTo(it) }
                        part.renameTo(target)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            callback.invoke()
        }
    }

    /**
     * The file is named by the hex of hashCode, in a compass folder under the app's cache
     * directory; a hash of 255, for example, gives the file ff.
     */
    private fun file(img: String): File =
        File(File(AppContextHolder.getInstance().context.cacheDir, "compass"), Integer.toHexString(img.hashCode()))
}
