/*
 * Holds the chosen year, direction and last loaded data for a yearly analysis screen, and builds
 * sharing from that state. setFangXiang, and setYear for years other than 2020, must be called
 * before getLiuNianData. For years up to 2020 it reads local data through LorneToHelper, keyed by
 * a resource-derived number. Later years are loaded through RemoteDataLoader and mapped by a
 * direction index in liuNianDataOf. The cached liuNianData then becomes the share text when share
 * builds its ShareTask from a screenshot file in the cache directory.
 */
package oms.mmc.fortune.viewmodel

import android.app.Activity
import android.content.Context
import android.graphics.BitmapFactory
import app.ext.getInteger
import app.ext.getStringRes
import app.lorneto.CacheDirs
import app.lorneto.LorneToHelper
import com.velviria.lorneto.lib_base.impl.CommonData.FangXiang
import com.velviria.lorneto.pass.module.ShareTask
import com.velviria.lorneto.pass.module.bean.LiunianData
import com.velviria.lorneto.pass.ui.dialog.NetworkDialog
import com.velviria.lorneto.pass.view.ResizableImageView
import oms.mmc.fast.vm.BaseViewModel
import oms.mmc.fortune.R
import oms.mmc.fortune.bean.HaoYunFengShuiZhenBean
import oms.mmc.fortune.ui.activity.LiuNianAnalysisActivity
import oms.mmc.util.NetworkStateChecker
import remote.RemoteDataLoader
import java.io.File

class LiuNianAnalysisViewModel : BaseViewModel() {
    /**
     * The default 2020 sends getLiuNianData down the local path until setYear gives a later year.
     */
    private var year = 2020
    /**
     * Holds the result of the last load, or null. buildShareParams reads it, and each load
     * overwrites it even when the new value is null.
     */
    private var liuNianData: LiunianData? = null
    /**
     * While this is null, getLiuNianData returns without loading and without calling its callback.
     */
    private var fangXiang: FangXiang? = null

    fun showBanner(activity: Activity, imageView: ResizableImageView?) {
        // With no view there is nothing to bind, so the banner is skipped.
        if (imageView == null) {
            return
        }
        LorneToHelper.newInstance().bindBanner(
            imageView,
            activity,
            "liunian_detail_banner_2022",
            "",
            R.drawable.fslp_mll_liunain_2020_banner
        )
    }

    private fun buildShareParams(activity: Activity): ShareTask.ShareParams {
        val shareParams = ShareTask.ShareParams()
        // The screenshot is expected at cache directory + separator + the activity's simple class
        // name + ".shot". decodeFile returns null when the file is absent or unreadable, so the
        // bitmap may be null.
        val file = File(CacheDirs.getCacheDirectory(activity).toString() + File.separator + LiuNianAnalysisActivity::class.java.simpleName + ".shot")
        val bitmap = BitmapFactory.decodeFile(file.absolutePath)
        shareParams.bitmap = bitmap
        val year = year
        // Years 2017–2022 each get their own title, and any other year falls back to the 2022
        // title; for example, 2016 and 2025 both share as 2022.
        val tempTitleId = when (year) {
            2017 -> R.string.fslp_share_title_ln_2017
            2018 -> R.string.fslp_share_title_ln_2018
            2019 -> R.string.fslp_share_title_ln_2019
            2020 -> R.string.fslp_share_title_ln_2020
            2021 -> R.string.fslp_share_title_ln_2021
            2022 -> R.string.fslp_share_title_ln_2022
            else -> R.string.fslp_share_title_ln_2022
        }
        shareParams.title = tempTitleId.getStringRes()
        // This is null when nothing has been loaded yet.
        shareParams.text = liuNianData?.fenxi

        shareParams.backgroundMain = com.velviria.lorneto.R.drawable.fslp_share_bg_main
        shareParams.backgroundRepeat = com.velviria.lorneto.R.drawable.fslp_share_bg_repeat

        shareParams.from = ShareTask.ShareParams.From.LIUNIAN
        return shareParams
    }

    fun share(context: Activity) {
        // The params, and so the screenshot decode, are built before the network check, so they
        // are ready in both branches.
        val shareParams = buildShareParams(context)
        val task = ShareTask(context, shareParams)

        if (!NetworkStateChecker.isNetworkAvailable(context, false)) {
            // When offline, the share runs only if the dialog reports 1. Any other result drops
            // it.
            val dialog = NetworkDialog(context, oms.mmc.R.style.OMSMMCDialog) {
                if (it == 1) {
                    task.execute()
                }
            }
            dialog.show()
        } else {
            task.execute()
        }
    }

    fun setYear(year: Int) {
        this.year = year
    }

    /**
     * Maps a direction to an integer resource value. Null returns 0 without a resource lookup, and
     * INVALID maps to fw_3.
     */
    fun getFangWeiNumber(fangXiang: FangXiang?): Int {
        val tempFangWeiId = when (fangXiang) {
            FangXiang.NORTH_WEST -> com.velviria.lorneto.R.integer.fslp_id_fw_4
            FangXiang.NORTH -> com.velviria.lorneto.R.integer.fslp_id_fw_8
            FangXiang.NORTH_EAST -> com.velviria.lorneto.R.integer.fslp_id_fw_6
            FangXiang.WEST -> com.velviria.lorneto.R.integer.fslp_id_fw_5
            FangXiang.INVALID -> com.velviria.lorneto.R.integer.fslp_id_fw_3
            FangXiang.EAST -> com.velviria.lorneto.R.integer.fslp_id_fw_1
            FangXiang.SOUTH_WEST -> com.velviria.lorneto.R.integer.fslp_id_fw_9
            FangXiang.SOUTH -> com.velviria.lorneto.R.integer.fslp_id_fw_7
            FangXiang.SOUTH_EAST -> com.velviria.lorneto.R.integer.fslp_id_fw_2
            else -> return 0
        }
        return tempFangWeiId.getInteger()
    }

    fun setFangXiang(fangXiang: FangXiang?) {
        this.fangXiang = fangXiang
    }

    fun getLiuNianData(context: Context, callback: (LiunianData) -> Unit) {
        // A missing direction means neither source is consulted.
        val currentFangXiang = fangXiang ?: return
        // Years up to and including 2020 load synchronously from local data. From 2021 on, the
        // result arrives in the loader's callback.
        if (year <= 2020) {
            liuNianData = LorneToHelper.getLiunianData(context, getFangWeiNumber(currentFangXiang), year)

            // The callback fires only for non-null data, so a failed local lookup gives no signal
            // to the caller.
            if (liuNianData != null) {
                callback(liuNianData!!)
            }
        } else {
            RemoteDataLoader.loadLorneToZhen(year.toString()) {
                liuNianData = liuNianDataOf(it)
                if (liuNianData != null) {
                    callback(liuNianData!!)
                }
            }
        }
    }

    /**
     * Turns a remote bean into LiunianData by picking the direction's entry in haoYunBuJu.dec.
     * This index table differs from getFangWeiNumber; for example, NORTH_EAST is index 8 here but
     * maps to fw_6 there. The method returns null only when fangXiang is unset.
     */
    private fun liuNianDataOf(bean: HaoYunFengShuiZhenBean): LiunianData? {
        val fangXiang1 = fangXiang ?: return null
        val liuNianData = LiunianData()
        // index of the direction within the HaoYunBuJu entries
        var number = 0
        when (fangXiang1) {
            FangXiang.NORTH_EAST -> number = 8
            FangXiang.EAST -> number = 1
            FangXiang.SOUTH_EAST -> number = 2
            FangXiang.SOUTH -> number = 3
            FangXiang.SOUTH_WEST -> number = 4
            FangXiang.WEST -> number = 5
            FangXiang.NORTH_WEST -> number = 6
            FangXiang.NORTH -> number = 7
            FangXiang.INVALID -> number = 9
        }
        // fangwei stays null if any level of the chain is missing.
        liuNianData.fangwei = bean.haoYunBuJu?.dec?.get(number)?.title
        // The text is the last string of the entry's first sub-entry, defaulting to "" when any
        // level is missing.
        liuNianData.fenxi = bean.haoYunBuJu?.dec?.get(number)?.dec?.firstOrNull()?.dec?.lastOrNull() ?: ""
        return liuNianData
    }

    fun getLiuNianData(): LiunianData? {
        return liuNianData
    }

    fun setLiuNianData(liuNianData: LiunianData?) {
        this.liuNianData = liuNianData
    }


}
