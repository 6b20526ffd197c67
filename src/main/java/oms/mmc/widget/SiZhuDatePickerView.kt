/*
 * Lets the user build a four-pillar date (year, month, day and hour) by picking a gan and a zhi
 * for each pillar, then lists the calendar times that match. Each pillar view reports taps through
 * its click callback, and populateOptions fills an overlay with choices. A choice then goes
 * through onOptionClicked into onOptionSelected, which stores it and opens the next choice in
 * year, month, day, hour order. After the hour zhi, computeTimes puts the matching times into
 * availableTimes, which DateWheelAdapter reads directly to fill the wheel. showPickers and reset
 * switch back from the wheel to the pillars.
 */
package oms.mmc.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import oms.mmc.R
import oms.mmc.numerology.Lunar
import oms.mmc.numerology.LunarCalendar
import oms.mmc.util.GanZhiUtils
import oms.mmc.util.ViewUtils
import oms.mmc.widget.wheel.WheelTextAdapter

class SiZhuDatePickerView(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {

    private val originLayoutInflater: LayoutInflater = LayoutInflater.from(context)

    private val yearPickerView: SiZhuDateSingleZhuPickerView
    private val monthPickerView: SiZhuDateSingleZhuPickerView
    private val dayPickerView: SiZhuDateSingleZhuPickerView
    private val hourPickerView: SiZhuDateSingleZhuPickerView

    private val pickersContainer: LinearLayout
    private val timeWheelView: WheelView
    private val emptyTipView: TextView

    private val optionsDialogContainer: View
    private val optionsDialogLineContainer: LinearLayout
    private val optionsDialogFirstLine: LinearLayout
    private val optionsDialogSecondLine: LinearLayout

    /**
     * Order matters: a pillar's index in this list sets the horizontal offset of the options
     * overlay in populateOptions.
     */
    private val pickerViews: List<SiZhuDateSingleZhuPickerView>
    /**
     * Holds the times matching the last complete selection. The wheel adapter reads this list by
     * index, so the adapter must be refreshed after every change.
     */
    private val availableTimes = ArrayList<Calendar>()
    private var wheelAdapter: DateWheelAdapter? = null

    init {
        originLayoutInflater.inflate(R.layout.oms_mmc_date_time_sizhu_select, this, true)
        yearPickerView = findViewById(R.id.SizhuSelectPickerYear)
        monthPickerView = findViewById(R.id.SizhuSelectPickerMonth)
        dayPickerView = findViewById(R.id.SizhuSelectPickerDay)
        hourPickerView = findViewById(R.id.SizhuSelectPickerHour)

        pickersContainer = findViewById(R.id.SiZhuSelectPickerLayout)
        timeWheelView = findViewById(R.id.SiZhuSelectTimeListWheel)
        emptyTipView = findViewById(R.id.SiZhuSelectTimeEmptyTip)

        optionsDialogContainer = findViewById(R.id.SiZhuTimeSelectDialogContainer)
        optionsDialogLineContainer = findViewById(R.id.SiZhuTimeSelectDialogLlLineContent)
        optionsDialogFirstLine = findViewById(R.id.SiZhuTimeSelectDialogLine1)
        optionsDialogSecondLine = findViewById(R.id.SiZhuTimeSelectDialogLine2)

        pickerViews = arrayListOf(yearPickerView, monthPickerView, dayPickerView, hourPickerView)

        // Tapping the overlay background dismisses it without changing any selection.
        optionsDialogContainer.setOnClickListener {
            optionsDialogContainer.visibility = View.GONE
        }

        // Each pillar's default comes from today's lunar date, taking the first character of each
        // ganzhi value as the gan and the second as the zhi.
        val today = Calendar.getInstance()
        val lunarCalendar = LunarCalendar.fromCalendar(today)
        val yearGanZhi = Lunar.getLunarYearGanzhi(context, lunarCalendar)
        val monthGanZhi = Lunar.getLunarMonthGanzhi(context, lunarCalendar)
        val dayGanZhi = Lunar.getLunarDayGanzhi(context, lunarCalendar)
        val hourGanZhi = Lunar.getLunarTimeGanzhi(context, lunarCalendar)
        // The year, month, day, hour chain lets onOptionSelected step to the next pillar. The hour
        // picker has no next picker, which is how the end of the chain is detected.
        yearPickerView.setGanZhi(yearGanZhi[0].toString(), yearGanZhi[1].toString())
            .setNextHandlePicker(monthPickerView)
            .setClickCallback { isGan ->
                populateOptions(yearPickerView, isGan)
            }
        monthPickerView.setGanZhi(monthGanZhi[0].toString(), monthGanZhi[1].toString())
            .setNextHandlePicker(dayPickerView)
            .setClickCallback { isGan ->
                populateOptions(monthPickerView, isGan)
            }
        dayPickerView.setGanZhi(dayGanZhi[0].toString(), dayGanZhi[1].toString())
            .setNextHandlePicker(hourPickerView)
            .setClickCallback { isGan ->
                populateOptions(dayPickerView, isGan)
            }
        hourPickerView.setGanZhi(hourGanZhi[0].toString(), hourGanZhi[1].toString())
            .setClickCallback { isGan ->
                populateOptions(hourPickerView, isGan)
            }

        // The adapter is an inner class, so it reads this view's availableTimes rather than
        // holding a copy.
        wheelAdapter = DateWheelAdapter(context)
        wheelAdapter!!.setTextSize(16)
        timeWheelView.setViewAdapter(wheelAdapter)
    }

    /**
     * Inflated with no parent, so addView supplies the layout params. The item whose text equals
     * the current selection gets the selected colour and background.
     */
    private fun createOptionItemView(text: String, selected: String, clickListener: View.OnClickListener) : View {
        val view = originLayoutInflater.inflate(R.layout.oms_mmc_date_time_sizhu_ganzhi_select_item, null)
        val tvContent = view.findViewById<TextView>(R.id.SiZhuGanZhiSelectItemTvContent)
        tvContent.text = text
        if (text == selected) {
            tvContent.setTextColor(context.resources.getColor(R.color.oms_mmc_date_time_picker_sizhu_ganzhi_selected_color))
            tvContent.setBackgroundResource(R.drawable.oms_mmc_date_time_sizhu_ganzhi_select_tv_bg_selected)
        }
        tvContent.setOnClickListener(clickListener)
        return view
    }

    /**
     * For example, picking the month gan reopens the month pillar for its zhi, and picking the
     * month zhi opens the day pillar for its gan.
     */
    private fun onOptionSelected(option: String, isGanSelected: Boolean, view: SiZhuDateSingleZhuPickerView) {
        optionsDialogContainer.visibility = GONE
        if (isGanSelected) {
            view.setSelectedGan(option)
        } else {
            view.setSelectedZhi(option)
        }
        // After a gan, offer the zhi of the same pillar; after a zhi, move on to the next pillar's gan
        view.getNextHandlePicker()?.let {
            populateOptions(if (isGanSelected) view else it, !isGanSelected)
        }
        // Because the hour picker has no next picker, the step above is skipped. Its gan leads to
        // its own zhi, and its zhi finishes the selection by computing the matching times.
        if (view === hourPickerView) {
            if (isGanSelected) {
                populateOptions(view, false)
            } else {
                computeTimes()
            }
        }
    }

    private fun showEmptyTip() {
        emptyTipView.visibility = View.VISIBLE
        emptyTipView.postDelayed({
            hideEmptyTip()
        }, 2000)
    }

    private fun hideEmptyTip() {
        // The delayed hide posted after 2000 ms can run after detach, so visibility is only
        // touched while the view is attached.
        if (isAttachedToWindow) {
            emptyTipView.visibility = INVISIBLE
        }
    }

    /**
     * Clears the adapter cache so the wheel redraws from the new availableTimes.
     */
    private fun showTimeWheel() {
        timeWheelView.visibility = VISIBLE
        pickersContainer.visibility = GONE
        wheelAdapter?.refresh()
    }

    private fun populateOptions(target: SiZhuDateSingleZhuPickerView, isGan: Boolean) {
        optionsDialogContainer.visibility = View.VISIBLE
        optionsDialogFirstLine.removeAllViews()
        optionsDialogSecondLine.removeAllViews()
        val lineLayoutParams = optionsDialogLineContainer.layoutParams
        var marginLayoutParams = lineLayoutParams as ViewGroup.MarginLayoutParams
        val targetIndex = pickerViews.indexOf(target)
        // The overlay shifts right by 50 dp per pillar. For the day pillar (index 2), leftMargin
        // is twice the pixel value of 50 dp.
        val targetMargin = targetIndex * ViewUtils.dpToPx(context, 50f)
        // Gan choices use both lines with no bottom margin. Zhi choices use only the first line,
        // with an 85 dp bottom margin.
        if (isGan) {
            optionsDialogSecondLine.visibility = View.VISIBLE
            marginLayoutParams.bottomMargin = 0
        } else {
            optionsDialogSecondLine.visibility = View.GONE
            marginLayoutParams.bottomMargin = ViewUtils.dpToPx(context, 85f)
        }
        marginLayoutParams.leftMargin = targetMargin
        optionsDialogLineContainer.layoutParams = marginLayoutParams
        val options: Array<String> = context.resources.getStringArray(R.array.oms_mmc_tian_gan)
        val optionClickListener = View.OnClickListener { view ->
            onOptionClicked(isGan, target, view)
        }
        // One zero-width, weight-1 params object makes the items on a line share its width
        // equally.
        val layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.weight = 1f
        if (isGan) {
            // The first five gan go on the first line, the rest on the second
            var index = 0
            for (option in options) {
                val tvContent = createOptionItemView(option, target.getSelectedGan(), optionClickListener)
                if (index < 5) {
                    optionsDialogFirstLine.addView(tvContent, layoutParams)
                } else {
                    optionsDialogSecondLine.addView(tvContent, layoutParams)
                }
                index++
            }
        } else {
            // Zhi choices come from GanZhiUtils for the pillar's currently selected gan, so
            // changing the gan changes the zhi list.
            for (option in GanZhiUtils.zhiOptionsFor(target.getSelectedGan())) {
                val tvContent = createOptionItemView(option, target.getSelectedZhi(), optionClickListener)
                optionsDialogFirstLine.addView(tvContent, layoutParams)
            }
        }
    }

    /**
     * A null view gives an empty option text, which is passed on like any other choice.
     */
    private fun onOptionClicked(isGan: Boolean, target: SiZhuDateSingleZhuPickerView, view: View?) {
        val item = view as TextView?
        val optionText = item?.text?.toString() ?: ""
        onOptionSelected(optionText, isGan, target)
    }

    fun computeTimes() {
        if (optionsDialogContainer.visibility == View.VISIBLE) {
            optionsDialogContainer.visibility = View.GONE
        }
        val yearGan = yearPickerView.getSelectedGan()
        val yearZhi = yearPickerView.getSelectedZhi()
        val monthGan = monthPickerView.getSelectedGan()
        val monthZhi = monthPickerView.getSelectedZhi()
        val dayGan = dayPickerView.getSelectedGan()
        val dayZhi = dayPickerView.getSelectedZhi()
        val hourGan = hourPickerView.getSelectedGan()
        val hourZhi = hourPickerView.getSelectedZhi()
        // All eight values must be set. If any is empty, a toast is shown and the current list and
        // wheel stay unchanged.
        if (yearGan.isEmpty() || yearZhi.isEmpty() || monthGan.isEmpty() || monthZhi.isEmpty()
            || dayGan.isEmpty() || dayZhi.isEmpty() || hourGan.isEmpty() || hourZhi.isEmpty()
        ) {
            Toast.makeText(context, R.string.oms_mmc_zhu_confirm_empty, Toast.LENGTH_SHORT).show()
            return
        }
        // The results are epoch-millisecond timestamps, and each becomes a Calendar in the default
        // time zone.
        val selectedTimestamps = GanZhiUtils.timesFor(
            context,
            yearGan, yearZhi,
            monthGan, monthZhi,
            dayGan, dayZhi,
            hourGan, hourZhi
        )
        val resolvedTimes = selectedTimestamps.map { timestamp ->
            Calendar.getInstance().apply { timeInMillis = timestamp }
        }
        // When nothing matches, the previous availableTimes and wheel are kept and only the tip
        // shows. A non-empty result replaces the whole list.
        if (resolvedTimes.isEmpty()) {
            showEmptyTip()
        } else {
            availableTimes.clear()
            availableTimes.addAll(resolvedTimes)
            showTimeWheel()
        }
    }

    /**
     * showPickers clears every selection first, and then each pillar restores today's gan and zhi
     * as its selection.
     */
    fun reset() {
        showPickers()
        yearPickerView.resetToDefault()
        monthPickerView.resetToDefault()
        dayPickerView.resetToDefault()
        hourPickerView.resetToDefault()
        if (optionsDialogContainer.visibility == View.VISIBLE) {
            optionsDialogContainer.visibility = View.GONE
        }
    }

    /**
     * Only GONE counts as hidden; an INVISIBLE wheel reports false.
     */
    fun isTimeWheelHidden(): Boolean {
        return timeWheelView.visibility == View.GONE
    }

    /**
     * availableTimes is emptied before the adapter refresh so the wheel has no items. Clearing
     * each pillar makes its default show as a hint.
     */
    fun showPickers() {
        timeWheelView.visibility = GONE
        pickersContainer.visibility = VISIBLE
        availableTimes.clear()
        wheelAdapter?.refresh()
        yearPickerView.clearSelection()
        monthPickerView.clearSelection()
        dayPickerView.clearSelection()
        hourPickerView.clearSelection()
    }

    /**
     * Returns null when the wheel index is outside availableTimes, for example when the list is
     * empty.
     */
    fun getSelectedTime(): Calendar? {
        val selectedIndex = timeWheelView.currentItem
        return if (selectedIndex in availableTimes.indices) availableTimes[selectedIndex] else null
    }

    inner class DateWheelAdapter(context: Context) : WheelTextAdapter(context) {
        /**
         * Times are shown to the hour, without minutes, and the fixed locale keeps the output
         * independent of the device locale.
         */
        private val dateFormat = SimpleDateFormat("yyyy年MM月dd日 HH时", Locale.CHINA)

        override fun getItemCount(): Int {
            return availableTimes.size
        }

        override fun getItemText(index: Int): CharSequence {
            val calendar = availableTimes[index]
            return dateFormat.format(calendar.time)
        }

        /**
         * Must be called after availableTimes changes; it delegates to the base adapter's
         * clearCache.
         */
        fun refresh() {
            clearCache()
        }

    }
}
