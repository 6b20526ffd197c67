package com.velviria.lorneto.lib_base.utils

import android.content.Context
import android.view.View
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import java.net.URL

class SvgaPlayer(private var context: Context?) {

    /**
     * One parser per player, built from the context given at construction.
     */
    private var parser: SVGAParser? = SVGAParser(context)

    fun play(url: String?, targetImageView: SVGAImageView, callback: PlayCallback?) {
        // Of this listener, only a() reaches the caller, as onComplete.
        targetImageView.setCallback(object : com.opensource.svgaplayer.b_2 {
            override fun c() {}

            override fun b(frame: Int, percentage: Double) {
            }

            override fun a() {
                callback?.onComplete()
            }
        })
        // A null or malformed url throws in URL() and is caught here, so no callback fires and
        // visibility is unchanged.
        try {
            parser?.v(URL(url), object : SVGAParser.c_2 {

                override fun b(svgaVideoEntity: SVGAVideoEntity) {
                    // onStart fires before the view is shown and playback begins.
                    callback?.onStart()
                    targetImageView.visibility = View.VISIBLE
                    val drawable = com.opensource.svgaplayer.d_2(svgaVideoEntity)
                    targetImageView.setImageDrawable(drawable)
                    targetImageView.r()
                }

                override fun a() {
                    // The view is hidden before onStop is reported.
                    targetImageView.visibility = View.GONE
                    callback?.onStop()
                }

            })
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    companion object {

    }

    interface PlayCallback {
        fun onStop()
        fun onComplete()
        fun onStart()
    }
}
