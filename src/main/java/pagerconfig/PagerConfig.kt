/*
 * Holds two kinds of setting side by side. Plain Kotlin properties get generated getters and
 * setters. @JvmField properties are read by Java code as fields and also get hand-written get and
 * is methods. A @JvmField property generates no accessor, so those methods don't clash with a
 * generated getter of the same name. The defaults give a scrollable, centred tab row with a red 40
 * by 6 indicator, and black 48 selected text over grey 42 normal text.
 */
package pagerconfig

import android.graphics.Color
import android.graphics.Typeface
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.android.material.tabs.TabLayout
import oms.mmc.fastpager.R
import pagerlistener.ItemSetListener

/** Settings of a FastPagerView: pages, offscreen caching and tab styling (sizes in px). */
class PagerConfig(val activity: FragmentActivity) {
    var fragment: Fragment? = null
    var layoutId = R.layout.fast_pager_view_layout
    var itemSetListener: ItemSetListener? = null
        /**
         * The setter is private, so the listener can only be set through setItemSetListener, which
         * accepts only a non-null listener.
         */
        private set
    var pageLimit = -1
    var offscreenMode = 0
    var tabMediatorEnabled = true
    var onPageSelected: (() -> Unit)? = null
    @JvmField var tabMode = TabLayout.MODE_SCROLLABLE
    @JvmField var tabGravity = TabLayout.GRAVITY_CENTER
    @JvmField var indicatorFullWidth = false
    @JvmField var unboundedRipple = false
    @JvmField var customIndicator = false
    @JvmField var indicatorRes = R.drawable.fast_tab_indicator
    @JvmField var indicatorColor = Color.RED
    @JvmField var indicatorWidth = 40
    @JvmField var indicatorHeight = 6
    /**
     * null means no background resource is set for that tab state.
     */
    @JvmField var selectedBackgroundRes: Int? = null
    @JvmField var normalBackgroundRes: Int? = null
    @JvmField var selectedTextSize = 48f
    @JvmField var normalTextSize = 42f
    @JvmField var selectedTextColor = Color.BLACK
    @JvmField var normalTextColor = Color.GRAY
    @JvmField var typeface: Typeface? = null

    fun setItemSetListener(listener: ItemSetListener) { itemSetListener = listener }
    /**
     * Does nothing when no callback is set.
     */
    fun notifyPageSelected() { onPageSelected?.invoke() }

    fun getTabMode() = tabMode
    fun getTabGravity() = tabGravity
    fun isIndicatorFullWidth() = indicatorFullWidth
    fun isUnboundedRipple() = unboundedRipple
    fun isCustomIndicator() = customIndicator
    fun getIndicatorRes() = indicatorRes
    fun getIndicatorColor() = indicatorColor
    fun getIndicatorWidth() = indicatorWidth
    fun getIndicatorHeight() = indicatorHeight
    fun getSelectedBackgroundRes() = selectedBackgroundRes
    fun getNormalBackgroundRes() = normalBackgroundRes
    fun getSelectedTextSize() = selectedTextSize
    fun getNormalTextSize() = normalTextSize
    fun getSelectedTextColor() = selectedTextColor
    fun getNormalTextColor() = normalTextColor
    fun getTypeface() = typeface
}
