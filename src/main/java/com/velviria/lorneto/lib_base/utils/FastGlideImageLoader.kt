/*
 * Implements ImageLoadRequest with Glide. Each entry point first returns when isFinished reports
 * the activity as done, then passes the activity, source and view to ImageHelper. ImageHelper's
 * lambda receives a context and the resolved resource, and the Glide request runs inside it.
 * loadImageOrGif routes to loadGif or loadImage, and both use the default image as placeholder and
 * error drawable.
 */
package com.velviria.lorneto.lib_base.utils

import android.app.Activity
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import app.state2.ImageLoadRequest
import qg.ImageHelper

class FastGlideImageLoader : ImageLoadRequest {

    override fun loadImage(activity: Activity?, o: Any?, view: ImageView?, defaultImage: Int) {
        if (activity.isFinished()) return
        ImageHelper.load(
            activity,
            o,
            view
        ) { context, realRes, imageView ->
            Glide.with(context)
                .load(realRes)
                .apply(
                    RequestOptions().placeholder(defaultImage)
                        .error(defaultImage)
                )
                .into(imageView)
        }
    }

    override fun preloadImage(activity: Activity?, o: Any?) {
        if (activity.isFinished()) return
        // Preloading runs at IMMEDIATE priority with no view or placeholder, only filling Glide's
        // cache.
        ImageHelper.preload(
            activity,
            o) {context, realRes ->
            Glide.with(context).load(realRes)
                .apply(RequestOptions().priority(Priority.IMMEDIATE)).preload()

        }
    }

    override fun loadImageOrGif(activity: Activity?, o: Any?, view: ImageView?, defaultImage: Int) {
        if (activity.isFinished()) return
        // Only String sources containing ".gif" anywhere take the GIF path, e.g. "a.gif?x=1" goes
        // to loadGif. A null or non-String source falls through to loadImage.
        if ((o as? String)?.contains(".gif") ?: false) {
            loadGif(activity, o, view, defaultImage)
        } else {
            loadImage(activity, o, view, defaultImage)
        }
    }

    /**
     * 以GIF方式加载提供的资源
     */
    fun loadGif(activity: Activity?, o: Any?, view: ImageView?, defaultImage: Int) {
        if (activity.isFinished()) return
        ImageHelper.load(
            activity,
            o,
            view
        ) { context, realRes, imageView ->
            Glide.with(context)
                .asGif()
                .load(realRes)
                .apply(
                    RequestOptions().placeholder(defaultImage)
                        .error(defaultImage)
                )
                .into(imageView)
        }

    }
}
