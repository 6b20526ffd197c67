/*
 * Builds the compass chooser list. The data type read from a Bundle decides which of three
 * repository callbacks run, each wrapped as a suspend call. The chosen calls run in parallel, and
 * their results are arranged into titled sections and handed to the callback. readTypeFromBundle
 * must run before loadData, since loadData reads dataType to choose its requests. callback must be
 * set before the results arrive, or they are dropped.
 */
package oms.mmc.fslp.compass.viewmodel

import android.app.Activity
import android.os.Bundle
import app.ext.getStringRes
import app.state2.AppStateHolder
import com.velviria.lorneto.pass.module.bean.CompassBackgroundImageBean
import com.velviria.lorneto.pass.module.bean.CompassBean
import com.velviria.lorneto.pass.ui.viewmodel.CompassDataRepository
import kotlin.coroutines.resume
import kotlinx.coroutines.async
import kotlinx.coroutines.suspendCancellableCoroutine
import oms.mmc.fast.vm.BaseViewModel
import oms.mmc.fslp.compass.R
import oms.mmc.fslp.compass.entiy.CompassChooseBackgroundBean
import oms.mmc.fslp.compass.entiy.CompassChooseHdBean
import oms.mmc.fslp.compass.entiy.CompassChooseNormalBean
import oms.mmc.fslp.compass.entiy.CompassChooseTitleBean

class ChooseCompassViewModel : BaseViewModel() {
    // 0 全部 1 普通罗盘  2 背景图

    var callback: ((List<Any>) -> Unit)? = null

    /**
     * Stays "0" until readTypeFromBundle runs, so by default loadData requests all three lists.
     */
    var dataType: String = "0"
        private set

    /**
     * Resumes only if the continuation has not already completed, so a late or repeated repository
     * callback does not resume it a second time.
     */
    private suspend fun requestBackgroundImageList(): List<CompassBackgroundImageBean> =
        suspendCancellableCoroutine { continuation ->
            CompassDataRepository.getInstance().getBackgroundImageList { list ->
                if (!continuation.isCompleted) {
                    continuation.resume(list)
                }
            }
        }

    private suspend fun requestHdCompassList(): List<CompassBean> =
        suspendCancellableCoroutine { continuation ->
            CompassDataRepository.getInstance().getHdCompassList { list ->
                if (!continuation.isCompleted) {
                    continuation.resume(list)
                }
            }
        }

    private suspend fun requestAdList(adCode: String, adPos: String): List<CompassBean> =
        suspendCancellableCoroutine { continuation ->
            CompassDataRepository.getInstance().getAdList(adCode, adPos) { list ->
                continuation.resume(list)
            }
        }

    fun readTypeFromBundle(bundle: Bundle?) {
        // A null bundle gives "0" (all sections), while a bundle with no "type" entry gives "1".
        dataType = bundle?.getString("type", "1") ?: "0"
    }

    fun isBackgroundOnly(): Boolean = dataType == "2"

    private fun preloadImages(list: List<CompassBean>) {
        list.forEach {
            // 预加载图
            if (context is Activity && !(context as Activity).isFinishing) {
                AppStateHolder.getInstance().activityStack?.preloadImage(context as Activity, it.img)
            }
        }
    }

    fun loadData() {
        doUILaunch {
            // The requests start together and are awaited afterwards, so the wait is the slowest
            // request, not the sum. A type other than "0", "1" or "2" starts none and delivers an
            // empty list.
            val adDeferred = if (dataType == "0" || dataType == "1") async {
                requestAdList("", "")
            } else null
            val hdDeferred = if (dataType == "0" || dataType == "1") async {
                requestHdCompassList()
            } else null
            val bgDeferred = if (dataType == "0" || dataType == "2") async {
                requestBackgroundImageList()
            } else null

            val adList = adDeferred?.await()
            val hdList = hdDeferred?.await()
            val bgList = bgDeferred?.await()

            // Sections always come in the order HD, normal, background, each with its title first,
            // whichever request finished first.
            val list = ArrayList<Any>()

            hdList?.let {
                list += CompassChooseTitleBean(R.string.compass_choose_hd_title.getStringRes())
                list += CompassChooseHdBean(it)
            }

            adList?.let {
                list += CompassChooseTitleBean(R.string.compass_choose_normal_title.getStringRes())
                list += CompassChooseNormalBean(it)
                preloadImages(it)
            }

            bgList?.let {
                list += CompassChooseTitleBean(R.string.compass_choose_bg_title.getStringRes())
                list += CompassChooseBackgroundBean(it)
            }

            callback?.invoke(list)
        }
    }
}
