/*
 * Runs one Google full-screen rewarded ad for an activity: it starts loading as soon as it is
 * built, keeps the loaded ad, and shows it when showRewardAd is called, with a loading dialog up
 * while the user waits. Subclasses supply the format-specific load, show and callback wiring and
 * send load results into handleAdLoaded or handleLoadAdError. Shared flags track whether a request
 * is in flight, whether a show is pending, and whether the current load was abandoned, either by
 * the user closing the dialog or after repeated errors. After each ad is dismissed or fails to
 * show, the state is reset and the next ad is preloaded.
 */
package oms.mmc.gmad.video

import android.app.Activity
import android.content.Context
import android.widget.Toast
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import oms.mmc.gmad.event.FireBaseEventUpload
import oms.mmc.util.UrlBuilder

abstract class BaseGoogleVideoLifeCallback<T>(
    /**
     * 激活管理器绑定的page对象，用于激励回调，以及加载动画绑定
     */
    private var activity: Activity,
    /**
     * 谷歌广告单元ID
     */
    adUnitIds: Array<out String>
) {

    companion object

    /**
     * 广告单元ID列表
     * 优先使用第一个，如果加载失败，按序往后错误。
     */
    private val adUnitIds: Array<out String> = adUnitIds

    private var adUnitIndex = 0

    private var rewardedAd: T? = null

    private var isRequestingAd = false
    private var showWhenLoaded = false
    private var isAdLoaded = false
    private var isLoadAbandoned = false
    private var retryCount = 0
    private var isLoadingDialogShowing = false
    var isAutoLoad = true

    private var adTypeName = "RewardedAd"
    private var loadingDialog: LoadingDialog? = null
    private var isDebug = false

    /**
     * 激励回调
     */
    var getRewardCallback: ((RewardItem) -> Unit)? = null

    /**
     * 激励广告加载失败
     */
    var loadFailCallback: ((String) -> Unit)? = null

    /**
     * 广告配置失败
     */
    var configFailCallback: ((String) -> Unit)? = null

    /**
     * Runs during base construction, so the first load starts before any subclass init block runs,
     * including the one that sets the type name.
     */
    init {
        requestAd()
    }

    fun setDebug(isDebug: Boolean) {
        this.isDebug = isDebug
    }

    /**
     * 展示激励视频
     */
    fun showRewardAd() {
        // A dialog that is already up means a show is under way, so repeated taps are ignored
        // until it is dismissed.
        if (isLoadingDialogShowing) {
            return
        }
        showLoadingDialog()
        FireBaseEventUpload.uploadEvent(activity, "videoAd_request_show")
        rewardedAd?.let {
            showAd(it)
        } ?: let {
            // A load is already in flight, so mark it to be shown when it arrives and clear any
            // earlier abandonment, so that the late result is kept and not dropped.
            if (isRequestingAd) {
                showWhenLoaded = true
                isLoadAbandoned = false
                logMessage("The rewarded ad wasn't ready yet.")
                return
            }
            // Nothing is cached and nothing is loading, for example after an abandoned load: clear
            // every flag and the retry counter, then start a new load.
            resetState()
            createAndLoadRewardedAd()
        }
    }

    private fun requestAd() {
        createAndLoadRewardedAd()
        FireBaseEventUpload.uploadEvent(activity, "videoAd_request_ad")
    }

    private fun createAndLoadRewardedAd() {
        // At most one load request is outstanding; the flag is cleared by the result handlers or
        // by resetState.
        if (isRequestingAd) {
            return
        }
        isRequestingAd = true
        val adUnitId: String = nextAdUnitId()
        logMessage("Start to load ad unit id($adUnitId).")
        val adRequest = AdRequest.Builder().build()
        loadAd(activity, adUnitId, adRequest, onAdLoaded = {
            handleAdLoaded(it)
        }, onAdFailedToLoad = {
            handleLoadAdError(it)
        })
    }

    /**
     * Round-robin over the unit ids: with ids a and b, successive calls return a, b, a. resetState
     * does not reset the index, so the rotation carries across cycles. An empty array throws.
     */
    private fun nextAdUnitId(): String {
        if (adUnitIds.isEmpty()) {
            throw IllegalArgumentException("Ad unit id is not null")
        }
        if (adUnitIndex >= adUnitIds.size) {
            adUnitIndex = 0
        }
        return adUnitIds[adUnitIndex++]
    }

    /**
     * Returns every flag and the retry counter to their idle values and closes the dialog; the
     * cached ad and the unit index are kept.
     */
    private fun resetState() {
        isRequestingAd = false
        isLoadingDialogShowing = false
        showWhenLoaded = false
        isAdLoaded = false
        isLoadAbandoned = false
        retryCount = 0
        dismissLoadingDialog()
    }

    private fun showAd(ad: T) {
        // Clear the pending-show flag so that a later load result does not trigger another show.
        showWhenLoaded = false
        dismissLoadingDialog()
        adShow(ad, activity, OnUserEarnedRewardListener { item -> onRewardEarned(item) })
    }

    protected open fun handleAdLoaded(ad: T) {
        // Results of an abandoned load are dropped: the ad is not cached and all flags go back to
        // idle.
        if (isLoadAbandoned) {
            resetState()
            return
        }
        logMessage("Ad loaded.")
        isRequestingAd = false
        isAdLoaded = true
        // Dismissal or failure to show resets the state and starts preloading the next ad. A
        // successful show clears the cache, so the same ad is not offered again.
        setAdFullScreenContentCallback(ad, object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                logMessage("Ad was dismissed.")
                resetState()
                createAndLoadRewardedAd()
                dismissLoadingDialog()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError?) {
                logMessage("Ad failed to show.")
                rewardedAd = null
                resetState()
                createAndLoadRewardedAd()
                loadFailCallback?.invoke(adError?.message ?: "加载广告失败")
            }

            override fun onAdImpression() {
                logMessage("Ad Impression.")
            }

            override fun onAdShowedFullScreenContent() {
                logMessage("Ad was showed.")
                rewardedAd = null
            }
        })
        this.rewardedAd = ad
        // Deliver a show that was requested while this load was still in flight.
        if (showWhenLoaded) {
            showAd(ad)
        }
    }

    protected open fun handleLoadAdError(adError: LoadAdError?) {
        if (isLoadAbandoned) {
            resetState()
            return
        }
        isRequestingAd = false
        isAdLoaded = false
        // Codes 0 and 3 end this cycle without a retry: the load is marked abandoned, the
        // callbacks are told and the dialog is closed. Every other code goes to retryLoad.
        if (adError?.code == 0) {
            logMessage("An invalid response was received from the ad server.")
            isLoadAbandoned = true
            showToast("从广告服务器收到无效的响应，请检查后再试。")
            loadFailCallback?.invoke(adError.message)
            dismissLoadingDialog()
        } else if (adError?.code == 3) {
            logMessage("Please check your ad unit id again.")
            isLoadAbandoned = true
            showToast("无效广告ID，请检查后再试")
            configFailCallback?.invoke("无效广告ID，请检查后再试")
            loadFailCallback?.invoke(adError.message)
            dismissLoadingDialog()
        } else {
            adError?.message?.let { logMessage(it) }
            retryLoad()
        }
    }

    private fun retryLoad() {
        // The first failure raises retryCount to 1, the second to 2, and the third gives up. One
        // cycle therefore makes at most three load attempts, each on the next unit id.
        if (retryCount >= 2) {
            dismissLoadingDialog()
            this.isLoadAbandoned = true
            loadFailCallback?.invoke("加载广告失败")
            return
        }
        retryCount++
        logMessage("Retry load ad, retry count = $retryCount.")
        createAndLoadRewardedAd()
    }

    private fun onRewardEarned(rewardItem: RewardItem) {
        getRewardCallback?.invoke(rewardItem)
        logMessage("User earned the reward.")
    }

    private fun logMessage(message: String) {
    }

    private fun showToast(info: String) {
        if (isDebug) {
            Toast.makeText(activity, info, Toast.LENGTH_SHORT).show()
        }
    }

    private fun showLoadingDialog() {
        // Skip when the activity can no longer host a dialog.
        if (UrlBuilder.isActivityInvalid(activity)) {
            return
        }
        dismissLoadingDialog()
        // dismissLoadingDialog clears isLoadingDialogShowing before dismissing. So only a close by
        // the user, while the flag is still set, marks the pending load abandoned.
        loadingDialog = LoadingDialog.createLoading(activity) {
            if (isLoadingDialogShowing) {
                isLoadAbandoned = true
            }
            isLoadingDialogShowing = false
        }
        loadingDialog?.let {
            if (!it.isShowing) {
                isLoadingDialogShowing = true
                loadingDialog?.show()
            }
        }

    }

    private fun dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog?.isShowing == true) {
            isLoadingDialogShowing = false
            loadingDialog?.dismiss()
        }
    }

    /**
     * Replaces the activity used by later loads, dialogs and shows.
     */
    fun bindActivity(activity: Activity) {
        this.activity = activity
    }

    protected fun setAdTypeName(adTypeName: String) {
        this.adTypeName = adTypeName
    }

    /**
     * Must start an asynchronous load and report its outcome to handleAdLoaded or
     * handleLoadAdError. Until one of them runs, isRequestingAd stays set and further loads are
     * skipped.
     */
    protected abstract fun loadAd(
        context: Context,
        adUnitId: String,
        adRequest: AdRequest,
        onAdLoaded: (T) -> Unit,
        onAdFailedToLoad: (LoadAdError) -> Unit,
    )

    protected abstract fun setAdFullScreenContentCallback(
        ad: T, callback: FullScreenContentCallback
    )

    protected abstract fun adShow(
        ad: T, activity: Activity, listener: OnUserEarnedRewardListener
    )
}
