/*
 * Wraps one Facebook Audience Network interstitial as a BaseAdInfo so a host view can load and
 * show it. requestAd creates the InterstitialAd and registers a listener whose callbacks update
 * the shared loaded, pending and shown flags and forward events to mCallback. showAd either shows
 * the loaded ad or, when nothing is ready, records a pending show that onAdLoaded later honours.
 */
package oms.mmc.gmad.ad.view.fullscreen

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.widget.Toast
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import oms.mmc.gmad.ad.view.base.BaseAdInfo

class FacebookFullScreenAd(private val context: Context, private val adUnitId: String) : BaseAdInfo() {
    private var interstitialAd: InterstitialAd? = null

    init {
        // Construction fails when adUnitId is null or empty, so callers must check the id first,
        // as FullScreenAdView.buildAdList does.
        if (TextUtils.isEmpty(adUnitId)) {
            throw NullPointerException("广告单元id为空")
        }
    }


    override fun getCurrentType(): Int {
        // Type 1 matches the Facebook branch of FullScreenAdView.buildAdList and is passed along
        // with load failures.
        return 1
    }

    override fun isUnavailable(): Boolean {
        return interstitialAd == null
    }

    override fun onDestroy() {
        if (isReleasable()) {
            releaseAd()
        }
        super.onDestroy()
    }

    override fun simpleName(): String {
        return "FacebookFullScreenAd"
    }

    /**
     * Destroys the SDK object and clears the loaded flag, so isUnavailable becomes true and a
     * later showAd takes the pending branch.
     */
    private fun releaseAd() {
        interstitialAd?.destroy()
        interstitialAd = null
        markAdDataLoaded(false)
    }

    override fun requestAd() {
        // A call made while a request is in flight returns here; otherwise a new InterstitialAd
        // replaces the field before loading starts.
        if (isRequesting()) {
            return
        }
        setRequesting(true)
        val ad = InterstitialAd(context, adUnitId)
        interstitialAd = ad
        ad.loadAd(ad.buildLoadAdConfig()
            .withAdListener(object : InterstitialAdListener {

                override fun onInterstitialDisplayed(ad: Ad?) {

                }

                override fun onInterstitialDismissed(ad: Ad?) {
                    releaseAd()
                    mCallback?.onClickClose(this@FacebookFullScreenAd)
                }

                override fun onError(ad: Ad?, adError: AdError?) {
                    releaseAd()
                    mCallback?.onAdLoadFailed(this@FacebookFullScreenAd, getCurrentType(), adError?.errorCode
                        ?: 0, adError?.errorMessage ?: "")
                }

                override fun onAdLoaded(ad: Ad?) {
                    markAdDataLoaded(true)
                    mCallback?.onLoadSuccess(this@FacebookFullScreenAd)
                    // In preload-only mode the ad stays loaded without being shown, unless an
                    // earlier showAd left a pending show.
                    if (isPreloadOnly() && !isShowPending()) {
                        return
                    }
                    // The context is cast to Activity; the ad is shown only while that activity is
                    // not finishing, but the pending flag is cleared and the ad marked shown
                    // either way.
                    if (!(context as Activity).isFinishing) {
                        showAd()
                    }
                    setShowPending(false)
                    setAdShown(true)
                }

                override fun onAdClicked(ad: Ad?) {
                    mCallback?.onAdClick(this@FacebookFullScreenAd)
                }

                override fun onLoggingImpression(ad: Ad?) {
                    mCallback?.onAdShow(this@FacebookFullScreenAd)
                }

            }).build())
    }

    override fun showAd() {
        if (interstitialAd == null || !isAdDataLoaded) {
            setShowPending(true)

            logD("Ad wasn't loaded.")
            Toast.makeText(context, "Ad wasn't loaded.", Toast.LENGTH_SHORT).show()
        } else {
            interstitialAd?.show()
            setAdShown(true)
        }
    }
}
