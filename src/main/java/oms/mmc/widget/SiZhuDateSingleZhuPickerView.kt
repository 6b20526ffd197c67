/*
 * Shows one pillar of a four-pillar picker: a title read from the zhu_title attribute plus
 * tappable gan and zhi cells. It keeps a default pair set through setGanZhi and a selected pair.
 * refreshViews draws the selection in the normal style, or the default in the hint style while
 * nothing is selected. Taps are only forwarded to the click callback, and the next-picker link is
 * stored here for the owner to read when moving on. The setup setters return this so calls can be
 * chained.
 */
package oms.mmc.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import oms.mmc.R

class SiZhuDateSingleZhuPickerView(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {

    private val titleView: TextView
    private val ganView: TextView
    private val zhiView: TextView
    /**
     * Gets true for a gan tap and false for a zhi tap. Taps before a callback is set are ignored.
     */
    private var clickCallback: ((Boolean) -> Unit)? = null
    private var nextPicker: SiZhuDateSingleZhuPickerView? = null
    private var defaultGan: String = ""
    private var defaultZhi: String = ""
    /**
     * An empty string means nothing is selected, and refreshViews then shows the default as a
     * hint.
     */
    private var selectedGan: String = ""
    private var selectedZhi: String = ""

    init {
        val originView = LayoutInflater.from(context).inflate(R.layout.oms_mmc_date_time_sizhu_single_zhu, this, true)
        setOrientation(LinearLayout.VERTICAL)
        setGravity(Gravity.CENTER_HORIZONTAL)
        titleView = originView.findViewById<TextView>(R.id.SiZhuTimePickerSingleTvTitle)
        ganView = originView.findViewById<TextView>(R.id.SiZhuTimePickerSingleTvGan)
        zhiView = originView.findViewById<TextView>(R.id.SiZhuTimePickerSingleTvZhi)
        // The typed array is recycled right after the title is read.
        val obtainStyledAttributes = context.obtainStyledAttributes(attrs, R.styleable.SiZhuDateSingleZhuPickerView)
        titleView.setText(obtainStyledAttributes.getString(R.styleable.SiZhuDateSingleZhuPickerView_zhu_title))
        obtainStyledAttributes.recycle()

        ganView.setOnClickListener(::onGanClicked)
        zhiView.setOnClickListener(::onZhiClicked)
    }

    private fun onGanClicked(view: View) {
        clickCallback?.invoke(true)
    }

    private fun onZhiClicked(view: View) {
        clickCallback?.invoke(false)
    }

    /**
     * Gan and zhi are styled independently, so a chosen gan can sit beside a hinted zhi. If both
     * the selected and default gan are empty, the gan cell shows a fixed character.
     */
    private fun refreshViews() {
        val ganViewSelected = selectedGan.isNotEmpty()
        if (!ganViewSelected) {
            ganView.setBackgroundResource(R.drawable.oms_mmc_date_time_sizhu_single_ganzhi_bg_normal)
            ganView.setTextColor(context.resources.getColor(R.color.oms_mmc_date_time_picker_sizhu_color_hint))
            ganView.setText(defaultGan.ifEmpty { "甲" })
        } else {
            ganView.setBackgroundResource(R.drawable.oms_mmc_date_time_sizhu_single_ganzhi_bg_selected)
            ganView.setTextColor(context.resources.getColor(R.color.oms_mmc_date_time_picker_sizhu_color_normal))
            ganView.setText(selectedGan)
        }

        val zhiViewSelected = selectedZhi.isNotEmpty()
        if (!zhiViewSelected) {
            zhiView.setBackgroundResource(R.drawable.oms_mmc_date_time_sizhu_single_ganzhi_bg_normal)
            zhiView.setTextColor(context.resources.getColor(R.color.oms_mmc_date_time_picker_sizhu_color_hint))
            zhiView.setText(defaultZhi.ifEmpty { "甲" })
        } else {
            zhiView.setBackgroundResource(R.drawable.oms_mmc_date_time_sizhu_single_ganzhi_bg_selected)
            zhiView.setTextColor(context.resources.getColor(R.color.oms_mmc_date_time_picker_sizhu_color_normal))
            zhiView.setText(selectedZhi)
        }
    }

    fun getSelectedGan(): String {
        return selectedGan
    }

    fun setSelectedGan(gan: String) {
        selectedGan = gan
        refreshViews()
    }

    fun getSelectedZhi(): String {
        return selectedZhi
    }

    fun setSelectedZhi(zhi: String) {
        selectedZhi = zhi
        refreshViews()
    }

    /**
     * Restores the defaults as real selections, so they render in the selected style rather than
     * as hints.
     */
    fun resetToDefault() {
        selectedGan = defaultGan
        selectedZhi = defaultZhi
        refreshViews()
    }

    /**
     * Empty values make refreshViews show the defaults in the hint style.
     */
    fun clearSelection() {
        selectedGan = ""
        selectedZhi = ""
        refreshViews()
    }

    fun setClickCallback(clickCallback: (Boolean) -> Unit): SiZhuDateSingleZhuPickerView {
        this.clickCallback = clickCallback
        return this
    }

    fun setNextHandlePicker(picker: SiZhuDateSingleZhuPickerView?): SiZhuDateSingleZhuPickerView {
        nextPicker = picker
        return this
    }

    fun getNextHandlePicker(): SiZhuDateSingleZhuPickerView? {
        return nextPicker
    }

    /**
     * Sets only the defaults and keeps the current selection. A new default is visible only where
     * nothing is selected.
     */
    fun setGanZhi(gan: String, zhi: String) : SiZhuDateSingleZhuPickerView {
        defaultGan = gan
        defaultZhi = zhi
        refreshViews()
        return this
    }

}
