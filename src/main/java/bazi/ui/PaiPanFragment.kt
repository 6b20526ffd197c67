package bazi.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.BaseFragment
import calculator.BaziCalculator
import contact.ContactOrderCheckerProvider
import kotlinx.android.synthetic.main.bazi_fragment_main_paipan.*
import oms.mmc.app.baziyunshi.R

/**
 * 排盘信息页 Fragment
 */
class PaiPanFragment : BaseFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is set in onCreate so it is already in effect when onViewCreated runs.
        lazyLoad = false
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Binding must come after super.onViewCreated, because the synthetic view lookups need the
        // inflated view.
        bindBaziViews()
    }

    override fun createContentView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return LayoutInflater.from(requireContext())
            .inflate(R.layout.bazi_fragment_main_paipan, container, false)
    }

    /**
     * This recalculates from scratch and rewrites every view. It must only be called after
     * onViewCreated, because the synthetic view references are null before the view exists.
     */
    fun refresh() {
        bindBaziViews()
    }

    /**
     * 根据当前命主计算八字并填充排盘各项
     */
    private fun bindBaziViews() {
        val orderChecker = ContactOrderCheckerProvider.getOrderChecker(requireActivity(), false)
        val bazi = BaziCalculator.calculate(
            requireActivity(),
            orderChecker,
            false
        )
        PaiPan_tvName.text = bazi.name
        PaiPan_tvGender.text = bazi.sex
        PaiPan_tvBirthCalendar.text = bazi.gongli
        PaiPan_tvBirthLunar.text = bazi.nongli
        PaiPan_tvShengXiao.text = bazi.zodiac

        // Each pillar array is read by index in the order year, month, day, hour. It needs at
        // least four entries, or the read throws IndexOutOfBoundsException.
        val shishens = bazi.shishens
        PaiPan_tvShiShenYear.text = shishens[0]
        PaiPan_tvShiShenMonth.text = shishens[1]
        PaiPan_tvShiShenDay.text = shishens[2]
        PaiPan_tvShiShenHour.text = shishens[3]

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

        PaiPan_tvWangXiang.text = bazi.wangxiangxiuqiusi
        PaiPan_tvXiYongShen.text = bazi.xiyongShen
        PaiPan_tvTaiYuan.text = bazi.taiyuan
        PaiPan_tvRiKong.text = bazi.rikong
        PaiPan_tvNianKong.text = bazi.minggong

        // Eight luck periods are shown, so this needs at least eight entries. Entry i here pairs
        // with entry i of dayunCyclicaYears below.
        val dayunAges = bazi.dayunAges
        PaiPan_tvDaYunYear1.text = dayunAges[0].toString()
        PaiPan_tvDaYunYear2.text = dayunAges[1].toString()
        PaiPan_tvDaYunYear3.text = dayunAges[2].toString()
        PaiPan_tvDaYunYear4.text = dayunAges[3].toString()
        PaiPan_tvDaYunYear5.text = dayunAges[4].toString()
        PaiPan_tvDaYunYear6.text = dayunAges[5].toString()
        PaiPan_tvDaYunYear7.text = dayunAges[6].toString()
        PaiPan_tvDaYunYear8.text = dayunAges[7].toString()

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

}
