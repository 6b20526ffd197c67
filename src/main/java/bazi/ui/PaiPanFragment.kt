/*
 * Shows one person's bazi chart on a single screen. createContentView inflates the layout, and
 * both onViewCreated and the public refresh call bindBaziViews. bindBaziViews builds a fresh order
 * checker from BaziPayHelper, passes it to BaziCalculator.calculate, and copies every field of the
 * result into TextViews. The fragment keeps no state between binds, and each view is fetched anew
 * through a getter that searches the current root view. The getters use requireView and the
 * calculation uses requireActivity, so binding may only run while the fragment is attached and its
 * view exists.
 */
package bazi.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.base.BaseFragment
import bazi.calculator.BaziCalculator
import bazi.pay.BaziPayHelper
import oms.mmc.app.baziyunshi.R

/**
 * 排盘信息页 Fragment
 */
class PaiPanFragment : BaseFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate, before any view exists, and passes false to the lazy setting
        // BaseFragment provides; this page's binding is driven directly from onViewCreated below.
        setLazyEnabled(false)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Binding comes after super and at this callback because the TextView getters need
        // requireView to find a root. An earlier call would throw IllegalStateException.
        bindBaziViews()
    }

    override fun createContentView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Takes the context from requireContext instead of the nullable inflater parameter. With
        // attachToRoot false, the container only supplies layout params and the root is returned
        // unattached.
        return LayoutInflater.from(requireContext())
            .inflate(R.layout.bazi_fragment_main_paipan, container, false)
    }

    /**
     * Recomputes the whole chart and overwrites every field; nothing from an earlier bind is
     * reused. Calling it before onViewCreated or after the view is destroyed throws from
     * requireView, and calling it while detached throws from requireActivity.
     */
    fun refresh() {
        bindBaziViews()
    }

    /**
     * 根据当前命主计算八字并填充排盘各项
     */
    private fun bindBaziViews() {
        // A new checker is made on every bind, with false as its second argument, and is only
        // handed to the calculator. The third false passed to calculate is likewise fixed for this
        // page.
        val orderChecker = BaziPayHelper.createOrderChecker(requireActivity(), false)
        val bazi = BaziCalculator.calculate(
            requireActivity(),
            orderChecker,
            false
        )
        // Single-valued header fields are copied as they are, with no null or empty-string
        // handling here.
        PaiPan_tvName.text = bazi.name
        PaiPan_tvGender.text = bazi.sex
        PaiPan_tvBirthCalendar.text = bazi.gongli
        PaiPan_tvBirthLunar.text = bazi.nongli
        PaiPan_tvShengXiao.text = bazi.zodiac

        // Each four-pillar list is read by index 0 to 3 into the Year, Month, Day and Hour views.
        // A list with fewer than four entries throws an index exception partway through, and rows
        // already assigned stay updated while later rows keep their old text.
        val shishens = bazi.shishens
        PaiPan_tvShiShenYear.text = shishens[0]
        PaiPan_tvShiShenMonth.text = shishens[1]
        PaiPan_tvShiShenDay.text = shishens[2]
        PaiPan_tvShiShenHour.text = shishens[3]

        // The same index order holds for every pillar list below: 0 is Year, 1 is Month, 2 is Day
        // and 3 is Hour.
        val qianzaoKunzaos = bazi.qianzaoKunzaos
        PaiPan_tvBaZiYear.text = qianzaoKunzaos[0]
        PaiPan_tvBaZiMonth.text = qianzaoKunzaos[1]
        PaiPan_tvBaZiDay.text = qianzaoKunzaos[2]
        PaiPan_tvBaZiHour.text = qianzaoKunzaos[3]

        val zanggans = bazi.zanggans
        PaiPan_tvZangGanYear.text = zanggans[0]
        PaiPan_tvZangGanMonth.text = zanggans[1]
        PaiPan_tvZangGanDay.text = zanggans[2]
        PaiPan_tvZangGanHour.text = zanggans[3]

        val zhishens = bazi.zhishens
        PaiPan_tvZhiShenYear.text = zhishens[0]
        PaiPan_tvZhiShenMonth.text = zhishens[1]
        PaiPan_tvZhiShenDay.text = zhishens[2]
        PaiPan_tvZhiShenHour.text = zhishens[3]

        val nayins = bazi.nayins
        PaiPan_tvNaYinYear.text = nayins[0]
        PaiPan_tvNaYinMonth.text = nayins[1]
        PaiPan_tvNaYinDay.text = nayins[2]
        PaiPan_tvNaYinHour.text = nayins[3]

        val dishis = bazi.dishis
        PaiPan_tvDiShiYear.text = dishis[0]
        PaiPan_tvDiShiMonth.text = dishis[1]
        PaiPan_tvDiShiDay.text = dishis[2]
        PaiPan_tvDiShiHour.text = dishis[3]

        // Scalar results, one per view. PaiPan_tvNianKong receives bazi.minggong as written.
        PaiPan_tvWangXiang.text = bazi.wangxiangxiuqiusi
        PaiPan_tvXiYongShen.text = bazi.xiyongShen
        PaiPan_tvTaiYuan.text = bazi.taiyuan
        PaiPan_tvRiKong.text = bazi.rikong
        PaiPan_tvNianKong.text = bazi.minggong

        // Eight columns, where index i fills DaYunYear(i+1) and the matching DaYunGanZhi(i+1). For
        // example, dayunAges[0] and dayunCyclicaYears[0] both land in column 1. Ages are converted
        // with toString, so a value 8 shows as "8".
        val dayunAges = bazi.dayunAges
        PaiPan_tvDaYunYear1.text = dayunAges[0].toString()
        PaiPan_tvDaYunYear2.text = dayunAges[1].toString()
        PaiPan_tvDaYunYear3.text = dayunAges[2].toString()
        PaiPan_tvDaYunYear4.text = dayunAges[3].toString()
        PaiPan_tvDaYunYear5.text = dayunAges[4].toString()
        PaiPan_tvDaYunYear6.text = dayunAges[5].toString()
        PaiPan_tvDaYunYear7.text = dayunAges[6].toString()
        PaiPan_tvDaYunYear8.text = dayunAges[7].toString()

        // This list, like dayunAges, must hold at least eight entries. Entries past index 7 are
        // never shown, and a shorter list throws on the first missing index.
        val dayunCyclicaYears = bazi.dayunCyclicaYears
        PaiPan_tvDaYunGanZhi1.text = dayunCyclicaYears[0]
        PaiPan_tvDaYunGanZhi2.text = dayunCyclicaYears[1]
        PaiPan_tvDaYunGanZhi3.text = dayunCyclicaYears[2]
        PaiPan_tvDaYunGanZhi4.text = dayunCyclicaYears[3]
        PaiPan_tvDaYunGanZhi5.text = dayunCyclicaYears[4]
        PaiPan_tvDaYunGanZhi6.text = dayunCyclicaYears[5]
        PaiPan_tvDaYunGanZhi7.text = dayunCyclicaYears[6]
        PaiPan_tvDaYunGanZhi8.text = dayunCyclicaYears[7]
    }

    // The views of bazi_fragment_main_paipan, looked up in the inflated view (their synthetic
    // import needed the Kotlin Android Extensions plugin, which current Kotlin no longer has).
    private val PaiPan_tvName: TextView get() = requireView().findViewById(R.id.PaiPan_tvName)
    /**
     * Each of these getters, like PaiPan_tvName above, has no backing field and calls findViewById
     * on the current root at every read. A view recreated after onDestroyView is therefore always
     * picked up, and each assignment in bindBaziViews costs one lookup.
     */
    private val PaiPan_tvGender: TextView get() = requireView().findViewById(R.id.PaiPan_tvGender)
    private val PaiPan_tvBirthCalendar: TextView get() = requireView().findViewById(R.id.PaiPan_tvBirthCalendar)
    private val PaiPan_tvBirthLunar: TextView get() = requireView().findViewById(R.id.PaiPan_tvBirthLunar)
    private val PaiPan_tvShengXiao: TextView get() = requireView().findViewById(R.id.PaiPan_tvShengXiao)
    /**
     * The ShiShen, BaZi, ZangGan, ZhiShen, NaYin and DiShi groups each have exactly four getters,
     * matching the four indices read in bindBaziViews.
     */
    private val PaiPan_tvShiShenYear: TextView get() = requireView().findViewById(R.id.PaiPan_tvShiShenYear)
    private val PaiPan_tvShiShenMonth: TextView get() = requireView().findViewById(R.id.PaiPan_tvShiShenMonth)
    private val PaiPan_tvShiShenDay: TextView get() = requireView().findViewById(R.id.PaiPan_tvShiShenDay)
    private val PaiPan_tvShiShenHour: TextView get() = requireView().findViewById(R.id.PaiPan_tvShiShenHour)
    private val PaiPan_tvBaZiYear: TextView get() = requireView().findViewById(R.id.PaiPan_tvBaZiYear)
    private val PaiPan_tvBaZiMonth: TextView get() = requireView().findViewById(R.id.PaiPan_tvBaZiMonth)
    private val PaiPan_tvBaZiDay: TextView get() = requireView().findViewById(R.id.PaiPan_tvBaZiDay)
    private val PaiPan_tvBaZiHour: TextView get() = requireView().findViewById(R.id.PaiPan_tvBaZiHour)
    private val PaiPan_tvZangGanYear: TextView get() = requireView().findViewById(R.id.PaiPan_tvZangGanYear)
    private val PaiPan_tvZangGanMonth: TextView get() = requireView().findViewById(R.id.PaiPan_tvZangGanMonth)
    private val PaiPan_tvZangGanDay: TextView get() = requireView().findViewById(R.id.PaiPan_tvZangGanDay)
    private val PaiPan_tvZangGanHour: TextView get() = requireView().findViewById(R.id.PaiPan_tvZangGanHour)
    private val PaiPan_tvZhiShenYear: TextView get() = requireView().findViewById(R.id.PaiPan_tvZhiShenYear)
    private val PaiPan_tvZhiShenMonth: TextView get() = requireView().findViewById(R.id.PaiPan_tvZhiShenMonth)
    private val PaiPan_tvZhiShenDay: TextView get() = requireView().findViewById(R.id.PaiPan_tvZhiShenDay)
    private val PaiPan_tvZhiShenHour: TextView get() = requireView().findViewById(R.id.PaiPan_tvZhiShenHour)
    private val PaiPan_tvNaYinYear: TextView get() = requireView().findViewById(R.id.PaiPan_tvNaYinYear)
    private val PaiPan_tvNaYinMonth: TextView get() = requireView().findViewById(R.id.PaiPan_tvNaYinMonth)
    private val PaiPan_tvNaYinDay: TextView get() = requireView().findViewById(R.id.PaiPan_tvNaYinDay)
    private val PaiPan_tvNaYinHour: TextView get() = requireView().findViewById(R.id.PaiPan_tvNaYinHour)
    private val PaiPan_tvDiShiYear: TextView get() = requireView().findViewById(R.id.PaiPan_tvDiShiYear)
    private val PaiPan_tvDiShiMonth: TextView get() = requireView().findViewById(R.id.PaiPan_tvDiShiMonth)
    private val PaiPan_tvDiShiDay: TextView get() = requireView().findViewById(R.id.PaiPan_tvDiShiDay)
    private val PaiPan_tvDiShiHour: TextView get() = requireView().findViewById(R.id.PaiPan_tvDiShiHour)
    private val PaiPan_tvWangXiang: TextView get() = requireView().findViewById(R.id.PaiPan_tvWangXiang)
    private val PaiPan_tvXiYongShen: TextView get() = requireView().findViewById(R.id.PaiPan_tvXiYongShen)
    private val PaiPan_tvTaiYuan: TextView get() = requireView().findViewById(R.id.PaiPan_tvTaiYuan)
    private val PaiPan_tvRiKong: TextView get() = requireView().findViewById(R.id.PaiPan_tvRiKong)
    private val PaiPan_tvNianKong: TextView get() = requireView().findViewById(R.id.PaiPan_tvNianKong)
    /**
     * The DaYun getters come in numbered pairs, Year1 to Year8 and GanZhi1 to GanZhi8, which
     * bindBaziViews fills from indices 0 to 7.
     */
    private val PaiPan_tvDaYunYear1: TextView get() = requireView().findViewById(R.id.PaiPan_tvDaYunYear1)
    private val PaiPan_tvDaYunYear2: TextView get() = requireView().findViewById(R.id.PaiPan_tvDaYunYear2)
    private val PaiPan_tvDaYunYear3: TextView get() = requireView().findViewById(R.id.PaiPan_tvDaYunYear3)
    private val PaiPan_tvDaYunYear4: TextView get() = requireView().findViewById(R.id.PaiPan_tvDaYunYear4)
    private val PaiPan_tvDaYunYear5: TextView get() = requireView().findViewById(R.id.PaiPan_tvDaYunYear5)
    private val PaiPan_tvDaYunYear6: TextView get() = requireView().findViewById(R.id.PaiPan_tvDaYunYear6)
    private val PaiPan_tvDaYunYear7: TextView get() = requireView().findViewById(R.id.PaiPan_tvDaYunYear7)
    private val PaiPan_tvDaYunYear8: TextView get() = requireView().findViewById(R.id.PaiPan_tvDaYunYear8)
    private val PaiPan_tvDaYunGanZhi1: TextView get() = requireView().findViewById(R.id.PaiPan_tvDaYunGanZhi1)
    private val PaiPan_tvDaYunGanZhi2: TextView get() = requireView().findViewById(R.id.PaiPan_tvDaYunGanZhi2)
    private val PaiPan_tvDaYunGanZhi3: TextView get() = requireView().findViewById(R.id.PaiPan_tvDaYunGanZhi3)
    private val PaiPan_tvDaYunGanZhi4: TextView get() = requireView().findViewById(R.id.PaiPan_tvDaYunGanZhi4)
    private val PaiPan_tvDaYunGanZhi5: TextView get() = requireView().findViewById(R.id.PaiPan_tvDaYunGanZhi5)
    private val PaiPan_tvDaYunGanZhi6: TextView get() = requireView().findViewById(R.id.PaiPan_tvDaYunGanZhi6)
    private val PaiPan_tvDaYunGanZhi7: TextView get() = requireView().findViewById(R.id.PaiPan_tvDaYunGanZhi7)
    /**
     * The last pair closes column 8. Adding a ninth column would need new ids in
     * bazi_fragment_main_paipan, new getters here, and reads of index 8 from both DaYun lists.
     */
    private val PaiPan_tvDaYunGanZhi8: TextView get() = requireView().findViewById(R.id.PaiPan_tvDaYunGanZhi8)
}
