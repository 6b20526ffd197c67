/*
 * Hands out freshly built ad views per ad type to callers through callbacks. loadAd queues the
 * caller's callback in a per-type list. Unless that type is already flagged as loading,
 * notifyCallbacks then drains the list on the calling thread, building a new view for each queued
 * callback and passing it in. The view kind is picked from the type string, and an unknown type
 * yields null. A failure reported by any view drops both the queued callbacks and the loading flag
 * for its type, so the next loadAd starts from a new empty list.
 */
package com.velviria.lorneto.lib_base.utils

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.velviria.lorneto.lib_base.R
import java.util.concurrent.ConcurrentHashMap
import oms.mmc.gmad.ad.view.banner.BannerAdView
import oms.mmc.gmad.ad.view.base.BaseAdInfo
import oms.mmc.gmad.ad.view.base.BaseAdView
import oms.mmc.gmad.ad.view.card.NativeAdView
import oms.mmc.gmad.ad.view.fullscreen.FullScreenAdView

class AdViewLoader() {
    private var enabled = true
    /**
     * Queued callbacks per ad type; an entry is removed from its list once that callback has been
     * invoked.
     */
    private val adCallbacks = ConcurrentHashMap<String, MutableList<(BaseAdView?) -> Unit>>()
    /**
     * True only while notifyCallbacks is draining that type's list; an absent entry reads as not
     * loading.
     */
    private val loadingStates = ConcurrentHashMap<String, Boolean>()
    /**
     * 暴露的对外调用
     */
    fun loadAd(context: Context, type: String, googleId: String, callback: (BaseAdView?) -> Unit) {
        // Ensure we always operate on a MutableList stored in adCallbacks, even on first creation.
        val list = adCallbacks.getOrPut(type) { mutableListOf<(BaseAdView?) -> Unit>() }
        enqueueCallback(context, list, type, googleId, callback)
    }
    private fun enqueueCallback(
        adContext: Context,
        requires: MutableList<(BaseAdView?) -> Unit>,
        type: String,
        googleIdValue: String,
        require: (BaseAdView?) -> Unit
    ) {
        requires.add(require)
        // A callback added while its type is flagged as loading is left in the list, and this call
        // does not drain it.
        if (loadingStates[type] == true) return
        loadingStates[type] = true
        notifyCallbacks(adContext, requires, type, googleIdValue)
    }
    private fun notifyCallbacks(
        adContext: Context,
        requires: MutableList<(BaseAdView?) -> Unit>,
        type: String,
        googleIdValue: String
    ) {
        // Each queued callback gets its own new ad view and is removed only after it returns; with
        // two callbacks queued for type "2", two NativeAdView instances are built and started.
        val it = requires.iterator()
        while (it.hasNext()) {
            val callback = it.next()
            callback.invoke(createAdView(adContext, requires, type, googleIdValue))
            it.remove()
        }
        // Reset after the drain so the next loadAd for this type drains again.
        loadingStates[type] = false
    }
    private fun createAdView(
        context: Context,
        requires: MutableList<(BaseAdView?) -> Unit>,
        type: String,
        googleIdValue: String
    ): BaseAdView? {
        // Type strings map to view kinds: "1" is full screen, "2" is native and "4" is banner; for
        // example "3" makes the callback receive null.
        return when (type) {
            "1" -> createFullScreenAdView(context, requires, type, googleIdValue)
            "2" -> createNativeAdView(context, requires, type, googleIdValue)
            "4" -> createBannerAdView(context, requires, type, googleIdValue)
            else -> null
        }
    }

    private fun createBannerAdView(context: Context, requires: MutableList<(BaseAdView?) -> Unit>, type: String, googleIdValue: String): BannerAdView {
        logDebug("generateBannerAdView, type=$type, requires=$requires")
        val adView = BannerAdView(context)
        // The lifecycle observer is attached only when the context is a FragmentActivity; other
        // contexts get a view without it.
        if (context is FragmentActivity) {
            adView.addLifecycleObserver(context)
        }
        adView.addOnAdViewListener(object : BaseAdView.AdViewListener() {
            override fun onAdFailed(errorCode: Int) {
                super.onAdFailed(errorCode)
                // Failure forgets every callback still queued for this type, along with its
                // loading flag.
                clearAdState(type)
            }
        })
        adView.setBackgroundResource(R.drawable.base_dialog_gm_ad_bg)
        // The googleIdValue passed to loadAd goes straight into the view's settings before
        // start().
        adView.setUpSettings(googleIdValue, null)
        adView.setIsJustLoadAd(true)
        adView.start()
        return adView
    }


    private fun createFullScreenAdView(context: Context, requires: MutableList<(BaseAdView?) -> Unit>, type: String, googleIdValue: String): FullScreenAdView {
        logDebug("generateFullScreenAdView, type=$type, requires=$requires")
        val adView = FullScreenAdView(context)
        if (context is FragmentActivity) {
            adView.addLifecycleObserver(context)
        }
        adView.addOnAdViewListener(object : BaseAdView.AdViewListener() {
            override fun onAdFailed(errorCode: Int) {
                super.onAdFailed(errorCode)
                clearAdState(type)
            }
        })
        adView.setUpSettings(googleIdValue, null)
        adView.setIsJustLoadAd(true)
        adView.start()
        return adView
    }

    private fun createNativeAdView(context: Context, requires: MutableList<(BaseAdView?) -> Unit>, type: String, googleIdValue: String): NativeAdView {
        logDebug("generateNativeAdView, type=$type, requires=$requires")
        val adView = NativeAdView(context)
        if (context is FragmentActivity) {
            adView.addLifecycleObserver(context)
        }
        adView.addOnAdViewListener(object : BaseAdView.AdViewListener() {
            // Each shown native ad sends an Adjust event tagged with the ad's current type as the
            // AdType callback parameter.
            override fun onAdShow(adInfo: BaseAdInfo) {
                super.onAdShow(adInfo)
                val adjustEvent = AdjustEvent("op3v8x")
                adjustEvent.addCallbackParameter("AdType", adInfo.currentType.toString())
                Adjust.trackEvent(adjustEvent)
            }

            // Clicks are tracked the same way under a separate Adjust event token.
            override fun onAdClicked(adInfo: BaseAdInfo) {
                super.onAdClicked(adInfo)
                val adjustEvent = AdjustEvent("qx0nwp")
                adjustEvent.addCallbackParameter("AdType", adInfo.currentType.toString())
                Adjust.trackEvent(adjustEvent)
            }

            override fun onAdFailed(errorCode: Int) {
                super.onAdFailed(errorCode)
                clearAdState(type)
            }
        })
        adView.setBackgroundResource(R.drawable.base_dialog_gm_ad_bg)
        adView.setUpSettings(googleIdValue, null)
        adView.setIsJustLoadAd(true)
        adView.start()
        return adView
    }




    private fun logDebug(message: String) {
    }



    private fun clearAdState(type: String) {
        loadingStates.remove(type)
        adCallbacks.remove(type)
    }


    companion object {
    }
}
