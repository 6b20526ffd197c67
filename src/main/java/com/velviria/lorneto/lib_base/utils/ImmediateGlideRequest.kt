/*
 * A function object that loads a String source as a GIF into an ImageView at IMMEDIATE priority
 * and returns Glide's ViewTarget. Before loading, it shows the image view and empties and hides
 * the SVGA container, reversing the layout ImmediateSvgaLoader sets up. Placeholder and error both
 * use the default image.
 */
package com.velviria.lorneto.lib_base.utils

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.ViewTarget

/**
 * 以GIF方式立即加载图片到提供的图片控件。
 * 占位图与错误图都使用传入的默认图
 */
class ImmediateGlideRequest(private val defaultImage: Int) :
    (Activity, /*resourceUrls*/String, /*imageView*/ImageView, /*svgContainer*/FrameLayout) -> ViewTarget<ImageView, GifDrawable> {

    override fun invoke(
        activity: Activity,
        resourceUrls: String,
        imageView: ImageView,
        svgContainer: FrameLayout,
    ): ViewTarget<ImageView, GifDrawable> {
        //显示图片控件，清空并隐藏SVGA容器
        imageView.visibility = View.VISIBLE
        // Removing the container's views drops any SVGAImageView added earlier, so none stays
        // inside the hidden container.
        svgContainer.removeAllViews()
        svgContainer.visibility = View.GONE
        //以最高优先级加载
        return Glide.with(activity)
            .asGif()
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
