/*
 * Rewarded interstitial version of the base ad lifecycle. It loads through
 * RewardedInterstitialAd.load, forwards the SDK's success and failure callbacks into the base
 * class's handlers, shows each ad with the reward listener, and attaches the base's full-screen
 * callback. Its type name is set in init, which runs after the base constructor has already
 * started the first load.
 */
package oms.mmc.gmad.video

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback

/**
 * 激励视频生命监听类
 */
class GoogleInterstitialVideoLifeCallback(activity: Activity, vararg videoUnitId: String) :
    BaseGoogleVideoLifeCallback<RewardedInterstitialAd>(activity, videoUnitId) {

    init {
        setAdTypeName("RewardedInterstitialAd")
    }

    override fun loadAd(
        context: Context,
        adUnitId: String,
        adRequest: AdRequest,
        onAdLoaded: (RewardedInterstitialAd) -> Unit,
        onAdFailedToLoad: (LoadAdError) -> Unit
    ) {
        RewardedInterstitialAd.load(context,
            adUnitId,
            adRequest,
            object : RewardedInterstitialAdLoadCallback() {
                // Results go straight to the base handlers, which own the request flags, the
                // pending show and the retry logic.
                override fun onAdLoaded(ad: RewardedInterstitialAd) {
                    handleAdLoaded(ad)
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    handleLoadAdError(adError)
                }
            })
    }

    override fun adShow(
        ad: RewardedInterstitialAd,
        activity: Activity,
        listener: OnUserEarnedRewardListener
    ) {
        ad.show(activity, listener)
    }

    override fun setAdFullScreenContentCallback(
        ad: RewardedInterstitialAd, callback: FullScreenContentCallback
    ) {
        ad.fullScreenContentCallback = callback
    }

}
