/*
 * One shared instance. init must run first to set the cache dir, addUrls collects the wanted URLs,
 * and Downloader.start fetches those not yet on disk. All downloads share one background thread,
 * so they run one at a time, and both callbacks run on that thread.
 */
package com.velviria.sdk.resourceget

import android.content.Context
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.util.concurrent.Executors

/** Downloads remote resources into a cache dir once; failures (e.g. offline) are dropped quietly. */
class ResourceGetManager private constructor() {
    private var cacheDir: File? = null
    /**
     * A URL added twice is held once, in the order first added. addUrls and start share the set
     * under its lock.
     */
    private val urls = LinkedHashSet<String>()
    private val client = OkHttpClient()
    private val executor = Executors.newSingleThreadExecutor()

    fun init(context: Context) {
        cacheDir = File(context.cacheDir, "resourceget").apply { mkdirs() }
    }

    fun addUrls(list: List<String>) {
        synchronized(urls) { urls.addAll(list) }
    }

    /**
     * The name is the URL's hash in hex plus its last path part, so .../img/a.png becomes
     * <hex>_a.png.
     */
    fun getFile(url: String): File = File(cacheDir, Integer.toHexString(url.hashCode()) + "_" + url.substringAfterLast('/'))

    fun isDownloaded(url: String): Boolean = cacheDir != null && getFile(url).exists()

    @JvmOverloads
    fun download(url: String, onSuccess: (File) -> Unit = {}, onError: (Exception) -> Unit = {}) {
        // Before init, nothing runs and neither callback is called.
        if (cacheDir == null) return
        executor.execute {
            try {
                val target = getFile(url)
                if (!target.exists()) {
                    client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                        val body = response.body()
                        if (!response.isSuccessful || body == null) throw IllegalStateException("HTTP " + response.code())
                        // The file is written to .tmp and then renamed, so a half-written download
                        // never appears under the target name and isDownloaded stays false until
                        // the copy completes.
                        val tmp = File(target.path + ".tmp")
                        tmp.outputStream().use { out -> body.byteStream().copyTo(out) }
                        tmp.renameTo(target)
                    }
                }
                onSuccess(target)
            } catch (e: Exception) {
                onError(e)
            }
        }
    }

    inner class Downloader {
        fun start() {
            // Copied under the lock so that queuing the downloads does not hold it.
            val list = synchronized(urls) { urls.toList() }
            list.filterNot { isDownloaded(it) }.forEach { download(it) }
        }
    }

    companion object {
        private val INSTANCE = ResourceGetManager()

        @JvmStatic
        fun getInstance(): ResourceGetManager = INSTANCE

        @JvmStatic
        fun getDownloader(): Downloader = INSTANCE.Downloader()
    }
}
