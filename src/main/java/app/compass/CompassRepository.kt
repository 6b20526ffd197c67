/*
 * Singleton that loads the compass list over HTTP, keeps it in memory, and offers static helpers
 * that load an image as a bitmap through Glide. fetchCompasses hands back the stored list when it
 * is non-empty. Otherwise it sends a request with fixed parameters and a per-day cache, stores the
 * data from a cached or network success and passes it to the callback, and passes an empty list on
 * error. loadImage checks that the fragment's activity is usable before handing off to
 * loadImageWithManager.
 */
package app.compass

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import androidx.fragment.app.Fragment
import api.ApiConstants
import callback.JsonCallback
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.model.HttpParams
import com.velviria.lorneto.pass.module.bean.CompassBean
import com.velviria.lorneto.pass.module.bean.CompassListBean
import com.lzy.okgo.model.Response as HttpResponse
import net.jalvovia.MmcHttp

class CompassRepository private constructor() {
    /**
     * Stays null until a successful response, and is null again if a response carries no data.
     */
    private var compasses: List<CompassBean>? = null

    fun fetchCompasses(callback: (List<CompassBean>) -> Unit) {
        // A non-empty list loaded earlier is handed out without a new request
        if (compasses != null) {
            // A stored empty list counts as not loaded, so it triggers a new request.
            if (!compasses.isNullOrEmpty()) {
                callback.invoke(compasses!!)
                return
            }
        }
        val params = HttpParams()
        params.put("channel", "4")
        params.put("type", "1")
        val url = ApiConstants.COMPASS_URL
        MmcHttp.get2<CompassListBean>(url)
            .params(params)
            .cacheKey(url)
            .cacheMode(CacheMode.VALID_FOR_TODAY)
            .execute(object : JsonCallback<CompassListBean>() {
                override fun onSuccess(body: HttpResponse<CompassListBean>?) {
                    // A null or unsuccessful response returns without calling the callback.
                    body ?: return
                    if (body.isSuccessful()) {
                        compasses = body.body()?.data
                        // When the data is null, null is stored and the callback gets a new empty
                        // list.
                        callback.invoke(compasses ?: arrayListOf())
                    }
                }

                override fun onCacheSuccess(body: HttpResponse<CompassListBean>?) {
                    body ?: return
                    if (body.isSuccessful()) {
                        compasses = body.body()?.data
                        callback.invoke(compasses ?: arrayListOf())
                    }
                }

                override fun onError(body: HttpResponse<CompassListBean>?) {
                    super.onError(body)
                    // An error passes an empty list but leaves the stored list as it was.
                    callback.invoke(arrayListOf())
                }
            })
    }


    companion object {
        private val INSTANCE = CompassRepository()
        fun getInstance() = INSTANCE
        fun loadImage(fragment: Fragment, imageUrl: String, callback: (Bitmap) -> Unit) {
            // A missing, finishing or destroyed activity skips the load, and the callback is never
            // invoked.
            if (isContextInvalid(fragment.activity)) return
            val requestManager = Glide.with(fragment)
            loadImageWithManager(requestManager, imageUrl, callback)
        }

        fun loadImageWithManager(manager: RequestManager, imageUrl: String, callback: (Bitmap) -> Unit) {
            // Disk caching is off and preload has no view target, so the bitmap arrives only
            // through the listener.
            manager.asBitmap()
                .load(imageUrl)
                .apply(
                    RequestOptions().diskCacheStrategy(
                        DiskCacheStrategy.NONE
                    )
                )
                .listener(object : RequestListener<Bitmap> {
                    override fun onLoadFailed(
                        e: GlideException?, model: Any?,
                        target: Target<Bitmap>?, isFirstResource: Boolean,
                    ): Boolean = false

                    override fun onResourceReady(
                        resource: Bitmap?, model: Any?,
                        target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean,
                    ): Boolean {
                        if (resource != null) {
                            // The callback gets its own copy of the loaded bitmap
                            val bitmap = Bitmap.createBitmap(resource, 0, 0, resource.width, resource.height)
                            callback.invoke(bitmap)
                        }
                        // Returning true marks the resource as handled, including when it was null
                        // and nothing was delivered.
                        return true
                    }
                })
                .preload()
        }

        /**
         * Only a null context, or an Activity that is finishing or destroyed, counts as invalid.
         * Any other Context is treated as valid.
         */
        fun isContextInvalid(context: Context?): Boolean {
            if (context == null) return true
            if (context is Activity) if (context.isFinishing) return true
            if (context is Activity) if (context.isDestroyed) return true
            return false
        }
    }
}
