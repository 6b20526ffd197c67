/*
 * Extends GlideImageLoader with two ways to decode an image into a Bitmap: one by resource id, and
 * one by path with a chosen Glide priority. Both load into a SimpleTarget that reports onSuccess
 * with the bitmap, or onFail when loading fails. Each report is skipped when the callback is null.
 * The path overload strips backslashes from the path first, and for a finishing activity it
 * reports onFail without loading.
 */
package com.velviria.lorneto.lib_base.utils

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import mmc.image.GlideImageLoader
import nf.BitmapCallback

class FslpGlideImageLoader : GlideImageLoader() {


    /**
     * 加载图片并转换为[Bitmap]
     *
     * @param activity
     * @param resId
     * @param bitmapCallback
     */
    fun loadImageToBitmap(
        activity: Activity?,
        resId: Int?,
        bitmapCallback: BitmapCallback?
    ) {
        Glide.with(activity!!)
            .asBitmap().load(resId).into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(
                    bitmap: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    if (bitmapCallback != null) bitmapCallback.onSuccess(bitmap)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    if (bitmapCallback != null) bitmapCallback.onFail()
                }
            })
    }

    /**
     * 加载图片并转换为[Bitmap]
     *
     * @param activity
     * @param path
     * @param priority
     * @param bitmapCallback
     */
    fun loadImageToBitmap(
        activity: Activity?,
        path: String?,
        priority: Priority,
        bitmapCallback: BitmapCallback?
    ) {
        var url = path
        url = replaceEscape(url)
        // A finishing activity gets onFail at once, and no Glide request is started.
        if (activity != null && activity.isFinishing) {
            if (bitmapCallback != null) bitmapCallback.onFail()
            return
        }
        Glide.with(activity!!)
            .asBitmap()
            .load(url)
            .apply(
                RequestOptions()
                    .priority(priority)
            )
            .into (
                object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(
                        bitmap: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        if (bitmapCallback != null) bitmapCallback.onSuccess(bitmap)
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        if (bitmapCallback != null) bitmapCallback.onFail()
                    }
                }
            )
    }

    /**
     * The Kotlin literal "\\\\" is the regex \\, which matches one backslash, so every backslash
     * is removed. Null or empty input is returned unchanged.
     */
    private fun replaceEscape(url: String?): String? {
        var url = url
        if (!TextUtils.isEmpty(url)) {
            url = url?.replace(Regex("\\\\"), "")
        }
        return url
    }
}
