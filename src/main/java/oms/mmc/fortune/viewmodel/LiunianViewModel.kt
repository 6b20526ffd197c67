/*
 * Holds the per-year data and the selected year for an annual chart screen covering 2017 to 2022.
 * For each year it keeps a nine-entry color palette, a nine-entry string list from array resources
 * and a nine-entry boolean list, plus shared direction strings and a fixed nine-index order.
 * selectedYear starts at the current year clamped into that range. stepYear only computes a
 * neighboring year, and showBanner binds a banner chosen by selectedYear.
 */
package oms.mmc.fortune.viewmodel

import android.app.Activity
import app.calendar.YearConfig
import app.ext.getStringArrayRes
import app.lorneto.LorneToHelper
import com.velviria.lorneto.pass.view.ResizableImageView
import oms.mmc.fast.vm.BaseViewModel
import oms.mmc.fortune.R

/**
 *
 * @description 流年风水
 */
class LiunianViewModel : BaseViewModel() {
    /**
     * Nine color resource ids for 2017; every paletteYYYY below holds these same nine resources in
     * a different sequence.
     */
    val palette2017 =
        intArrayOf(
            R.color.fslp_liu_nian_color_er_hei, R.color.fslp_liu_nian_color_liu_bai,
            R.color.fslp_liu_nian_color_si_lv, R.color.fslp_liu_nian_color_san_bi,
            R.color.fslp_liu_nian_color_yi_bai, R.color.fslp_liu_nian_color_ba_bai,
            R.color.fslp_liu_nian_color_qi_chi, R.color.fslp_liu_nian_color_wu_huang,
            R.color.fslp_liu_nian_color_jiu_zi,
        )

    val palette2018 =
        intArrayOf(
            R.color.fslp_liu_nian_color_yi_bai, R.color.fslp_liu_nian_color_wu_huang,
            R.color.fslp_liu_nian_color_san_bi, R.color.fslp_liu_nian_color_er_hei,
            R.color.fslp_liu_nian_color_jiu_zi, R.color.fslp_liu_nian_color_qi_chi,
            R.color.fslp_liu_nian_color_liu_bai, R.color.fslp_liu_nian_color_si_lv,
            R.color.fslp_liu_nian_color_ba_bai,
        )

    val palette2019 =
        intArrayOf(
            R.color.fslp_liu_nian_color_jiu_zi, R.color.fslp_liu_nian_color_si_lv,
            R.color.fslp_liu_nian_color_er_hei, R.color.fslp_liu_nian_color_yi_bai,
            R.color.fslp_liu_nian_color_ba_bai, R.color.fslp_liu_nian_color_liu_bai,
            R.color.fslp_liu_nian_color_wu_huang, R.color.fslp_liu_nian_color_san_bi,
            R.color.fslp_liu_nian_color_qi_chi,
        )

    val palette2020 =
        intArrayOf(
            R.color.fslp_liu_nian_color_ba_bai, R.color.fslp_liu_nian_color_san_bi,
            R.color.fslp_liu_nian_color_yi_bai, R.color.fslp_liu_nian_color_jiu_zi,
            R.color.fslp_liu_nian_color_qi_chi, R.color.fslp_liu_nian_color_wu_huang,
            R.color.fslp_liu_nian_color_si_lv, R.color.fslp_liu_nian_color_er_hei,
            R.color.fslp_liu_nian_color_liu_bai,
        )

    val palette2021 =
        intArrayOf(
            R.color.fslp_liu_nian_color_qi_chi, R.color.fslp_liu_nian_color_er_hei,
            R.color.fslp_liu_nian_color_jiu_zi, R.color.fslp_liu_nian_color_ba_bai,
            R.color.fslp_liu_nian_color_liu_bai, R.color.fslp_liu_nian_color_si_lv,
            R.color.fslp_liu_nian_color_san_bi, R.color.fslp_liu_nian_color_yi_bai,
            R.color.fslp_liu_nian_color_wu_huang,
        )

    val palette2022 =
        intArrayOf(
            R.color.fslp_liu_nian_color_liu_bai, R.color.fslp_liu_nian_color_yi_bai,
            R.color.fslp_liu_nian_color_ba_bai, R.color.fslp_liu_nian_color_qi_chi,
            R.color.fslp_liu_nian_color_wu_huang, R.color.fslp_liu_nian_color_san_bi,
            R.color.fslp_liu_nian_color_er_hei, R.color.fslp_liu_nian_color_jiu_zi,
            R.color.fslp_liu_nian_color_si_lv,
        )

    /**
     * Built once at construction; the spread operator copies the returned array into the list.
     */
    val directions = listOf(*R.array.fslp_liunian_items_direction.getStringArrayRes())

    val info2017 = listOf(*R.array.fslp_liunian_items_info2017.getStringArrayRes())

    val info2018 = listOf(*R.array.fslp_liunian_items_info2018.getStringArrayRes())

    val info2019 = listOf(*R.array.fslp_liunian_items_info2019.getStringArrayRes())

    val info2020 = listOf(*R.array.fslp_liunian_items_info2020.getStringArrayRes())

    val info2021 = listOf(*R.array.fslp_liunian_items_info2021.getStringArrayRes())

    val info2022 = listOf(*R.array.fslp_liunian_items_info2022.getStringArrayRes())

    /**
     * Nine booleans per year, the same length as each palette; nothing in this class picks among
     * the YYYY fields, so callers choose the set using selectedYear.
     */
    val flags2017 = listOf(false, true, true, false, true, true, false, false, true)

    val flags2018 = listOf(true, false, false, false, true, false, true, true, true)

    val flags2019 = listOf(true, true, false, true, true, true, false, false, false)

    val flags2020 = listOf(true, false, true, true, false, false, true, false, true)

    val flags2021 = listOf(false, false, true, true, true, true, false, true, false)

    val flags2022 = listOf(true, true, true, true, false, false, false, true, true)

    /**
     * Holds each index from 0 to 8 exactly once, so it can reorder any nine-entry list here
     * without dropping or repeating an entry.
     */
    val order = intArrayOf(8, 1, 2, 7, 0, 3, 6, 5, 4)

    val maxYear = 2022
    val minYear = 2017
    /**
     * Read once when the view model is created, so a year change during its lifetime is not picked
     * up.
     */
    private val currentYear = YearConfig.getInstance().year

    // Current year clamped to the supported range
    var selectedYear = run {
        // For example, a current year of 2025 gives 2022, 2015 gives 2017, and 2020 stays 2020.
        if(currentYear > maxYear) maxYear
        else if(currentYear < minYear) minYear
        else currentYear
    }
    
    
    fun showBanner(activity: Activity, view: ResizableImageView?) {
        // A null view returns before any banner is requested.
        if(view == null) return

        // Only 2019, 2020 and 2021 get their own id; 2017, 2018 and 2022 all fall to the 2022 id.
        val sid = when(selectedYear) {
            2019 -> "liunian_detail_banner_2019"
            2020 -> "liunian_detail_banner_2020"
            2021 -> "liunian_detail_banner_2021"
            else -> "liunian_detail_banner_2022"
        }

        // The empty string and the drawable resource are the same for every year; only sid
        // changes.
        LorneToHelper.newInstance().bindBanner(view, activity,
            sid, "",
            R.drawable.fslp_mll_liunain_2020_banner) }


    /**
     * Returns the neighboring year without assigning selectedYear, so the caller must store it; at
     * the ends it returns the same year, e.g. 2017 with previous=true gives 2017 and 2022 going
     * forward gives 2022.
     */
    fun stepYear(previous: Boolean): Int = when {
        previous -> if(selectedYear > minYear) selectedYear -1 else selectedYear
        else -> if(selectedYear < maxYear) selectedYear + 1 else selectedYear
    }
}
