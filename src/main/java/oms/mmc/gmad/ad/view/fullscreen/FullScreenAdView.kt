/*
 * Hosts full-screen interstitials from Google and Facebook and, in splash mode, turns them into a
 * timed splash screen. buildAdList turns the request list into ad wrappers, whose callbacks then
 * drive a main-thread handler. A shown ad schedules finishRunnable after delayMillis, a click
 * cancels it, and a manual close reports onSplashAdFinished directly. The timed path finishes the
 * current activity, then notifies listeners and destroys the view 500 ms later.
 */
package oms.mmc.gmad.ad.view.fullscreen

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import java.util.Arrays
import oms.mmc.gmad.ActivityRecordManager
import oms.mmc.gmad.ad.view.base.BaseAdInfo
import oms.mmc.gmad.ad.view.base.BaseAdView

/**
 * 用于展示开屏广告的view
 *
 * 开屏广告展示完毕后会发送一个 [BaseAdView.AdViewListener.onSplashAdFinished] 的回调
 */
class FullScreenAdView : BaseAdView {


    /**
     * Set once the timed finish has run, so a close callback arriving afterwards does not send
     * onSplashAdFinished a second time.
     */
    private var finishRequested = false

    /**
     * 用于延时结束的handler
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * 默认时长四秒
     */
    private var delayMillis: Long = 4 * 1000

    /**
     * Kept as a field so the same instance that was posted can be cancelled with removeCallbacks.
     */
    private val finishRunnable = Runnable { requestFinish() }

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attributeSet: AttributeSet) : this(context, attributeSet, 0)

    constructor(
            context: Context,
            attrs: AttributeSet?,
            defStyle: Int
    ) : super(context, attrs, defStyle)

    /**
     * The flag is set right after finishActivity posts its delayed notification, so it is already
     * true when that notification runs.
     */
    private fun requestFinish() {
        finishActivity()
        finishRequested = true
    }

    /**
     * 结束当前的Activity
     */
    private fun finishActivity() {
        val currentActivity = ActivityRecordManager.getInstance().currentActivity
        currentActivity?.finish()
        // activity结束以后 再结束广告
        handler.postDelayed({
            notifyFinishedAndDestroy()
        }, 500)
    }

    private fun notifyFinishedAndDestroy() {
        for (adViewListener in mAdViewListener) {
            adViewListener.onSplashAdFinished()
        }
        destroy()
    }

    /**
     * Entries are matched as 0 for Google and 1 for Facebook, the values the wrappers return from
     * getCurrentType. Other values and empty IDs are skipped, so the wrapper constructors never
     * throw here. Example: the entries 1 and 0 with only a Google ID set yield just the Google
     * wrapper, and list order is kept.
     */
    override fun buildAdList() {
        mRequestAdList = ArrayList()
        requestList.forEach {
            val type = it.toInt()
            mRequestAdList?.let { list ->
                var info: BaseAdInfo? = null
                when (type) {
                    0 -> if (!TextUtils.isEmpty(mGoogleCodeId)) {
                        info = GoogleFullScreenAd(context, mGoogleCodeId!!)
                    }
                    1 -> if (!TextUtils.isEmpty(mFacebookCodeId)) {
                        info = FacebookFullScreenAd(context, mFacebookCodeId!!)
                    }
                }
                if (info != null) {
                    list.add(info)
                }
            }
        }
        printLog("requestList==" + Arrays.toString(mRequestAdList?.toTypedArray()))
    }


    /**
     * These two exact code and message pairs are reported to listeners as still loading and are
     * not passed to the base failure handling.
     */
    override fun onAdLoadFailed(adInfo: BaseAdInfo, adType: Int, adCode: Int, msg: String) {
        when {
            adCode == -2 && "ad is not init yet" == msg -> for (adViewListener in mAdViewListener) {
                adViewListener.onFullScreenAdViewStillLoading()
            }
            adCode == -1 && "ad is still loading, please wait" == msg -> for (adViewListener in mAdViewListener) {
                adViewListener.onFullScreenAdViewStillLoading()
            }
            else -> super.onAdLoadFailed(adInfo, adType, adCode, msg)
        }

    }

    override fun onAdShow(adInfo: BaseAdInfo) {
        super.onAdShow(adInfo)
        if (isSplashMode()) {
            // With the default 4000 ms, the activity is finished four seconds after the impression
            // unless a click cancels it first.
            handler.postDelayed(finishRunnable, delayMillis)
        }
    }


    override fun onAdClick(adInfo: BaseAdInfo) {
        super.onAdClick(adInfo)
        if (isSplashMode()) {
            // After a click the activity is no longer finished automatically.
            handler.removeCallbacks(finishRunnable)
        }
    }

    override fun onClickClose(adInfo: BaseAdInfo) {
        super.onClickClose(adInfo)
        if (isSplashMode() && !finishRequested) {
            // 手动点击 关闭广告
            for (adViewListener in mAdViewListener) {
                adViewListener.onSplashAdFinished()
            }
            handler.removeCallbacks(finishRunnable)
        }
    }

    companion object
}
