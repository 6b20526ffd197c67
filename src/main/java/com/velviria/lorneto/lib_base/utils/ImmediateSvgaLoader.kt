/*
 * A singleton function object that swaps an ImageView for an SVGA container. It hides the image,
 * clears and shows the container, adds a new full-size SVGAImageView, and plays the source into it
 * through SvgaPlayer.
 */
package com.velviria.lorneto.lib_base.utils

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.opensource.svgaplayer.SVGAImageView

/**
 * 在SVGA容器中加载并播放提供的SVGA资源，
 * 开始播放时隐藏图片控件并显示容器
 */
object ImmediateSvgaLoader :
    (Activity, /*resourceUrls*/String, /*imageView*/ImageView, /*svgContainer*/FrameLayout) -> Unit {

    override fun invoke(activity: Activity,
        resourceUrls: String, imageView: ImageView, svgContainer: FrameLayout) {
        imageView.visibility = View.GONE
        svgContainer.removeAllViews()
        svgContainer.visibility = View.VISIBLE
        val svga = SVGAImageView(activity)
        svgContainer.addView(svga, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        SvgaPlayer(activity)
            .play(resourceUrls, svga, object : SvgaPlayer.PlayCallback {
                // Repeats the visibility switch when playback starts, so the container is shown
                // and the image hidden at that point. onStop and onComplete change nothing.
                override fun onStart() {
                    imageView.visibility = View.GONE
                    svgContainer.visibility = View.VISIBLE
                }

                override fun onStop() {

                }

                override fun onComplete() {

                }
            })
    }

}
