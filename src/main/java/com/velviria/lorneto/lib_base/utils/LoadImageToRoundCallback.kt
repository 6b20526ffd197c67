/*
 * Loads a String source with rounded corners through ImageLoader's loadRound, using the default
 * image.
 */
package com.velviria.lorneto.lib_base.utils

import android.app.Activity
import android.widget.ImageView
import imageloader.ImageLoader

/**
 * 以圆角方式加载图片，仅处理字符串地址
 */
class LoadImageToRoundCallback(private val defaultImage: Int) :
    (Activity, /*resourceUrls*/Any, /*imageView*/ImageView) -> Unit {

    override fun invoke(activity: Activity, resourceUrls: Any, imageView: ImageView) {
        // For a non-String source, as? yields null, so run is skipped and nothing loads.
        val url = resourceUrls as? String
        url?.run {
            ImageLoader.getInstance().loadRound(activity, url, imageView, defaultImage)
        }
    }

}
