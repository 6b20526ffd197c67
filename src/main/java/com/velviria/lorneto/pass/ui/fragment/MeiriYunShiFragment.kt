/*
 * Shows a daily fortune screen for the stored contact: when the view is created it registers a
 * change receiver, sets up the hour list and the chart tabs, and then either opens
 * AddPersonActivity when no contact exists or requests the contact's data through FengShuiApi. The
 * success callback decrypts the response's "data" field and parses it into a DayYunshiBean. It
 * then fills the text views, progress bars, twelve-hour list, calendar header and weekly chart
 * from that bean. The four weekly score lists are kept in fields so the RadioGroup can redraw the
 * chart without another request. A broadcast with the change action rereads the contact and
 * reloads, or finishes the host activity when no contact remains.
 */
package com.velviria.lorneto.pass.ui.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.lorneto.LorneToHelper
import app.lorneto.HuangLiUtils
import app.lorneto.YunshiChartView
import app.lorneto.ui.ShiChengAdapter
import app.util.AlmanacCalc
import app.util.GanZhiNames
import app.util.WeekNames
import bazi.pay.BaziPayHelper
import com.google.gson.Gson
import com.kanyun.kace.AndroidExtensionsBase
import com.kanyun.kace.AndroidExtensionsImpl
import com.velviria.alg.lunar.Lunar
import com.velviria.alg.lunar.LunarConverter
import com.velviria.lorneto.R
import com.velviria.lorneto.pass.module.bean.DayYunshiBean
import com.talvavan.pay.LoadingDialog
import com.velviria.lorneto.pass.view.HorizontalProgressBarWithNumber
import com.velviria.huangli.bean.AlmanacData
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper
import com.velviria.ziweibazicommon.contact.ContactManager
import api.CryptoUtils
import api.FengShuiApi
import calendar.DateFormatUtils
import net.jalvovia.callback.HttpCallback
import birthday.BirthdayParser
import oms.mmc.app.baziyunshi.activity.AddPersonActivity
import oms.mmc.util.DebugConfig
import oms.mmc.util.ReceiverUtil
import oms.mmc.util.UrlBuilder
import oms.mmc.widget.graphics.SimpleAnimView
import org.json.JSONObject
import net.jalvovia.response.HttpResponse
import com.velviria.lorneto.lib_base.router.RouteNavigator
import app.base.BaseFragment
import tracking.TrackingHelper
import java.util.Calendar
import kotlin.math.min

/**
 * Fragment for the daily yunshi (fortune) tab.
 * - Binds header, lists and interactions
 * - Loads person info, yunshi data and config switches
 * - Updates UI and chart
 */
class MeiriYunShiFragment : BaseFragment(), View.OnClickListener, AndroidExtensionsBase {

    // region Fields
    private var receiver: BroadcastReceiver? = null
    /**
     * A new dialog is created on every loadYunshiData call before the request is made, so onError
     * always finds this lateinit field assigned.
     */
    private lateinit var loadingDialog: LoadingDialog
    private lateinit var shichengAdapter: ShiChengAdapter
    /**
     * Filled in the success callback from the current time; its solar time becomes the base for
     * building the twelve-hour list.
     */
    private var almanacData: AlmanacData? = null
    /**
     * Set by redirectToAddPersonIfNeeded and by the change receiver; loadYunshiData dereferences
     * it with !!, so it must be non-null before that call.
     */
    private var contact: ContactWrapper? = null

    /**
     * The four weekly lists are replaced on each successful load and read by onSubjectChanged.
     * Until then they are empty, and toChartLevels turns an empty list into seven zero levels.
     */
    private var careerScores: List<Int> = ArrayList()
    private var emotionScores: List<Int> = ArrayList()
    private var dailyScores: List<Int> = ArrayList()
    private var wealthScores: List<Int> = ArrayList()
    /**
     * Index of the hour that matches the current time, passed to the adapter as the highlight; if
     * no index from 0 to 11 matches, it keeps its previous value, initially 0.
     */
    private var selectedShichen: Int? = 0
    private var addPersonPending: Boolean = false
    // endregion

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 100 is the one used when opening AddPersonActivity. Any result other than
        // RESULT_OK finishes the host activity, so this screen is never left without a contact.
        if (requestCode == 100 && resultCode != android.app.Activity.RESULT_OK) {
            activity?.finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setLazyEnabled(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // Any exception from unregistering is logged rather than thrown, so onDestroy still
            // completes.
            activity?.unregisterReceiver(receiver)
        } catch (e: Exception) {
            DebugConfig.log("erorLog", "reason==============>" + e.localizedMessage)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        TrackingHelper.trackPage(activity)
        // The receiver, adapter and listeners are set up before the contact check, so they exist
        // even when the screen redirects; loadYunshiData's callback calls setters on
        // shichengAdapter, which initViews must have created first.
        registerChangeReceiver()
        initViews()
        bindClickListeners()

        // If no contact yet, open AddPersonActivity and stop here
        if (redirectToAddPersonIfNeeded()) return

        // Reached only when redirectToAddPersonIfNeeded returned false; contact then holds
        // whatever that method read.
        loadYunshiData()

        // Config switches hiding the week/today fortune blocks
        val openWeekYunshi = LorneToHelper.getConfigBoolean("openWeekYunshi", true)
        val openTodayYunshi = LorneToHelper.getConfigBoolean("openTodayYunshi", true)

        if (!openWeekYunshi) {
            B(this, R.id.weekYunshi, LinearLayout::class.java).visibility = View.GONE
        }
        if (!openTodayYunshi) {
            B(this, R.id.kaiyunTwo, ConstraintLayout::class.java).visibility = View.GONE
        }
    }

    override fun onCreateContentView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View
        = inflater!!.inflate(R.layout.activity_meiri_yunshi, container, false)

    override fun onClick(v: View?) {
        // Each branch compares the clicked view by equality with the view looked up by ID; a click
        // from a view with no matching branch does nothing.
        when (v) {
            B(this, R.id.bazi_sendto_huangli, TextView::class.java) -> {
                // Only sends the "scrollToHuangli" broadcast; whichever component registered that
                // action handles the scrolling.
                val intent = Intent("scrollToHuangli")
                activity?.sendBroadcast(intent)
            }
            B(this, R.id.meiriUserManager, Button::class.java) -> {
                RouteNavigator.navigate("/bazi/person_manager")
            }
        }
    }

    // If missing contact, go to AddPersonActivity and mark flag; return true if redirected
    private fun redirectToAddPersonIfNeeded(): Boolean {
        try {
            // Any exception from the lookup is swallowed and the method returns false, so
            // onViewCreated goes on to loadYunshiData.
            contact = ContactManager.instance.getContact(true)
            if (contact == null) {
                addPersonPending = true
                val intent = Intent(activity, AddPersonActivity::class.java)
                // Request code 100 is the value onActivityResult checks when deciding whether to
                // finish the host activity.
                startActivityForResult(intent, 100)
                return true
            }
        } catch (e: Exception) {
            // ignore
        }
        return false
    }

    override fun <T : View> B(owner: AndroidExtensionsBase, id: Int, viewClass: Class<T>): T =
        androidExtensions.B(owner, id, viewClass)

    /**
     * B delegates every lookup to this instance; it is created with the fragment, before any
     * lifecycle method calls B.
     */
    private val androidExtensions = AndroidExtensionsImpl()

    // Register click listeners
    private fun bindClickListeners() {
        B(this, R.id.bazi_sendto_huangli, TextView::class.java).setOnClickListener(this)
        B(this, R.id.meiriUserManager, Button::class.java).setOnClickListener(this)
        B(this, R.id.banner, ImageView::class.java).setOnClickListener(this)
    }

    // Init hour list adapter and chart subject switch
    private fun initViews() {
        // The adapter hands back a time string, and the callback writes it into the "当前" label.
        shichengAdapter = ShiChengAdapter { time: String -> updateDangqiangText(time) }
        B(this, R.id.bazi_yuncheng_dangqiang_detail, RecyclerView::class.java).layoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        B(this, R.id.bazi_yuncheng_dangqiang_detail, RecyclerView::class.java).adapter = shichengAdapter
        B(this, R.id.lingji_yunshi_chart_subject, RadioGroup::class.java).setOnCheckedChangeListener { group, checkedId ->
            onSubjectChanged(group, checkedId)
        }
    }

    private fun updateDangqiangText(time: String) {
        B(this, R.id.bazi_yuncheng_dangqiang, TextView::class.java).text = "当前：$time"
    }

    // RadioGroup change -> update chart accordingly
    private fun onSubjectChanged(group: RadioGroup?, checkedId: Int) {
        // Rebuilds the chart the same way loadYunshiData does: reset the guide, set a 9dp margin,
        // set the level points for the checked subject, then append a new YunshiChartView. A
        // checkedId with no branch draws without setting new points.
        val chartView = B(this, R.id.lingji_yunshiu_chart, SimpleAnimView::class.java)
        val manager = chartView.drawManager
        manager.resetGuide()
        manager.setAttribute("margin", UrlBuilder.dipToPx(activity, 9f))
        when (checkedId) {
            R.id.lingji_yunshi_subject1 -> manager.setAttribute("yunshi_piont", toChartLevels(dailyScores))
            R.id.lingji_yunshi_subject4 -> manager.setAttribute("yunshi_piont", toChartLevels(careerScores))
            R.id.lingji_yunshi_subject2 -> manager.setAttribute("yunshi_piont", toChartLevels(emotionScores))
            R.id.lingji_yunshi_subject3 -> manager.setAttribute("yunshi_piont", toChartLevels(wealthScores))
        }
        manager.appendNode(YunshiChartView())
    }

    // Register receiver to refresh data when person changes
    private fun registerChangeReceiver() {
        // Any previous receiver is unregistered first, so repeated calls leave only one active
        // receiver.
        receiver?.let {
            try {
                activity?.unregisterReceiver(it)
            } catch (e: Exception) {
                DebugConfig.log("erorLog", "reason==============>" + e.localizedMessage)
            }
        }
        val filter = IntentFilter()
        filter.addAction("oms.mmc.fortunetelling.fate.baziyunshi.action.change.bazi")
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // On each change broadcast the contact is read again; a non-null contact reloads
                // all data, while null finishes the host activity.
                contact = ContactManager.instance.getContact(false)
                if (contact != null) {
                    loadYunshiData()
                } else {
                    activity?.finish()
                }
            }
        }
        ReceiverUtil.registerReceiver(activity, receiver, filter)
    }

    // Convert scores to discrete levels for chart
    fun toChartLevels(yunshi: List<Int>): IntArray {
        // There are seven slots: scores beyond the seventh are ignored, and missing ones leave
        // trailing zeros. For example, [10, 20, 90] becomes [1, 2, 5, 0, 0, 0, 0], since 10 ≤ 17,
        // 20 ≤ 34 and 90 falls to the last branch.
        val result = intArrayOf(0, 0, 0, 0, 0, 0, 0)
        val size = yunshi.size
        for (i in 0 until min(size, 7)) {
            if (yunshi[i] <= 17) result[i] = 1
            else if (yunshi[i] <= 34 && yunshi[i] > 17) result[i] = 2
            else if (yunshi[i] <= 51 && yunshi[i] > 34) result[i] = 3
            else if (yunshi[i] <= 68 && yunshi[i] > 51) result[i] = 3
            else if (yunshi[i] <= 85 && yunshi[i] > 68) result[i] = 4
            else result[i] = 5
        }
        return result
    }

    // Query yunshi data and render
    fun loadYunshiData() {
        // A fresh dialog is built for each load and shown just before the request.
        loadingDialog = LoadingDialog(activity)
        loadingDialog.setMessage(resources.getString(R.string.meiri_loading_tip))
        B(this, R.id.meiriUserName, TextView::class.java).text = contact?.getName()
        // contact!! throws when no contact is set. The parsed birthday is used twice: formatted as
        // the request string and formatted for display.
        val birthday = BirthdayParser.parse(contact!!.birthday)
        val birthdayStr = BaziPayHelper.DATE_FORMAT.format(birthday)
        B(this, R.id.meiriUserBirthday, TextView::class.java).text = DateFormatUtils.formatDate(activity, birthday)
        B(this, R.id.meiriGenderImg, ImageView::class.java).setImageResource(
            if (contact != null && contact!!.gender == 1) R.drawable.bazi_person_man else R.drawable.bazi_person_woman
        )
        // The dialog is dismissed either at the end of the success try block, while the activity
        // is not finishing, or in onError.
        loadingDialog.show()
        FengShuiApi.queryYunshiLocalized(contact?.name, birthdayStr, contact!!.gender, object : HttpCallback() {
            override fun onSuccess(response: HttpResponse<String>?) {
                response?.let {
                    // The body is JSON whose "data" field holds an encrypted string; it is
                    // decrypted first and only then parsed by Gson into DayYunshiBean.
                    val json = JSONObject(response.body())
                    var data = json.getString("data")
                    data = CryptoUtils.decrypt(data, "YOUR_AES_KEY_16B", "YOUR_AES_KEY_16B")
                    val baziYunShiBean = Gson().fromJson(data, DayYunshiBean::class.java)
                    try {
                        // Entries 0 and 1 of getHuangLiText are split on "、" into the yi and ji
                        // lists.
                        val yiList = HuangLiUtils.getHuangLiText(activity)[0].split("、")
                        val jiList = HuangLiUtils.getHuangLiText(activity)[1].split("、")
                        val yi = StringBuffer()
                        val ji = StringBuffer()
                        for (i in yiList.indices) {
                            // The loop breaks once i passes 3, so at most four items are kept,
                            // each followed by a space; a six-item list shows only its first four.
                            if (i > 3) break
                            yi.append(yiList[i] + " ")
                        }
                        for (i in jiList.indices) {
                            if (i > 3) break
                            ji.append(jiList[i] + " ")
                        }
                        B(this@MeiriYunShiFragment, R.id.bazi_yi, TextView::class.java).text = yi
                        B(this@MeiriYunShiFragment, R.id.bazi_ji, TextView::class.java).text = ji

                        // Today's advice
                        B(this@MeiriYunShiFragment, R.id.bazi_today_advise, TextView::class.java).text =
                            getString(R.string.fslp_yunshi_today_tip) + "：\n" + baziYunShiBean.today.emotion_commentary

                        // Score text
                        B(this@MeiriYunShiFragment, R.id.bazi_score_detail, TextView::class.java).text =
                            baziYunShiBean.today.score_today.toString() + "分"

                        // Progress bars
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            B(this@MeiriYunShiFragment, R.id.lingji_yunshi_caifu_progress, HorizontalProgressBarWithNumber::class.java)
                                .setProgress(baziYunShiBean.today.score_wealth, true)
                            B(this@MeiriYunShiFragment, R.id.lingji_yunshi_shiye_progress, HorizontalProgressBarWithNumber::class.java)
                                .setProgress(baziYunShiBean.today.score_career, true)
                            B(this@MeiriYunShiFragment, R.id.lingji_yunshi_aiqing_progress, HorizontalProgressBarWithNumber::class.java)
                                .setProgress(baziYunShiBean.today.score_emotion, true)
                        } else {
                            B(this@MeiriYunShiFragment, R.id.lingji_yunshi_caifu_progress, HorizontalProgressBarWithNumber::class.java)
                                .setProgress(baziYunShiBean.today.score_wealth)
                            B(this@MeiriYunShiFragment, R.id.lingji_yunshi_shiye_progress, HorizontalProgressBarWithNumber::class.java)
                                .setProgress(baziYunShiBean.today.score_career)
                            B(this@MeiriYunShiFragment, R.id.lingji_yunshi_aiqing_progress, HorizontalProgressBarWithNumber::class.java)
                                .setProgress(baziYunShiBean.today.score_emotion)
                        }
                        B(this@MeiriYunShiFragment, R.id.tv_duanpin, TextView::class.java).text = baziYunShiBean.today.commentary
                        // Each lucky label is built as the string resource, "：" and the value
                        // wrapped in a red font tag, so Html.fromHtml below renders the value in
                        // red.
                        val lucky_color = requireContext().resources.getString(R.string.bazi_luck_color) + "：<font color='red'>" + baziYunShiBean.today.color.toString() + "</font>"
                        val lucky_number = requireContext().resources.getString(R.string.bazi_luck_num) + "：<font color='red'>" + baziYunShiBean.today.num.toString() + "</font>"
                        val lucky_direction = requireContext().resources.getString(R.string.bazi_luck_position) + "：<font color='red'>" + baziYunShiBean.today.cai_wei.toString() + "</font>"
                        val lucky_flower = requireContext().resources.getString(R.string.bazi_luck_flower) + "：<font color='red'>" + baziYunShiBean.today.tao_hua_wei.toString() + "</font>"
                        val lucky_food = requireContext().resources.getString(R.string.bazi_luck_food) + "：<font color='red'>" + baziYunShiBean.today.food.toString() + "</font>"

                        // FROM_HTML_MODE_LEGACY needs API 24, so older versions use the
                        // one-argument fromHtml.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            B(this@MeiriYunShiFragment, R.id.bazi_kaiyun_jixiang_title, TextView::class.java).text = Html.fromHtml(lucky_color, Html.FROM_HTML_MODE_LEGACY)
                            B(this@MeiriYunShiFragment, R.id.bazi_kaiyun_xingyun_title, TextView::class.java).text = Html.fromHtml(lucky_number, Html.FROM_HTML_MODE_LEGACY)
                            B(this@MeiriYunShiFragment, R.id.bazi_kaiyun_position_title, TextView::class.java).text = Html.fromHtml(lucky_direction, Html.FROM_HTML_MODE_LEGACY)
                            B(this@MeiriYunShiFragment, R.id.bazi_kaiyun_taohua_title, TextView::class.java).text = Html.fromHtml(lucky_flower, Html.FROM_HTML_MODE_LEGACY)
                            B(this@MeiriYunShiFragment, R.id.bazi_kaiyun_food_title, TextView::class.java).text = Html.fromHtml(lucky_food, Html.FROM_HTML_MODE_LEGACY)
                        } else {
                            B(this@MeiriYunShiFragment, R.id.bazi_kaiyun_jixiang_title, TextView::class.java).text = Html.fromHtml(lucky_color)
                            B(this@MeiriYunShiFragment, R.id.bazi_kaiyun_xingyun_title, TextView::class.java).text = Html.fromHtml(lucky_number)
                            B(this@MeiriYunShiFragment, R.id.bazi_kaiyun_position_title, TextView::class.java).text = Html.fromHtml(lucky_direction)
                            B(this@MeiriYunShiFragment, R.id.bazi_kaiyun_taohua_title, TextView::class.java).text = Html.fromHtml(lucky_flower)
                            B(this@MeiriYunShiFragment, R.id.bazi_kaiyun_food_title, TextView::class.java).text = Html.fromHtml(lucky_food)
                        }
                        B(this@MeiriYunShiFragment, R.id.bazi_kaiyun_jixiang_content, TextView::class.java).text = baziYunShiBean.today.color_content
                        B(this@MeiriYunShiFragment, R.id.bazi_kaiyun_xingyun_content, TextView::class.java).text = baziYunShiBean.today.num_content
                        B(this@MeiriYunShiFragment, R.id.bazi_kaiyun_taohua_content, TextView::class.java).text = baziYunShiBean.tao_hua.today.dec
                        B(this@MeiriYunShiFragment, R.id.bazi_kaiyun_position_content, TextView::class.java).text = baziYunShiBean.cai_shen.today.dec
                        B(this@MeiriYunShiFragment, R.id.bazi_kaiyun_food_content, TextView::class.java).text = baziYunShiBean.today.food_content

                        // Day hours (时辰凶吉)
                        val shichenList: MutableList<String> = ArrayList()
                        // This calendar is used twice: first at the current time, to get
                        // almanacData and the current lunar hour index h, and then cleared and
                        // reset to the almanac's solar time at hour 0 so lunar.cyclicalTime gives
                        // the first hour's stem and branch.
                        var hour = Calendar.getInstance()
                        almanacData = AlmanacCalc.getAlmanacData(requireContext(), hour, false)
                        var h = Lunar.getLunarTime(hour.get(Calendar.HOUR_OF_DAY))
                        // An index of 12 wraps to 0, keeping h within the 0 to 11 range the loop
                        // below compares against.
                        if (12 == h) h = 0
                        hour.clear()
                        hour.timeInMillis = almanacData!!.solar.timeInMillis
                        hour[Calendar.HOUR_OF_DAY] = 0
                        val lunar = LunarConverter.solarToLunar(hour)
                        val names = GanZhiNames(requireContext())
                        val data2 = AlmanacCalc.getAlmanacData(requireContext(), hour, false)
                        val ganZhihour = lunar.cyclicalTime
                        val tianGanTime_gan = Lunar.getTianGanIndex(ganZhihour)
                        val ganZhiTime_zhi = Lunar.getDiZhiIndex(ganZhihour)
                        // Each of the twelve cells offsets the first hour's stem and branch
                        // indices by n and ends with 凶 when shichenxiongji[n] is -1, otherwise 吉;
                        // for example, cell 3 uses both indices plus 3.
                        for (n in 0 until 12) {
                            val temp = Lunar.getTianGanString(tianGanTime_gan + n, names) + "\n" +
                                Lunar.getDiZhiString(ganZhiTime_zhi + n, names) + "\n" +
                                (if (-1 == data2.shichenxiongji[n]) "凶" else "吉")
                            shichenList.add(temp)
                            if (n == h) {
                                selectedShichen = n
                            }
                        }
                        // When h is in range, the selected and highlighted positions are the same
                        // index, set before the items so the adapter has them when it binds.
                        shichengAdapter.setSelectedPosition(h)
                        shichengAdapter.setHighlightPosition(selectedShichen!!)
                        shichengAdapter.setItems(shichenList)

                        // Chart data mapping
                        val manager = B(this@MeiriYunShiFragment, R.id.lingji_yunshiu_chart, SimpleAnimView::class.java).drawManager
                        manager.resetGuide()
                        manager.setAttribute("margin", UrlBuilder.dipToPx(activity, 9f))
                        // The weekly lists are stored for later tab switches; the first chart
                        // after a load always shows the daily scores.
                        dailyScores = baziYunShiBean.getWeek().getDaily_scores()
                        careerScores = baziYunShiBean.getWeek().getCareer_scores()
                        emotionScores = baziYunShiBean.getWeek().getEmotion_scores()
                        wealthScores = baziYunShiBean.getWeek().getWealth_scores()
                        manager.setAttribute("yunshi_piont", toChartLevels(dailyScores))
                        manager.appendNode(YunshiChartView())

                        // Calendar header
                        val calendar = Calendar.getInstance()
                        // Calendar.MONTH is zero-based, so 1 is added; January, stored as 0, shows
                        // as 1月.
                        B(this@MeiriYunShiFragment, R.id.bazi_month, TextView::class.java).text = (calendar.get(Calendar.MONTH) + 1).toString() + "月"
                        B(this@MeiriYunShiFragment, R.id.bazi_day, TextView::class.java).text = calendar.get(Calendar.DAY_OF_MONTH).toString()

                        B(this@MeiriYunShiFragment, R.id.bazi_week, TextView::class.java).text =
                            "星期" + WeekNames.getWeekName(calendar.get(Calendar.DAY_OF_WEEK).toString())
                        B(this@MeiriYunShiFragment, R.id.bazi_nongli, TextView::class.java).text = Lunar.getLunarDateString(lunar)

                        // Gender icon
                        if (contact != null && contact!!.getGender() == 1) B(this@MeiriYunShiFragment, R.id.meiriUserImg, ImageView::class.java).setImageResource(R.drawable.male_sel)
                        else B(this@MeiriYunShiFragment, R.id.meiriUserImg, ImageView::class.java).setImageResource(R.drawable.female_sel)
                        // activity!! throws if the fragment is already detached; the dismiss only
                        // runs while the host activity is not finishing.
                        if (!activity!!.isFinishing) {
                            loadingDialog.dismiss()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            override fun onError(response: HttpResponse<String>?) {
                super.onError(response)
                // The safe call skips the dismiss when the fragment has no activity or the
                // activity is finishing.
                if (activity?.isFinishing == false) loadingDialog.dismiss()
                response?.let{ StringBuilder().append("reason=====>").append(it.message()) }
            }

        })
    }
}
