/*
 * Shows a one-day almanac page and sells an unlock through the payment base class. onViewCreated
 * registers an order-sync receiver, styles the buy button, binds click handlers and calls
 * refreshUi. refreshUi sets up the purchase and result helpers, shows or hides the bottom buy bar,
 * then calls loadAlmanacData, which computes every text field and line array from AlmanacCalc and
 * the lunar helpers; refreshUi then copies them into views and builds TextViews for the list
 * sections. The day is today unless the hosting activity's intent carries "ext_data" in
 * milliseconds. A completed order, reported through onOrderSelected or the sync broadcast, hides
 * the buy bar.
 */
package com.velviria.lorneto.pass.ui.fragment

import app.almanac.zeri.PaymentBaseFragment
import app.fortune2.OnlineParams
import app.http.PayCallback
import app.http.PayOrderListener
import app.util.AlmanacCalc
import app.util.Analytics
import app.util.LorneToOrderHelper
import app.util.GanZhiNames
import app.util.ResultDispatcher
import app.util.WeekNames

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.gson.JsonObject
import com.kanyun.kace.AndroidExtensionsBase
import com.kanyun.kace.AndroidExtensionsImpl
import com.talvavan.pay.model.PayOrderModel
import com.talvavan.pay.model.PayParams
import com.velviria.alg.lunar.Lunar
import com.velviria.alg.lunar.LunarConverter
import com.velviria.lorneto.lib_base.bean.LorneToRecordModel
import com.velviria.lorneto.lib_base.order.PaymentParams
import com.velviria.lorneto.lib_base.utils.OrderUtils
import com.velviria.huangli.R
import com.velviria.huangli.activity.HuangliDetailActivity
import com.velviria.huangli.activity.ZeRiMainActivity
import com.velviria.huangli.bean.AlmanacData

import java.util.ArrayList
import java.util.Calendar

import oms.mmc.util.ReceiverUtil
import analysis.AnalysisHelper
import config.ZeriConfig
import calendar.CalendarConfig

/**
 * Implements the click, order and payment callbacks itself, and answers B calls through an
 * AndroidExtensionsImpl held in a field.
 */
class HuangliFragment : PaymentBaseFragment(), View.OnClickListener, PayOrderListener, PayCallback,
    AndroidExtensionsBase {
    /**
     * Labels appended under each shichen in the hourly row: badMark when AlmanacCalc gives -1 for
     * that slot, goodMark for any other value.
     */
    private val badMark = "凶"
    private val goodMark = "吉"

    /**
     * The text fields below stay null until loadAlmanacData fills them; refreshUi reads them only
     * after calling it.
     */
    private var dateText: String? = null
    private var dayText: String? = null
    private var lunarDateText: String? = null
    private var weekText: String? = null
    /**
     * Stem and branch indexes of the lunar cyclical time; shichen slot i in the row uses each
     * index plus i.
     */
    private var tianGanIndex = 0
    private var diZhiIndex = 0
    private var ganZhiNames: GanZhiNames? = null
    private var almanac: AlmanacData? = null
    /**
     * Slot of the current hour, with 12 folded into 0; currentShichenIndex is this slot plus one,
     * because entry 0 of shichenList is the title. Example: slot 3 becomes entry 4 in the list and
     * in the row of views.
     */
    private var shichenIndex = 0
    private var shichenList: MutableList<String?>? = null
    private var currentShichenIndex = 0
    private var yiText: String? = null
    private var jiText: String? = null
    private var luckyZodiacText: String? = null
    private var animalText: String? = null
    private var animalCsnsText: String? = null
    private var animalIndex = 0
    private var animalIconTop = 0
    private var animalIconBottom = 0
    private var xiText: String? = null
    private var caiText: String? = null
    private var guiText: String? = null
    private var shengText: String? = null

    /**
     * Set in onViewCreated and cleared in onDestroyView, so a non-null value means the receiver is
     * still registered.
     */
    private var syncReceiver: SyncOrderReceiver? = null
    /**
     * Rebuilt in refreshUi and onResume; onClick dereferences it with !!, so it must be set before
     * any click arrives.
     */
    private var vipHelper: AnalysisHelper? = null
    /**
     * Created in refreshUi; onActivityResult forwards results to it only once it exists.
     */
    private var presenter: ResultDispatcher? = null

    /**
     * Each array holds a red title in slot 0 and content lines after it, filled by loadAlmanacData
     * and turned into TextViews by refreshUi; unfilled slots stay null and show as empty
     * TextViews. The sizes fix the line counts: bazi has a title plus stem and branch lines,
     * wuxing a title plus five labelled lines, and jishen and xiongshen a title plus two pair
     * lines.
     */
    private var baziLines = arrayOfNulls<String>(3)
    private var huangdaoLines = arrayOfNulls<String>(2)
    private var jishenLines = arrayOfNulls<String>(3)
    private var xiongshenLines = arrayOfNulls<String>(3)
    private var taishenLines = arrayOfNulls<String>(2)
    private var wuxingLines = arrayOfNulls<String>(6)

    /**
     * Both values are 1, so getAnimalIconRes always takes the red prefix.
     */
    private val redThemeCode = 1
    private val redThemeCheck = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setLazyInit(false)
    }

    /**
     * Compares the clicked view by equality against the view B returns for each id. Branches that
     * open a screen fill targetIntent, which is started once after the when.
     */
    override fun onClick(view: View?) {
        if (view == null) {
            return
        }
        var targetIntent: Intent? = null
        when (view) {
            // When ZeriConfig.enabled is set, only buyers reach ZeRiMainActivity and others are
            // sent to the pay page of the zeri unlock, as the buy bar does. vipHelper is set in
            // refreshUi, which onViewCreated runs before any click can arrive.
            B(this, R.id.huangli_zeri, TextView::class.java) -> {
                Analytics.logEvent(activity, "huangli_zeri_enter_click")
                if (ZeriConfig.enabled && !vipHelper!!.isPurchased) {
                    startPayment(20)
                    return
                }
                targetIntent = Intent(activity, ZeRiMainActivity::class.java)
                targetIntent.setFlags(536870912)
            }
            B(this, R.id.huangli_yi_tv, TextView::class.java) -> {
                Analytics.logEvent(activity, "huangli_yi_enter_click")
                targetIntent = Intent(activity, HuangliDetailActivity::class.java)
                targetIntent.setFlags(536870912)
                // The detail page gets the day shown here.
                targetIntent.putExtra("ext_data", almanac!!.solar.getTimeInMillis())
                targetIntent.putExtra("ext_data_1", 0)
            }
            // Opens the same detail page with the same extras as the yi branch.
            B(this, R.id.huangli_ji_tv, TextView::class.java) -> {
                Analytics.logEvent(activity, "huangli_ji_enter_click")
                targetIntent = Intent(activity, HuangliDetailActivity::class.java)
                targetIntent.setFlags(536870912)
                targetIntent.putExtra("ext_data", almanac!!.solar.getTimeInMillis())
                targetIntent.putExtra("ext_data_1", 0)
            }
            // Logs the buy event and starts payment with the same argument as the locked zeri
            // branch; no intent is set, so nothing is started below.
            B(this, R.id.fslp_huangli_buy_bottom_box, Button::class.java) -> {
                Analytics.logEvent(activity, "zeri_lock_buy_click")
                val productsList = ArrayList<PayParams.Products?>()
                val productItem = PayParams.Products()
                productItem.setId("103080037")
                val extraData = JsonObject()
                extraData.addProperty("degree", "-1")
                productItem.setParameters(extraData)
                productsList.add(productItem)
                startPayment(20)
            }
            B(this, R.id.vip_buy_btn, Button::class.java) -> {}
        }
        // Stays null for the payment branches and for vip_buy_btn, so no activity starts for them.
        if (targetIntent != null) {
            startActivity(targetIntent)
        }
    }

    /**
     * Inflates with attachToRoot false, leaving the attachment to the fragment's container.
     */
    override fun createView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater!!.inflate(R.layout.activity_haungli, container, false)
    }

    /**
     * Routes all five clickable views to onClick; onViewCreated calls it after the view exists and
     * before refreshUi.
     */
    private fun bindClickListeners() {
        B(this, R.id.fslp_huangli_buy_bottom_box, Button::class.java).setOnClickListener(this)
        B(this, R.id.vip_buy_btn, Button::class.java).setOnClickListener(this)
        B(this, R.id.huangli_zeri, TextView::class.java).setOnClickListener(this)
        B(this, R.id.huangli_yi_tv, TextView::class.java).setOnClickListener(this)
        B(this, R.id.huangli_ji_tv, TextView::class.java).setOnClickListener(this)
    }

    protected override fun initViews(rootView: View?) {
    }

    /**
     * Reads the day, asks AlmanacCalc for its data, and derives every display string and line
     * array from that data; refreshUi relies on this having run before it reads any field. A
     * missing almanac part fails at a !! dereference.
     */
    private fun loadAlmanacData() {
        // -1 marks that no day was passed; a missing activity or intent also falls back to it,
        // which leaves the calendar at the current time.
        val extData = activity?.intent?.getLongExtra("ext_data", -1L) ?: -1L
        val calendarInstance = Calendar.getInstance()
        if (extData != -1L) {
            calendarInstance.setTimeInMillis(extData)
            // When a day is passed in, the zeri entry is hidden.
            B(this, R.id.huangli_zeri, TextView::class.java).setVisibility(View.GONE)
        }
        // Calendar.MONTH counts from 0, hence the +1; months below 10 get a leading zero, so 3
        // becomes "03" and 11 stays "11".
        val month = calendarInstance.get(Calendar.MONTH) + 1
        weekText = WeekNames.getWeekName(calendarInstance.get(Calendar.DAY_OF_WEEK).toString())
        val year = calendarInstance.get(Calendar.YEAR)
        dateText =
            year.toString() + "/" + (if (month >= 10) "" else "0") + month + " 星期" + weekText
        dayText = calendarInstance.get(Calendar.DAY_OF_MONTH).toString()
        // The slot uses the hour of the chosen calendar; a result of 12 is folded onto slot 0.
        shichenIndex = Lunar.getLunarTime(calendarInstance.get(Calendar.HOUR_OF_DAY))
        if (12 == shichenIndex) {
            shichenIndex = 0
        }
        CalendarConfig.load(activity)
        // AlmanacCalc gets the calendar before it is reset below, so the calendar's hour is still
        // in place for that call.
        almanac = AlmanacCalc.getAlmanacData(requireContext(), calendarInstance, false)
        calendarInstance.clear()
        // The lunar conversion uses the almanac's solar time with the hour forced to 0, so the
        // cyclical indexes are read at hour 0 of that day, whatever the current hour is.
        calendarInstance.setTimeInMillis(almanac?.solar!!.getTimeInMillis())
        calendarInstance.set(Calendar.HOUR_OF_DAY, 0)
        val lunarCalendar = LunarConverter.solarToLunar(calendarInstance)
        lunarDateText = Lunar.getLunarDateString(lunarCalendar)
        ganZhiNames = GanZhiNames(requireContext())
        val cyclicalTime = lunarCalendar.getCyclicalTime()
        tianGanIndex = Lunar.getTianGanIndex(cyclicalTime)
        diZhiIndex = Lunar.getDiZhiIndex(cyclicalTime)
        // Entry 0 is the title shown first in the row, so the twelve slots occupy entries 1 to 12.
        shichenList = ArrayList<String?>()
        shichenList!!.add("吉祥时辰")
        var currentShichenTianGan = ""
        var currentShichenDiZhi = ""
        // Each slot advances stem and branch by one from the cyclical indexes, and its text stacks
        // stem, branch, a blank line and the mark. The slot matching shichenIndex also supplies
        // the hour stem and branch for the bazi lines.
        for (i in 0..11) {
            val shichenTianGan = Lunar.getTianGanString(tianGanIndex + i, ganZhiNames)
            val shichenDiZhi = Lunar.getDiZhiString(diZhiIndex + i, ganZhiNames)
            val shichenMark = almanac!!.shichenxiongji[i]
            val markString = if (-1 == shichenMark) badMark else goodMark
            shichenList?.add(shichenTianGan + "\n" + shichenDiZhi + "\n\n" + markString)
            if (i == shichenIndex) {
                currentShichenIndex = i + 1
                currentShichenTianGan = shichenTianGan
                currentShichenDiZhi = shichenDiZhi
            }
        }
        // Both lists split on "#" and drop trailing empty pieces. The loops keep at most four
        // items, stopping once i passes 3; yi items are joined with one space and ji items with
        // two, each followed by its separator. Example: "a#b#c#d#e#" gives "a b c d ".
        val yiSplitArray = almanac?.yidata.toString().split("#".toRegex()).dropLastWhile { it.isEmpty() }
            .toTypedArray()
        val jiSplitArray = almanac?.jidata.toString().split("#".toRegex()).dropLastWhile { it.isEmpty() }
            .toTypedArray()
        val yiBuilder = StringBuffer()
        val jiBuilder = StringBuffer()
        for (i in yiSplitArray.indices) {
            if (i > 3) {
                break
            }
            yiBuilder.append(yiSplitArray[i] + " ")
        }
        yiText = yiBuilder.toString()
        for (i in jiSplitArray.indices) {
            if (i > 3) {
                break
            }
            jiBuilder.append(jiSplitArray[i] + "  ")
        }
        jiText = jiBuilder.toString()
        // luckyzodiac holds three indexes into the shengxiao string array; an index outside that
        // array throws.
        val shengxiaoArray = resources.getStringArray(R.array.huangli_shengxiao)
        val shengxiaoText = (shengxiaoArray[almanac!!.luckyzodiac[0]] + " " +
                shengxiaoArray[almanac!!.luckyzodiac[1]] + " " +
                shengxiaoArray[almanac!!.luckyzodiac[2]])
        luckyZodiacText = shengxiaoText
        // Line breaks in this text are replaced with a full-width space, so the text reaches the
        // view without breaks.
        val animalText = almanac!!.animalzcStr.replace("\n".toRegex(), "　")
        // Both icons come from almanac indexes passed through getAnimalIconRes.
        animalIconTop = getAnimalIconRes(almanac!!.animal)
        animalIconBottom = getAnimalIconRes(almanac!!.animalzc)
        this.animalText = animalText
        animalCsnsText = almanac!!.animalcsnsStr
        animalIndex = almanac!!.animal
        var lineIndex = 0
        baziLines[lineIndex++] = "今日八字"
        // After "#" is removed, the first character of each cyclical year, month and day string
        // goes on this line and the second character on the next. The current shichen stem ends
        // this line and its branch ends the next. Strings shorter than two characters throw here.
        val currentShichenGan =
            almanac!!.cyclicalYearStr.replace("#", "").substring(0, 1) + " " +
                    almanac!!.cyclicalMonthStr.replace("#", "").substring(0, 1) + " " +
                    almanac!!.cyclicalDayStr.replace("#", "").substring(0, 1) + " " + currentShichenTianGan
        baziLines[lineIndex++] = currentShichenGan
        val currentShichenZhi =
            almanac!!.cyclicalYearStr.replace("#", "").substring(1, 2) + " " +
                    almanac!!.cyclicalMonthStr.replace("#", "").substring(1, 2) + " " +
                    almanac!!.cyclicalDayStr.replace("#", "").substring(1, 2) + " " + currentShichenDiZhi
        baziLines[lineIndex++] = currentShichenZhi
        lineIndex = 0
        wuxingLines[lineIndex++] = "今日五行"
        val tianganLabel = getString(R.string.almanac_huangli_tiangan)
        val dizhiLabel = getString(R.string.almanac_huangli_dizhi)
        val nayinLabel = getString(R.string.almanac_huangli_nayin)
        val xingxiuLabel = getString(R.string.almanac_huangli_xingxiu)
        val jianchuLabel = getString(R.string.almanac_huangli_jianchu)
        val tianganWx = almanac!!.tianGanWuXingStr.toString()
        val dizhiWx = almanac!!.diZhiWuXingStr.toString()
        // Character 1 of each wuxing string is taken, so each of them must have at least two
        // characters.
        val tianganWxChar = "" + tianganWx[1]
        val dizhiWxChar = "" + dizhiWx[1]
        // The day string is split at its first "#": the part before it gets the stem element and
        // the part after it gets the branch element. A day string without "#" gives indexOf -1,
        // and this substring then throws.
        val tianganWxLine = almanac!!.cyclicalDayStr!!.substring(
            0,
            almanac!!.cyclicalDayStr!!.indexOf("#")
        ) + tianganWxChar
        val dizhiWxLine = almanac!!.cyclicalDayStr!!.substring(
            almanac!!.cyclicalDayStr!!.indexOf("#") + 1,
            almanac!!.cyclicalDayStr!!.length
        ) + dizhiWxChar
        var nayinName = almanac!!.nayinwuxingStr!!
        // Keep only the part before '#', then drop the two leading characters
        if (nayinName.contains("#")) {
            nayinName = nayinName.substring(0, nayinName.indexOf("#"))
        }
        // Example: "abcd#x" becomes "abcd" and then "cd"; a name shorter than two characters is
        // kept as it is.
        if (nayinName.length >= 2) {
            nayinName = nayinName.substring(2, nayinName.length)
        }
        wuxingLines[lineIndex++] = tianganLabel + " " + tianganWxLine
        wuxingLines[lineIndex++] = dizhiLabel + " " + dizhiWxLine
        // Unlike the other lines, this one carries a full-width space before the name; refreshUi
        // colours from the last plain space, so that full-width space is tinted along with the
        // name.
        wuxingLines[lineIndex++] = nayinLabel + " " + "　" + nayinName
        wuxingLines[lineIndex++] = xingxiuLabel + " " + almanac!!.xingXiuStr
        wuxingLines[lineIndex++] = jianchuLabel + " " + almanac!!.jianChuStr
        lineIndex = 0
        // Two plain lines with no title slot, so fillSectionLines shows the first in red at 15 sp
        // and the second at 13 sp.
        huangdaoLines[lineIndex++] = almanac!!.huangdaoStr
        huangdaoLines[lineIndex++] = almanac!!.xingshenStr
        val jishenArray = almanac!!.jishen!!.split("#".toRegex())
            .dropLastWhile { it.isEmpty() }.toTypedArray()
        lineIndex = 0
        var jishenItemPosition = 0
        jishenLines[lineIndex++] = "吉神"
        // Pair up the first four names, two per line
        for (jishen in jishenArray) {
            // Example: names A, B, C, D, E fill the lines "A B" and "C D", and E is dropped. With
            // only A, B, C the second line is "C ", and with only A the first line is "A " and the
            // last slot stays null.
            if (jishenItemPosition > 3) {
                break
            }
            if (++jishenItemPosition % 2 == 0) {
                jishenLines[lineIndex] = jishenLines[lineIndex] + jishen
                lineIndex++
            } else {
                jishenLines[lineIndex] = jishenArray[jishenItemPosition - 1] + " "
            }
        }
        val xiongshenArray = almanac!!.xiongshen!!.split("#".toRegex())
            .dropLastWhile { it.isEmpty() }.toTypedArray()
        lineIndex = 0
        var xiongshenItemPosition = 0
        // Same pairing as the jishen loop: at most four names, spread over two lines.
        xiongshenLines[lineIndex++] = "凶煞"
        for (xiongshen in xiongshenArray) {
            if (xiongshenItemPosition > 3) {
                break
            }
            if (++xiongshenItemPosition % 2 == 0) {
                xiongshenLines[lineIndex] = xiongshenLines[lineIndex] + xiongshen
                lineIndex++
            } else {
                xiongshenLines[lineIndex] = xiongshen + " "
            }
        }
        val taishenLabel = almanac!!.taishen
        lineIndex = 0
        // A title plus the single taishen text.
        taishenLines[lineIndex++] = "今日胎神"
        taishenLines[lineIndex] = taishenLabel
        // The four direction texts go to their views unchanged in refreshUi.
        xiText = almanac!!.xishenfwStr
        caiText = almanac!!.caishenfwStr
        guiText = almanac!!.guishenfwStr
        shengText = almanac!!.shengmenfwStr
    }

    /**
     * Registers through ReceiverUtil on the host activity; onDestroyView unregisters the receiver
     * from that same activity.
     */
    private fun registerSyncReceiver() {
        syncReceiver = SyncOrderReceiver()
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.velviria.lorneto.pass.receiver.syncorder")
        ReceiverUtil.registerReceiver(activity, syncReceiver, intentFilter)
    }

    /**
     * Called from onViewCreated after clicks are bound; the helpers created here are the ones
     * onClick and onActivityResult use.
     */
    protected override fun refreshUi() {
        presenter = ResultDispatcher(this)
        vipHelper = AnalysisHelper(activity)
        // The buy bar is shown only while the purchase helper reports no purchase.
        if (vipHelper!!.isPurchased) {
            B(this, R.id.bottom_buy_layout, ConstraintLayout::class.java)?.setVisibility(View.GONE)
        } else {
            B(this, R.id.bottom_buy_layout, ConstraintLayout::class.java)?.setVisibility(View.VISIBLE)
        }
        // Must run before the setText calls below, because they read the fields it fills.
        loadAlmanacData()
        val dateTextView = B(this, R.id.huangli_top_date, TextView::class.java)
        if (dateTextView != null) {
            dateTextView.setText(dateText)
        }
        val dayTextView = B(this, R.id.huangli_top_day, TextView::class.java)
        if (dayTextView != null) {
            dayTextView.setText(dayText)
        }
        val lunarTextView = B(this, R.id.huangli_top_lunar, TextView::class.java)
        if (lunarTextView != null) {
            lunarTextView.setText(lunarDateText)
        }
        val yiTextView = B(this, R.id.huangli_yi_tv, TextView::class.java)
        if (yiTextView != null) {
            yiTextView.setText(yiText)
        }
        val jiTextView = B(this, R.id.huangli_ji_tv, TextView::class.java)
        if (jiTextView != null) {
            jiTextView.setText(jiText)
        }
        val luckyZodiacTextView =
            B(this, R.id.huangli_luck_shengxiao, TextView::class.java)
        if (luckyZodiacTextView != null) {
            luckyZodiacTextView.setText(luckyZodiacText)
        }
        val animalBottomTextView =
            B(this, R.id.huangli_animal_bottom, TextView::class.java)
        if (animalBottomTextView != null) {
            animalBottomTextView.setText(animalCsnsText)
        }
        val animalTopTextView =
            B(this, R.id.huangli_animal_top, TextView::class.java)
        if (animalTopTextView != null) {
            animalTopTextView.setText(animalText)
        }
        val animalTopIcon = B(this, R.id.huanglli_lunar_sx_one, ImageView::class.java)
        if (animalTopIcon != null) {
            animalTopIcon.setImageResource(animalIconTop)
        }
        val animalBottomIcon = B(this, R.id.huanglli_lunar_sx_two, ImageView::class.java)
        if (animalBottomIcon != null) {
            animalBottomIcon.setImageResource(animalIconBottom)
        }
        val xiTextView = B(this, R.id.huangli_xi_tv, TextView::class.java)
        if (xiTextView != null) {
            xiTextView.setText(xiText)
        }
        val caiTextView = B(this, R.id.huangli_cai_tv, TextView::class.java)
        if (caiTextView != null) {
            caiTextView.setText(caiText)
        }
        val guiTextView = B(this, R.id.huangli_gui_tv, TextView::class.java)
        if (guiTextView != null) {
            guiTextView.setText(guiText)
        }
        val shengTextView = B(this, R.id.huangli_sheng_tv, TextView::class.java)
        if (shengTextView != null) {
            shengTextView.setText(shengText)
        }
        // Only this layout is emptied before it is filled; the bazi, shichen and section layouts
        // below receive added views on each call.
        val wuxingLayout = B(this, R.id.huangli_lunar_wuxing, LinearLayout::class.java)
        if (wuxingLayout != null) {
            wuxingLayout.removeAllViews()
        }
        for (i in wuxingLines.indices) {
            val wuxingText = wuxingLines[i]
            var wuxingTextView: TextView
            if (i == 0) {
                val wuxingLayoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                wuxingLayoutParams.bottomMargin = 17
                wuxingTextView = TextView(activity)
                wuxingTextView.setTextColor(Color.RED)
                wuxingTextView.setTextSize(15f)
                wuxingTextView.setText(wuxingText)
                wuxingTextView.setLayoutParams(wuxingLayoutParams)
            } else {
                // The colour covers the text from the last space to the end, so the value after
                // each label is tinted. Example: "label value" tints " value".
                val separatorIndex = wuxingText!!.lastIndexOf(" ")
                val wuxingSpan = SpannableStringBuilder(wuxingText)
                val colorSpan = ForegroundColorSpan(Color.parseColor("#AE845B"))
                wuxingSpan.setSpan(colorSpan, separatorIndex, wuxingText.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                wuxingTextView = TextView(activity)
                wuxingTextView.setText(wuxingSpan)
            }
            if (wuxingLayout != null) {
                wuxingLayout.addView(wuxingTextView)
            }
        }
        val baziLayout = B(this, R.id.huangli_lunar_bazi, LinearLayout::class.java)
        // The title row spans the parent width and is aligned left; the stem line and the branch
        // line follow it.
        for (i in baziLines.indices) {
            val baziLineText = baziLines[i]
            var baziTextView: TextView
            if (i == 0) {
                val baziTitleParams =
                    LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                baziTitleParams.bottomMargin = 17
                baziTitleParams.leftMargin = 0
                baziTitleParams.gravity = Gravity.LEFT
                baziTextView = TextView(activity)
                baziTextView.setTextColor(Color.RED)
                baziTextView.setTextSize(15f)
                baziTextView.setText(baziLineText)
                baziTextView.setLayoutParams(baziTitleParams)
            } else {
                baziTextView = TextView(activity)
                baziTextView.setText(baziLineText)
            }
            if (baziLayout != null) {
                baziLayout.addView(baziTextView)
            }
        }
        // Thirteen views: the title at 0 and the twelve slots. Width 0 with weight 1 splits the
        // row evenly among them.
        for (i in 0..12) {
            val shichenLayoutParams =
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            shichenLayoutParams.weight = 1.0f
            shichenLayoutParams.width = 0
            val shichenTextView = TextView(activity)
            shichenTextView.setText(shichenList!!.get(i))
            if (i == 0) {
                shichenLayoutParams.rightMargin = 18
                shichenLayoutParams.leftMargin = 19
                shichenTextView.setTextColor(Color.RED)
                shichenTextView.setTextSize(15f)
            } else {
                shichenTextView.setTextSize(13f)
            }
            // Draws the current slot in red; currentShichenIndex already includes the offset for
            // the title entry.
            if (i == currentShichenIndex) {
                shichenTextView.setTextColor(Color.RED)
            }
            shichenTextView.setLayoutParams(shichenLayoutParams)
            val shichenLayout = B(this, R.id.huangli_lunar_shichen, LinearLayout::class.java)
            if (shichenLayout != null) {
                shichenLayout.addView(shichenTextView)
            }
        }
        val huangdaoLayout = B(this, R.id.huangli_lunar_huangdao, LinearLayout::class.java)
        fillSectionLines(huangdaoLayout, huangdaoLines)
        val jishenLayout = B(this, R.id.huangli_lunar_jishen, LinearLayout::class.java)
        fillSectionLines(jishenLayout, jishenLines)
        val xiongshenLayout = B(this, R.id.huangli_lunar_xs, LinearLayout::class.java)
        fillSectionLines(xiongshenLayout, xiongshenLines)
        val taishenLayout = B(this, R.id.huangli_lunar_ts, LinearLayout::class.java)
        fillSectionLines(taishenLayout, taishenLines)
    }

    /**
     * Adds one centred TextView per entry, with entry 0 as a red 15 sp title and the rest at 13
     * sp. Null entries still produce an empty view, and a null array throws at the !!.
     */
    fun fillSectionLines(sectionLayout: LinearLayout?, lineArray: Array<String?>?) {
        for (i in lineArray!!.indices) {
            val line = lineArray[i]
            val sectionLayoutParams =
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            sectionLayoutParams.gravity = Gravity.CENTER_HORIZONTAL
            val sectionTextView = TextView(activity)
            sectionTextView.setText(line)
            if (i == 0) {
                sectionTextView.setTextSize(15f)
                sectionTextView.setTextColor(Color.RED)
            } else {
                sectionTextView.setTextSize(13f)
            }
            sectionTextView.setLayoutParams(sectionLayoutParams)
            if (sectionLayout != null) {
                sectionLayout.addView(sectionTextView)
            }
        }
    }

    /**
     * Builds a drawable name from the prefix and the index, e.g. index 4 gives
     * "almanac_animal_red_4", and looks it up in the activity's package. A missing name makes
     * getIdentifier return 0 rather than throw; the fallback applies only when the lookup throws.
     */
    fun getAnimalIconRes(index: Int): Int {
        try {
            val prefix = if (redThemeCode == redThemeCheck) "almanac_animal_red_" else "almanac_animal_green_"
            return resources.getIdentifier(
                prefix + index,
                "drawable",
                activity?.getPackageName()
            )
        } catch (exception: Exception) {
            return R.drawable.almanac_animal_green_0
        }
    }

    /**
     * Fills the name, content and direction fields with the same label and sets both degree fields
     * to -1; a null argument throws at the final !!.
     */
    protected override fun buildPaymentParams(paymentParams: PaymentParams?): PaymentParams {
        paymentParams?.shopName = OrderUtils.getLocalizedString(activity, "黄历择日")
        paymentParams?.degree = -1
        paymentParams?.preciseDegrees = -1
        paymentParams?.fangwei = "黄历择日"
        paymentParams?.shopContent = "黄历择日"
        return paymentParams!!
    }

    /**
     * A fresh helper on each resume lets onClick's purchase check see a purchase made meanwhile;
     * the buy bar itself changes only through refreshUi, onOrderSelected and the broadcast.
     */
    override fun onResume() {
        super.onResume()
        vipHelper = AnalysisHelper(activity)
    }

    /**
     * Order matters here: the buy button gets its label, clicks are bound, and then refreshUi
     * builds the helpers that onClick needs.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered once per created view and unregistered when that view is destroyed.
        registerSyncReceiver()
        OnlineParams.getInstance().getParamLegacy(activity, "fslp_huangli_price", "9")
        val payLabelText = SpannableString(getString(R.string.luopan_pay_huangli_txt))
        val foregroundColorSpan = ForegroundColorSpan(Color.parseColor("#FFE9CC"))
        // The whole label gets the colour, a 14 dp size and bold style, and is then copied into a
        // builder and set on the buy button.
        payLabelText.setSpan(foregroundColorSpan, 0, payLabelText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        val absoluteSizeSpan = AbsoluteSizeSpan(14, true)
        val styleSpan = StyleSpan(Typeface.BOLD)
        payLabelText.setSpan(absoluteSizeSpan, 0, payLabelText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        payLabelText.setSpan(styleSpan, 0, payLabelText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        val primaryColorSpan = ForegroundColorSpan(Color.parseColor("#FFBA5F"))
        val primarySizeSpan = AbsoluteSizeSpan(10, true)
        val finalBuilder = SpannableStringBuilder()
        finalBuilder.append(payLabelText)
        B(this, R.id.fslp_huangli_buy_bottom_box, Button::class.java).setText(finalBuilder)
        bindClickListeners()
        refreshUi()
    }

    /**
     * Results are dropped until refreshUi has created the presenter.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (presenter != null) {
            presenter!!.handleResult(requestCode, resultCode, data)
        }
    }

    /**
     * Records and order JSON use the key "lorneto_zeri". Any exception is swallowed; if submitOrder
     * throws, the line that hides the buy bar never runs and the bar stays.
     */
    override fun onOrderSelected(orderModel: PayOrderModel?) {
        // buildRecords runs outside the try, so an exception from it still reaches the caller.
        val orders: MutableList<LorneToRecordModel?> = LorneToOrderHelper.buildRecords(orderModel, "lorneto_zeri")
        try {
            val orderJson = LorneToOrderHelper.buildOrderParams("lorneto_zeri", orderModel?.orderId)
            LorneToOrderHelper.getInstance().submitOrder(activity, orderJson, orders, this)
            B(this, R.id.bottom_buy_layout, ConstraintLayout::class.java).setVisibility(View.GONE)
        } catch (_: Exception) {
        }
    }

    /**
     * Clearing the field after unregistering stops onDestroy from unregistering the same receiver
     * a second time.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        val receiver = syncReceiver
        if (receiver != null) {
            activity?.unregisterReceiver(receiver)
            syncReceiver = null
        }
    }

    override fun onCancel() {
    }

    /**
     * Unregisters only if onDestroyView left a receiver in place and an activity is still
     * attached.
     */
    override fun onDestroy() {
        super.onDestroy()
        val context = activity
        if (context != null) {
            val receiver = syncReceiver
            if (receiver != null) {
                context.unregisterReceiver(receiver)
            }
        }
    }

    /**
     * Any broadcast matching the sync action hides the buy bar, the same result a completed order
     * gives in onOrderSelected.
     */
    private inner class SyncOrderReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            B(this@HuangliFragment, R.id.bottom_buy_layout, ConstraintLayout::class.java).setVisibility(View.GONE)
        }
    }

    private val extensions: AndroidExtensionsImpl = AndroidExtensionsImpl()

    /**
     * Forwards every call to the extensions field, passing the owner, id and class through
     * unchanged.
     */
    override fun <T : View> B(owner: AndroidExtensionsBase, id: Int, viewClass: Class<T>): T {
        return extensions.B(owner, id, viewClass)
    }
}
