/*
 * Shows a label icon that floats up and down over its spot. setupLabelInfo starts an asynchronous
 * bitmap load and the float animation together. When the bitmap arrives, LabelBitmapCallback sizes
 * the view to 1.2 times the bitmap and sets it as the image. Detaching from the window cancels the
 * animation.
 */
package com.talvavan.mingdeng.view

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatImageView
import com.talvavan.mingdeng.model.LampDetailLabel
import kotlin.random.Random
import imageloader.ImageLoadListener
import imageloader.ImageLoader

class MdDetailGongXiaoLabelView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    private var floatAnimator: ObjectAnimator? = null


    private fun startFloatAnimation() {
        // The keyframes 20, 0 and -20 px are offsets from the laid-out position. With REVERSE the
        // view travels from 20 down to -20 over 2000 ms, then back.
        floatAnimator = ObjectAnimator.ofFloat(this, "translationY", 20f, 0f, -20f)
        floatAnimator?.apply {
            duration = 2000 // 动画持续时间
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.REVERSE
            interpolator = LinearInterpolator()
            // Gives a delay of 0 to 999 ms, because nextLong's upper bound is exclusive.
            startDelay = Random(System.currentTimeMillis()).nextLong(0, 1000) // 随机延迟启动
            start()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // 在组件从窗口中分离时停止动画
        if (floatAnimator?.isStarted == true) {
            floatAnimator?.cancel()
        }
    }

    fun setupLabelInfo(lampDetailLabel: LampDetailLabel) {
        if (!TextUtils.isEmpty(lampDetailLabel.label_icon)) {
            // The view's context must be an Activity, or this cast throws ClassCastException.
            val appCompatActivity = context as Activity
            ImageLoader.getInstance().loadBitmap(
                appCompatActivity,
                lampDetailLabel.label_icon,
                LabelBitmapCallback(appCompatActivity, this)
            )
            // Runs right after the load is requested, so the view may float before its image is
            // set. An empty label_icon skips both the load and the animation.
            startFloatAnimation()
        }
    }

    /**
     * Keeps the activity only to check isFinishing, so no layout change is made once it is
     * closing.
     */
    class LabelBitmapCallback(
        private val activity: Activity,
        private val labelView: MdDetailGongXiaoLabelView
    ) : ImageLoadListener {
        override fun onLoadStart() {

        }

        override fun onLoadSuccess(bitmap: Bitmap) {
            if (!activity.isFinishing) {
                val bitmapWidth = bitmap.width
                val bitmapHeight = bitmap.height
                val scale = 1.2f
                val layoutParams = labelView.layoutParams
                // For example, a 100x40 bitmap gives 120x48 px, with toInt truncating any
                // fraction. layoutParams must be non-null, so the view must already be in a
                // parent.
                layoutParams.width = (bitmapWidth * scale).toInt()
                layoutParams.height = (bitmapHeight * scale).toInt()
                // Assigning the params back is what makes the new size take effect in the next
                // layout pass.
                labelView.layoutParams = layoutParams
                labelView.setImageBitmap(bitmap)
            }
        }
    }
}
