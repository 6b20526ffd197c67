/*
 * Binds one row per time period (时辰) of today, showing its stem and branch and a good or bad mark.
 * onCreateViewHolder computes the state that every row reads: the current period index, today's
 * almanac data, and the stem and branch indices of the day's first period. A holder is always
 * created before it is bound, so that state is set before onBindViewHolder uses it.
 * onBindViewHolder offsets the start indices by the row position and passes the current period's
 * text to the callback.
 */
package oms.mmc.power.change.ui.adpter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import app.ext.getColor
import app.util.AlmanacCalc
import app.util.GanZhiNames as HuangLiHelper
import com.velviria.alg.lunar.Lunar
import com.velviria.alg.lunar.LunarConverter
import com.velviria.huangli.bean.AlmanacData
import java.util.Calendar
import oms.mmc.power.R
import recycler.ItemHolder as BaseViewHolder
import recycler.ItemBinder

class AuspiciousTimeViewBinder(
    private val currentTimeInfoCallback: (String) -> Unit
) : ItemBinder<String>() {
    /**
     * Index of the current period; a value of 12 is stored as 0.
     */
    private var currentHourIndex = 0
    private var almanacData: AlmanacData? = null
    private var huangLiHelper: HuangLiHelper? = null
    private var tianGanStart = 0
    private var diZhiStart = 0

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
        val context = parent.context
        val calendar = Calendar.getInstance()
        currentHourIndex = Lunar.getLunarTime(calendar[Calendar.HOUR_OF_DAY])
        // Folds 12 to 0, so highlighting only targets rows 0 to 11.
        if (12 == currentHourIndex) {
            currentHourIndex = 0
        }

        almanacData = AlmanacCalc.getAlmanacData(context, Calendar.getInstance())

        // 设置当前时间
        calendar.clear()
        // With null almanac data, the calendar falls back to epoch time 0L, and the start indices
        // come from that date.
        calendar.timeInMillis = almanacData?.solar?.timeInMillis ?: 0L

        // 设置为 0点
        calendar[java.util.Calendar.HOUR_OF_DAY] = 0
        val d = LunarConverter.solarToLunar(calendar)
        huangLiHelper = HuangLiHelper(context)

        // 当天首个时辰的天干地支索引
        val iGanzhi = d.cyclicalTime
        tianGanStart = Lunar.getTianGanIndex(iGanzhi)
        diZhiStart = Lunar.getDiZhiIndex(iGanzhi)

        return super.onCreateViewHolder(inflater, parent)
    }

    override fun getLayoutId(): Int = R.layout.item_view_fortune_today_auspicious_time

    override fun onBindViewHolder(holder: BaseViewHolder, item: String) {
        // The row position is the period index into both the stem and branch offsets and
        // shichenxiongji.
        val hourIndex = holder.adapterPosition
        val ganZhi = holder.getView<TextView>(R.id.vTodayFortuneSuggestGan)
        val yinYang = holder.getView<TextView>(R.id.vTodayFortuneSuggestZhi)
        val xiongJi = holder.getView<TextView>(R.id.vTodayFortuneSuggestXiongJi)

        // Start index plus row position, with no wrap applied here; for example, start 4 on row 2
        // asks for index 6.
        val gan = Lunar.getTianGanString(tianGanStart + hourIndex, huangLiHelper)
        val zhi = Lunar.getDiZhiString(diZhiStart + hourIndex, huangLiHelper)

        ganZhi.text = gan
        yinYang.text = zhi
        // Only an entry of -1 shows 凶; any other value, or missing data, shows 吉.
        xiongJi.text = if (almanacData?.shichenxiongji?.get(hourIndex) == -1) "凶" else "吉"

        // The matching row is recoloured and fires the callback each time it is bound.
        if (hourIndex == currentHourIndex) {
            ganZhi.setTextColor(R.color.fslp_main_tab_color.getColor())
            yinYang.setTextColor(R.color.fslp_main_tab_color.getColor())
            xiongJi.setTextColor(R.color.fslp_main_tab_color.getColor())

            val currentTime = "当前：$gan  $zhi"
            currentTimeInfoCallback(currentTime)
        }
    }

}
