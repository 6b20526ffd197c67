/*
 * Loads an SVGA animation from a URL and plays it in a given SVGAImageView, reporting progress
 * through PlayCallback. Decoding is done by the SVGAParser built from the constructor context. On
 * success the view is shown and started, and on failure it is hidden.
 */
package com.velviria.lorneto.lib_base.utils

import android.content.Context
import android.view.View
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import java.net.URL

class SvgaPlayer(private var context: Context?) {

    private var parser: SVGAParser? = SVGAParser(context)

    fun play(url: String?, targetImageView: SVGAImageView, callback: PlayCallback?) {
        // Of this listener, only onFinished() reaches the caller, as onComplete.
        targetImageView.setCallback(object : SVGACallback {
            override fun onPause() {}

            override fun onStep(frame: Int, percentage: Double) {
            }

            override fun onFinished() {
                callback?.onComplete()
            }
        })
        try {
            parser?.decodeFromURL(URL(url), object : SVGAParser.ParseCompletion {

                // onStart fires once decoding succeeds, before the view is made visible and the
                // animation begins; onComplete comes later from the view's onFinished.
                override fun onComplete(svgaVideoEntity: SVGAVideoEntity) {
                    callback?.onStart()
                    targetImageView.visibility = View.VISIBLE
                    val drawable = SVGADrawable(svgaVideoEntity)
                    targetImageView.setImageDrawable(drawable)
                    targetImageView.startAnimation()
                }

                override fun onError() {
                    // A decode failure hides the view and reports onStop; onComplete is not called
                    // in that case.
                    targetImageView.visibility = View.GONE
                    callback?.onStop()
                }

            })
        } catch (ex: Exception) {
            // A null or malformed url makes URL() throw before decoding starts; the exception is
            // only printed and no PlayCallback method runs.
            ex.printStackTrace()
        }
    }

    companion object {

    }

    /**
     * Implementers supply all three methods; passing a null callback to play skips every
     * notification.
     */
    interface PlayCallback {
        fun onStop()
        fun onComplete()
        fun onStart()
    }
}
