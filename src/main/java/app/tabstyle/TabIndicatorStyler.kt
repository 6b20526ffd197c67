/*
 * Styles a TabLayout from a PagerConfig in one of two indicator modes, chosen by
 * isCustomIndicator. In the default mode, the selected tab's TextView carries the indicator as a
 * bottom compound drawable along with its selected or unselected background. In custom mode, the
 * TabLayout draws a layered indicator instead. build() must run first, because it loads the
 * backgrounds, sizes the shared indicator and creates the layer that applyToTabLayout installs.
 * createTabView gives each tab a TextView, and updateTabStyles then restyles every tab for the
 * selected position.
 */
package app.tabstyle

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.tabs.TabLayout
import pagerconfig.PagerConfig
import oms.mmc.fastpager.R
import app.ext.getDrawable
import app.ext.setBold
import app.ext.clearBold

/**
 * Tab指示器样式处理类
 * 负责处理和应用TabLayout的各种样式配置
 */
open class TabIndicatorStyler(
    private val tabLayout: TabLayout,
    private val config: PagerConfig
) {
    // =====================================================================
    // 样式属性集合
    // =====================================================================

    /** 选中状态背景 */
    private var selectedBackground: Drawable? = null

    /** 非选中状态背景 */
    private var unselectedBackground: Drawable? = null

    /** 默认指示器绘制 */
    private var indicatorDrawable: GradientDrawable? = R.drawable.fast_tab_indicator.getDrawable() as GradientDrawable?

    /** 图层指示器 */
    private var indicatorLayer: Drawable? = null

    // =====================================================================
    // 核心方法
    // =====================================================================

    /**
     * 包装指示器为图层（用于定制 Drawable）
     */
    private fun wrapIndicator(drawable: Drawable) {
        // The single layer has zero insets, so on older API levels it fills the bounds TabLayout
        // gives it; from API 23 it is pinned to the bottom center.
        indicatorLayer = LayerDrawable(arrayOf(drawable)).apply {
            setLayerInset(0, 0, 0, 0, 0)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                setLayerGravity(0, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
            }
            // A ColorDrawable has no intrinsic size, so only it gets an explicit width and height
            // from the config; other drawables keep their own size.
            if (drawable is ColorDrawable && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                setLayerSize(0, config.getIndicatorWidth(), config.getIndicatorHeight())
            }
        }
    }

    /**
     * 根据选中位置更新所有Tab样式
     */
    fun updateTabStyles(position: Int) {
        for (i in 0 until tabLayout.tabCount) {
            // Tabs whose custom view is null are skipped, and a custom view of another type fails
            // the cast, so createTabView must run for every tab first.
            tabLayout.getTabAt(i)?.let { tab ->
                (tab.customView as TextView?)?.let { textView ->
                    if (tab.position == position) {
                        applySelectedStyle(textView)
                    } else {
                        applyUnselectedStyle(textView)
                    }
                }
            }
        }
    }

    /**
     * 准备背景样式和指示器
     */
    fun build(): TabIndicatorStyler {
        if (!config.isCustomIndicator()) {
            // Either background may stay null, which clears the TextView's background when
            // applied.
            selectedBackground = config.getSelectedBackgroundRes()?.getDrawable()
            unselectedBackground = config.getNormalBackgroundRes()?.getDrawable()
            indicatorDrawable?.apply {
                setColor(config.getIndicatorColor())
                // setSize fixes the intrinsic size and setBounds copies it, because
                // setCompoundDrawables draws at the drawable's current bounds; for example, a
                // width of 20 px and a height of 4 px give bounds of 0,0,20,4.
                setSize(config.getIndicatorWidth(), config.getIndicatorHeight())
                setBounds(0, 0, minimumWidth, minimumHeight)
            }
        } else {
            // A LayerDrawable is used as is and any other drawable is wrapped, while a null result
            // leaves indicatorLayer null.
            config.getIndicatorRes().getDrawable()?.let { drawable ->
                // 已经是 LayerDrawable，直接使用
                if (drawable is LayerDrawable) {
                    indicatorLayer = drawable
                } else {
                    wrapIndicator(drawable)
                }
            }
        }
        return this
    }

    /**
     * 创建带样式的Tab视图
     */
    fun createTabView(tab: TabLayout.Tab, title: String) {
        val textView = TextView(tabLayout.context).apply {
            layoutParams = ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            gravity = Gravity.CENTER

            text = title
            setTextSize(TypedValue.COMPLEX_UNIT_PX, config.getNormalTextSize())
            // The first state list matches selected tabs and the empty one matches all other
            // states, so the color follows selection on its own.
            setTextColor(ColorStateList(
                arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf()),
                intArrayOf(config.getSelectedTextColor(), config.getNormalTextColor())
            ))
            if (config.getTypeface() != null) {
                typeface = config.getTypeface()
            }
        }
        tab.setCustomView(textView)
    }

    /**
     * 应用所有样式配置
     */
    fun applyToTabLayout() {
        tabLayout.tabMode = config.getTabMode()
        tabLayout.tabGravity = config.getTabGravity()
        tabLayout.setTabIndicatorFullWidth(config.isIndicatorFullWidth())
        if (!config.isCustomIndicator()) {
            // A height of zero or less swaps in a transparent drawable, which hides TabLayout's
            // indicator.
            if (config.getIndicatorHeight() >0){
                tabLayout.setSelectedTabIndicatorColor(config.getIndicatorColor())
                tabLayout.setSelectedTabIndicator(config.getIndicatorRes())
            }else{
                tabLayout.setSelectedTabIndicator(ColorDrawable(Color.TRANSPARENT))
            }
        } else {
            tabLayout.setSelectedTabIndicatorColor(Color.TRANSPARENT)
            // This installs the layer created by build(), so it stays null if build() has not run.
            tabLayout.setSelectedTabIndicator(indicatorLayer)
        }
        tabLayout.setUnboundedRipple(config.isUnboundedRipple())
    }

    // =====================================================================
    // 私有辅助方法
    // =====================================================================
    
    /**
     * 应用选中状态样式
     */
    private fun applySelectedStyle(textView: TextView) {
        if (!config.isCustomIndicator()) {
            if (config.getIndicatorHeight() >0){
                // The one indicatorDrawable instance moves to whichever tab is selected, and
                // applyUnselectedStyle removes it from the others.
                textView.setCompoundDrawables(null, null, null, indicatorDrawable)
            }else{
                textView.setCompoundDrawables(null, null, null, null)
            }
            textView.background = selectedBackground
        }
        // In custom mode, only text size and boldness differ between selected and unselected tabs.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.getSelectedTextSize())
        textView.setBold()
    }

    /**
     * 应用非选中状态样式
     */
    private fun applyUnselectedStyle(textView: TextView) {
        if (!config.isCustomIndicator()) {
            textView.setCompoundDrawables(null, null, null, null)
            textView.background = unselectedBackground
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.getNormalTextSize())
        textView.clearBold()
    }
}
