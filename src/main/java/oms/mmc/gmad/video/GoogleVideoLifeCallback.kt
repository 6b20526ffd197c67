/*
 * Plain rewarded-ad version of the base ad lifecycle. It loads through RewardedAd.load, passes the
 * SDK's success and failure callbacks to the base class's handlers, shows each ad with the reward
 * listener, and attaches the base's full-screen callback. The type name keeps the base default.
 */
package oms.mmc.gmad.video

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

/**
 * 激励视频生命监听类
 */
class GoogleVideoLifeCallback(activity: Activity, vararg videoUnitId: String) : BaseGoogleVideoLifeCallback<RewardedAd>(activity, videoUnitId) {

    override fun loadAd(context: Context, adUnitId: String, adRequest: AdRequest, onAdLoaded: (RewardedAd) -> Unit, onAdFailedToLoad: (LoadAdError) -> Unit) {
        // Each load reports one outcome, and that outcome clears the base class's in-flight flag.
        RewardedAd.load(context, adUnitId, adRequest, object : RewardedAdLoadCallback() {
            override fun onAdLoaded(ad: RewardedAd) {
                handleAdLoaded(ad)
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                handleLoadAdError(adError)
            }
        })
    }

    override fun adShow(ad: RewardedAd, activity: Activity, listener: OnUserEarnedRewardListener) {
        ad.show(activity, listener)
    }

    override fun setAdFullScreenContentCallback(ad: RewardedAd, callback: FullScreenContentCallback) {
        ad.fullScreenContentCallback = callback
    }
}
