/*
 * A function object that loads any Glide-accepted source into an ImageView at IMMEDIATE priority.
 * The constructor's default image is both placeholder and error drawable, and invoke returns the
 * ViewTarget produced by into.
 */
package com.velviria.lorneto.lib_base.utils

import android.app.Activity
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.ViewTarget

/**
 * 立即加载图片到提供的图片控件。
 * 占位图与错误图都使用传入的默认图
 */
class ImmediateDrawableRequest(private val defaultImage: Int) :
    (Activity, /*resourceUrls*/Any, /*imageView*/ImageView) -> ViewTarget<ImageView, Drawable> {

    override fun invoke(activity: Activity, resourceUrls: Any, imageView: ImageView): ViewTarget<ImageView, Drawable> {

        //以最高优先级加载
        return Glide.with(activity)
            .load(resourceUrls)
            .apply(
                RequestOptions()
                    .placeholder(defaultImage)
                    .error(defaultImage)
                    .priority(Priority.IMMEDIATE)
            )
            .into(imageView)
    }
}
