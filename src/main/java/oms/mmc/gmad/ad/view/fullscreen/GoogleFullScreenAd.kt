/*
 * Wraps one Google Mobile Ads interstitial as a BaseAdInfo for the host view. requestAd starts an
 * asynchronous InterstitialAd.load, and the loaded ad is stored only in the load callback. There a
 * FullScreenContentCallback is attached that forwards show, click, dismiss and show-failure events
 * to mCallback. Loading and showAd share the loaded and pending flags, so a show requested before
 * loading finishes is carried out when the load completes.
 */
package oms.mmc.gmad.ad.view.fullscreen

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.widget.Toast
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import oms.mmc.gmad.ad.view.base.BaseAdInfo

class GoogleFullScreenAd(private val context: Context, private val adUnitId: String) : BaseAdInfo() {
    private var interstitialAd: InterstitialAd? = null

    init {
        // Construction fails when adUnitId is null or empty, so callers check the id before
        // constructing.
        if (TextUtils.isEmpty(adUnitId)) {
            throw NullPointerException("广告单元id为空")
        }
    }

    override fun getCurrentType(): Int {
        // Type 0 matches the Google branch of FullScreenAdView.buildAdList.
        return 0
    }

    override fun isUnavailable(): Boolean {
        // The field stays null until a load succeeds and is cleared on dismiss or failure, so this
        // is true both before loading and after release.
        return interstitialAd == null
    }

    override fun onDestroy() {
        if (isReleasable()) {
            releaseAd()
        }
        super.onDestroy()
    }

    override fun simpleName(): String {
        return "GoogleFullScreenAd"
    }

    /**
     * This only drops the reference and clears the loaded flag; no destroy call is made on the SDK
     * object.
     */
    private fun releaseAd() {
        interstitialAd = null
        markAdDataLoaded(false)
    }

    override fun requestAd() {
        if (isRequesting()) {
            return
        }
        setRequesting(true)
        // Unlike the Facebook wrapper, the field is assigned only when loading succeeds, so
        // isUnavailable stays true while the request is in flight.
        InterstitialAd.load(context, adUnitId, AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(mInterstitialAd: InterstitialAd) {
                super.onAdLoaded(mInterstitialAd)
                interstitialAd = mInterstitialAd


                // The callback is attached before showAd can run below, so the first impression
                // and dismissal are reported.
                interstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {

                    override fun onAdDismissedFullScreenContent() {
                        releaseAd()
                        mCallback?.onClickClose(this@GoogleFullScreenAd)
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        releaseAd()
                        // A show failure goes through the same load-failure path, so
                        // FullScreenAdView's still-loading checks also apply to its code and
                        // message.
                        mCallback?.onAdLoadFailed(this@GoogleFullScreenAd, getCurrentType(), adError.code, adError.message)
                    }

                    override fun onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent()
                        mCallback?.onAdShow(this@GoogleFullScreenAd)
                    }

                    override fun onAdClicked() {
                        mCallback?.onAdClick(this@GoogleFullScreenAd)
                    }
                }

                markAdDataLoaded(true)
                mCallback?.onLoadSuccess(this@GoogleFullScreenAd)
                // Preload-only keeps the ad ready without showing it, unless an earlier showAd
                // left a pending show.
                if (isPreloadOnly() && !isShowPending()) {
                    return
                }
                // The ad is shown only while the activity is not finishing, but the pending flag
                // is cleared and the ad marked shown in both cases.
                if (!(context as Activity).isFinishing) {
                    showAd()
                }
                setShowPending(false)
                setAdShown(true)


            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                super.onAdFailedToLoad(adError)
                releaseAd()
                mCallback?.onAdLoadFailed(this@GoogleFullScreenAd, getCurrentType(), adError.code, adError.message)
            }
        })
    }

    override fun showAd() {
        // With nothing loaded, the show is recorded as pending and a toast appears. Example: a
        // showAd call before loading finishes sets the pending flag, so onAdLoaded shows the ad
        // even in preload-only mode.
        if (interstitialAd == null || !isAdDataLoaded) {
            setShowPending(true)
            logD("Ad wasn't loaded.")
            Toast.makeText(context, "Ad wasn't loaded.", Toast.LENGTH_SHORT).show()

        } else {
            // The stored context is cast to Activity because this show call takes an activity.
            interstitialAd?.show(context as Activity)

            setAdShown(true)
        }
    }
}
