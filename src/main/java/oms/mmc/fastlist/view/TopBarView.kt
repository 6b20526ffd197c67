/*
 * Builds a title bar in code: the back icon at the start, the title centred, and two button boxes
 * at the start and end edges. Style comes from the companion settings, which are read once in
 * init, so change them before any bar is created. Property initializers and init run in source
 * order, so the boxes are added after the back icon and the title and are drawn over them.
 */
package oms.mmc.fastlist.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat

/** Title bar with a back button and a centred title, styled by the app-wide defaults below. */
class TopBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    val backView = ImageView(context)
    val titleView = TextView(context)

    init {
        // 0 means unset and keeps the default background or icon.
        if (backgroundColorRes != 0) setBackgroundColor(ContextCompat.getColor(context, backgroundColorRes))
        if (backIconRes != 0) backView.setImageResource(backIconRes)
        // Does nothing when the view's context is not itself an Activity, such as a wrapped
        // context.
        backView.setOnClickListener { (context as? Activity)?.onBackPressed() }
        addView(backView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START or Gravity.CENTER_VERTICAL))
        titleView.setTextColor(titleColor)
        // The default size is in pixels, while setTitleSize takes sp.
        if (titleSize > 0) titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize)
        addView(titleView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    private val leftBox = LinearLayout(context).also { addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START)) }
    private val rightBox = LinearLayout(context).also { addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END)) }

    fun setTitle(title: String) { titleView.text = title }
    fun setTitleColor(color: Int) = titleView.setTextColor(color)
    fun setTitleSize(size: Float) = titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
    fun setTitleBold() { titleView.typeface = Typeface.DEFAULT_BOLD }
    fun setBackIconVisibility(visibility: Int) { backView.visibility = visibility }
    /**
     * Each call replaces the box's previous buttons, and a view that already has a parent makes
     * addView throw.
     */
    fun setLeftButtons(buttons: List<View>) { leftBox.removeAllViews(); buttons.forEach { leftBox.addView(it) } }
    /**
     * The two list overloads below fill this same box, so whichever is called last wins.
     */
    fun setRightButtons(buttons: List<View>) { rightBox.removeAllViews(); buttons.forEach { rightBox.addView(it) } }
    /** Icon buttons on the right, one per item of [drawable res, click listener]. */
    fun setRightButtons(items: java.util.ArrayList<MutableList<Any>>) = setRightButtons(items.map { item ->
        ImageView(context).apply { setImageResource(item[0] as Int); setOnClickListener(item[1] as OnClickListener) }
    })
    /** Text buttons on the right, one per item of [text, click listener]. */
    fun setActionItems(items: List<List<Any>>) = setRightButtons(items.map { item ->
        TextView(context).apply { text = item[0] as CharSequence; gravity = Gravity.CENTER; setOnClickListener(item[1] as OnClickListener) }
    })

    companion object {
        // Shared by every bar in the process.
        var backIconRes = 0
        var backgroundColorRes = 0
        var titleColor = Color.BLACK
        var titleSize = 0f
    }
}
