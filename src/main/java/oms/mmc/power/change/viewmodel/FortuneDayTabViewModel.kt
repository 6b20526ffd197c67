/*
 * Serves a daily-fortune tab: it loads a contact's fortune details over HTTP, builds today's
 * almanac entry on the device, and publishes the results through LiveData and a score callback.
 * updateContact is the entry point for remote data; it stores the contact and, when name and
 * birthday are present, launches fetchFortuneDate. That method runs the request on the IO
 * dispatcher, wraps the outcome in a Response, and back on the UI coroutine fills
 * yunChengLiveData, tipsLiveData and scoreCallback. The other public methods need a non-null
 * context and otherwise return early or return null.
 */
package oms.mmc.power.change.viewmodel

import com.google.gson.reflect.TypeToken
import app.util.AlmanacCalc
import androidx.lifecycle.MutableLiveData
import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.model.HttpParams
import com.velviria.lorneto.lib_base.utils.JsonBodyConverter
import com.velviria.lorneto.lib_base.utils.StyledText
import app.plugin.route.PluginAppController
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit
import net.jalvovia.MmcHttp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.ext.getStringArrayRes
import oms.mmc.fast.vm.BaseViewModel
import oms.mmc.fast.vm.model.Response
import oms.mmc.power.change.bean.HuangLiBean
import oms.mmc.power.change.bean.YunChengDetailBean
import com.velviria.lorneto.lib_base.constants.AppConstants
import api.ApiUrls
import appcontext.AppContextHolder
import app.net.error.ErrorParser
import com.velviria.lorneto.lib_base.router.RouteNavigator
import bazi.pay.ContactOrderChecker

class FortuneDayTabViewModel : BaseViewModel() {

    /**
     * Pattern for contact birthday strings; this single instance is reused by
     * buildNameAndLunarDate.
     */
    private val birthdayFormat = SimpleDateFormat("yyyyMMddhhmmss", Locale.CHINA)
    /**
     * Resolved once at construction; loadTodayAlmanac indexes it with the zero-based
     * Calendar.MONTH, so January reads index 0.
     */
    private val liunianMonths = oms.mmc.app.baziyunshi.R.array.bazi_liunian_month_list.getStringArrayRes()
    private var contactItem:ContactOrderChecker? = null

    /**
     * Receives four rows in the order daily, career, wealth, emotion, and is invoked only after a
     * successful response with a body.
     */
    var scoreCallback:((Array<IntArray>) -> Unit)? = null
    val huangLiLiveData = MutableLiveData<HuangLiBean>()
    val yunChengLiveData = MutableLiveData<YunChengDetailBean>()
    val tipsLiveData = MutableLiveData<Array<String>>()
    /**
     * Set true when updateContact starts a fetch and false when the contact lacks a name or
     * birthday.
     */
    val loadingLiveData = MutableLiveData<Boolean>(false)

    private fun fetchFortuneDate(name: String, birthday: String, gender: Int) {
                doUILaunch {
                    // Drops the last two characters, so "19900101083000" is sent as
                    // "199001010830"; a birthday shorter than two characters makes substring
                    // throw.
                    val hour = birthday.substring(0, birthday.length - 2)
                    val sexStr = if (gender == 1) "male" else "female"

                    val params = HttpParams()
                    params.put("name", name)
                    params.put("birthday", hour)
                    params.put("gender", sexStr)
                    params.put("mmc_lang", "zh_cn")

                    val requestUrl = ApiUrls.YUN_CHENG_DETAIL
                    // The cache key holds the URL and the full birthday only, not the name or
                    // gender.
                    val cacheKey = "$requestUrl/birthday=$birthday"
                    val type = object : TypeToken<YunChengDetailBean>() {}.type
                    val converter: JsonBodyConverter<YunChengDetailBean> = JsonBodyConverter(type)
                    val resp = withContext(Dispatchers.IO) {
                        // IF_NONE_CACHE_REQUEST serves a stored copy under cacheKey if one exists
                        // and otherwise requests; entries are kept for two hours.
                        val request = MmcHttp.get2<YunChengDetailBean>(requestUrl)
                            .params(params)
                            .cacheMode(CacheMode.IF_NONE_CACHE_REQUEST)
                            .cacheKey(cacheKey)
                            .cacheTime(TimeUnit.HOURS.toMillis(2))
                            .converter(converter)
                        try {
                            val apiResponse = request.adapt().execute()
                            // Success keeps the body and uses the parsed code and message, falling
                            // back to 200 and the default text when ErrorParser reports -1;
                            // failure keeps the exception together with the parsed code and
                            // message.
                            if (apiResponse.isSuccessful) {
                                val it = Response<YunChengDetailBean>(apiResponse.body(), null)
                                val errorParser = ErrorParser.parse(apiResponse)
                                if (apiResponse.isSuccessful) {
                                    it.core =
                                        if (errorParser.code != -1) errorParser.code else 200
                                    it.msg = if (errorParser.code != -1) errorParser.msg else "成功"
                                } else {
                                    it.core = errorParser.code
                                    it.msg = errorParser.msg
                                }
                                it
                            } else {
                                val it = Response<YunChengDetailBean>(null, apiResponse.exception)
                                val errorParser = ErrorParser.parse(apiResponse)
                                if (apiResponse.isSuccessful) {
                                    it.core =
                                        if (errorParser.code != -1) errorParser.code else 200
                                    it.msg = if (errorParser.code != -1) errorParser.msg else "成功"
                                } else {
                                    it.core = errorParser.code
                                    it.msg = errorParser.msg
                                }
                                it
                            }
                        } catch (e: Throwable) {
                            // Any throwable becomes a Response with no data, so the UI branch
                            // below just skips its updates.
                            e.printStackTrace()
                            Response<YunChengDetailBean>(null, e)
                        }
                    }

                    // A failed or empty response leaves every LiveData unchanged.
                    if(resp.isSuccessful){
                        val bean = resp.data
                        if(bean != null){
                            yunChengLiveData.value = bean
                            scoreCallback?.let { cb->
                                val score = Array(4) { IntArray(0) }
                                score[0] = bean.week.daily_scores.toIntArray()
                                score[1] = bean.week.career_scores.toIntArray()
                                score[2] = bean.week.wealth_scores.toIntArray()
                                score[3] = bean.week.emotion_scores.toIntArray()
                                cb(score)
                            }
                            // Five label-prefixed lines built from today's color, num, cai_wei,
                            // tao_hua_wei and food fields.
                            val texts = arrayOf("能量颜色："+bean.today.color,
                                "能量数字："+bean.today.num,
                                "能量财富方位："+bean.today.cai_wei,
                                "能量爱情方位："+bean.today.tao_hua_wei,
                                "能量食物："+bean.today.food)
                            tipsLiveData.value = texts
                        }
                    }
                }
    }

    /**
     * 使用SimpleDateFormat格式化Calendar对象的时间
     * @param calendar 日历对象
     * @return 格式化的时间
     */
    private fun formatDate(calendar: Calendar): String {
        // Renders only the date part, e.g. 1990-01-01, dropping the time of day.
        return SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.timeInMillis)
    }

    /**
     * 更新contact的内容
     */
    fun updateContact(contactOrder: ContactOrderChecker?){
        // Without a context nothing happens, and the previous contactItem is kept.
        if (context == null) {
            return
        }
        this.contactItem = contactOrder
        // The contact is stored even when it is null or incomplete, but only a complete contact
        // triggers a network fetch.
        if(contactOrder != null && contactOrder.contact != null
            && contactOrder.contact.name != null && contactOrder.contact.birthday != null){
            loadingLiveData.value = true
            fetchFortuneDate(contactOrder.contact.name,
                contactOrder.contact.birthday,
                contactOrder.contact.gender)
        }else{
            loadingLiveData.value = false
        }
    }

    /**
     * 构建高亮内容
     */
    fun buildHighlightedText(str:String?): StyledText{
        return if(str == null){
            StyledText(AppContextHolder.getInstance().getContext(), "")
        }else{
            // Finds the first full-width colon; for "ab：cd" the range runs from 3 to 4, and with
            // no colon indexOfFirst gives -1, so the range starts at 0.
            val start = str.indexOfFirst { it == '：' }
            StyledText(AppContextHolder.getInstance().getContext(),str)
                .setRange(start+1,str.length-1)
                .bold()
                .setColor(oms.mmc.power.R.color.fslp_main_tab_color)
        }
    }

    /**
     * 构建姓名和农历时间
     * @param contactOrder 联系人
     * @return 姓名和阴历时间
     */
    fun buildNameAndLunarDate(contactOrder: ContactOrderChecker?): Pair<String,String>?{
        val context = this.context ?: return null
        // A null contact yields a null birthday and so a null result; a contact whose birthday is
        // null falls back to 0L, i.e. the epoch. A string that does not match birthdayFormat makes
        // parse throw.
        val birthday = if(contactOrder != null){
            if (contactOrder.contact.birthday != null) {
                birthdayFormat.parse(contactOrder.contact.birthday)?.time
            } else {
                0L
            }
        } else {
            null
        }
        val cal = Calendar.getInstance()
        if (birthday != null) {
            cal.timeInMillis = birthday
            val data = AlmanacCalc.getAlmanacData(context, cal)

            val name = contactOrder?.contact?.name?:""
            // Joins the formatted date and the lunar date string with one space.
            val time = formatDate(cal) + " " + data.lunarDateStr

            return Pair(name, time)
        }
        return null
    }

    /**
     * 加载今天的阴历时间
     */
    fun loadTodayAlmanac(){
        if (context == null) {
            return
        }
        val cal = Calendar.getInstance()
        val data = AlmanacCalc.getAlmanacData(context, cal)
        // The almanac lists use '#' as a separator, which is turned into spaces for display.
        val yiStr = data.yidata.toString().replace("#", " ")
        val jiStr = data.jidata.toString().replace("#", " ")
        val month = cal.get(Calendar.MONTH)
        val day = cal.get(Calendar.DAY_OF_MONTH)

        val liuyue = liunianMonths[month]

        val shengXiao = data.weekCNStr
        val b = StringBuilder()
        // Pads the day to two digits, so 7 becomes "07" while 12 stays "12".
        if (day < 10) {
            b.append("0")
        }
        b.append(day)
        val d = b.toString()

        val lunarStr = data.lunarDateStr
        // weekCNStr fills the slot named shengXiao.
        val bean = HuangLiBean(yiStr,jiStr,liuyue,shengXiao,d,lunarStr)
        huangLiLiveData.value = bean
    }

    /**
     * 进入个人资料管理界面
     */
    fun openPersonManager(){
        // Navigation goes straight through the route path and does not depend on the view model's
        // state.
        RouteNavigator.navigate("/bazi/person_manager")
    }

    /**
     * 打开对应的插件模块
     */
    fun shareFortune(){
        if(context == null){
            return
        }
        // Opens the almanac module with an empty third argument; it needs a context, so it returns
        // early without one.
        PluginAppController.getInstance().openModule(
            context,
            AppConstants.MODULE_HUANGLI,
            ""
        )
    }
}
