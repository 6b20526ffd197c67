/*
 * Picks, loads and shows Google Mobile Ads placements (full screen, native, banner and rewarded
 * video) through one shared instance. Each show path first skips VIP users unless forced, then
 * resolves an ad unit id through loadAdId, which prefers an id from a cached server data source
 * and otherwise falls back to the id parsed from the online or cached config. Debug builds swap in
 * the test* ids. For full screen, native and banner, the id goes to AdViewLoader, and
 * showLoadedAdView attaches the loaded view to a loading popup or a container. Config, ids, the
 * requesting flag and the MMKV keys gm_config and gm_data_source are the state shared between
 * calls.
 */
package com.velviria.lorneto.lib_base.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import api.ApiConfig
import appcontext.AppContextHolder
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.gson.Gson
import com.lxj.xpopup.impl.LoadingPopupView
import com.velviria.lorneto.lib_base.bean.AdDataSourceBean
import com.velviria.lorneto.lib_base.bean.AdDataSourceDto
import net.jalvovia.MmcHttp
import callback.JsonCallback
import com.lzy.okgo.model.Response as HttpResponse
import app.fortune2.OnlineParams
import org.json.JSONObject
import oms.mmc.gmad.ad.view.banner.BannerAdView
import oms.mmc.gmad.ad.view.base.BaseAdInfo
import oms.mmc.gmad.ad.view.base.BaseAdView
import oms.mmc.gmad.ad.view.card.NativeAdView
import oms.mmc.gmad.ad.view.fullscreen.FullScreenAdView
import oms.mmc.gmad.video.GoogleInterstitialVideoLifeCallback
import oms.mmc.util.DebugConfig
import popup.PopupManager
import toast.ToastUtils

class GMAdDataSourceManager {

    companion object {
        /**
         * Built eagerly with the companion, so init (cached config parse plus the online-param
         * registration) runs once for the whole process.
         */
        private val instance = GMAdDataSourceManager()

        @JvmStatic
        fun getInstance(): GMAdDataSourceManager {
            return instance
        }
    }

    /**
     * In-memory copy of the server data source; loadAdId replaces it from the MMKV cache on every
     * lookup.
     */
    private var adDataSource: AdDataSourceBean? = null
    /**
     * Guards fetchAdDataSource so only one request is in flight; it is cleared on both success and
     * error.
     */
    private var requesting = false
    private var enabled = true

    /**
     * Fallback ids, overwritten by parseConfig whenever the config carries the matching
     * default_*_id key.
     */
    private var launcherId = "YOUR_LAUNCHER_AD_UNIT_ID"
    private var nativeId = "YOUR_NATIVE_AD_UNIT_ID"
    private var videoId = "YOUR_VIDEO_AD_UNIT_ID"
    private var bannerId = "YOUR_BANNER_AD_UNIT_ID"

    private var testFullScreenId = "ca-app-pub-3940256099942544/1033173712"
    private var testNativeId = "ca-app-pub-3940256099942544/2247696110"
    private var testVideoId = "ca-app-pub-3940256099942544/5354046379"
    private var testBannerId = "ca-app-pub-3940256099942544/6300978111"

    /**
     * Last config JSON that parsed; null only until the first successful parseConfig.
     */
    private var config: JSONObject? = null
    private var locationType = "1"

    private val adViewFactory: AdViewLoader by lazy {
        AdViewLoader()
    }

    /**
     * Without a parsed config every flag reads false; with one, a missing key reads true, so the
     * default config's compassUseReward gives false while an absent key gives true.
     */
    fun getBooleanConfig(key: String): Boolean {
        if (config == null) {
            return false
        }
        return config!!.optBoolean(key, true)
    }

    init {
        val defJson = "{\"default_launcher_id\":\"YOUR_LAUNCHER_AD_UNIT_ID\",\"default_native_id\":\"YOUR_NATIVE_AD_UNIT_ID\",\"default_video_id\":\"YOUR_VIDEO_AD_UNIT_ID\",\"default_banner_id\":\"YOUR_BANNER_AD_UNIT_ID\",\"compassUseReward\":false}"
        // The cached (or built-in) config is parsed first so ids are usable at once; the online
        // value registered next overrides it when it arrives.
        parseConfig(getDefaultConfig())
        OnlineParams.getInstance().addRequest("gm_ad_manager_config", defJson) { param ->
            if (param == null || param.isEmpty()) return@addRequest
            parseConfig(param!!)
            // Cached only after parsing, so the next launch starts from this value through
            // getDefaultConfig.
            saveConfigCache(param)
        }
    }

    fun fetchAdDataSource() {
        if (requesting) {
            return
        }
        requesting = true
        MmcHttp.get2<AdDataSourceDto>(ApiConfig.Companion.getAdDataSourceUrl())
            .params("mmc_appid", "YOUR_APP_ID")
            .execute(object : JsonCallback<AdDataSourceDto>() {
                override fun onSuccess(response: HttpResponse<AdDataSourceDto>?) {
                    // Only a successful response replaces the in-memory source; a null body sets
                    // it to null, and saveDataSource then keeps the previous cache.
                    if (response != null && response.isSuccessful()) {
                        val body = response.body()
                        adDataSource = body?.data
                        saveDataSource(adDataSource)
                    }
                    requesting = false
                }

                override fun onError(response: HttpResponse<AdDataSourceDto>?) {
                    super.onError(response)
                    requesting = false
                }
            })
    }

    /**
     * Convenience entry that shows a full-screen ad without the optional view and close callbacks.
     */
    fun showFullScreenAd(activity: Context, forceShow: Boolean) {
        showFullScreenAdNow(activity, forceShow)
    }

    fun showFullScreenAdNow(
        activity: Context,
        forceShow: Boolean = false,
        onAdView: ((FullScreenAdView) -> Unit)? = null,
        onClickCallback: ((googleId: String) -> Unit)? = null,
    ) {
        // The popup is shown before loading starts; it is dismissed here when no view comes back,
        // otherwise by showLoadedAdView on show or failure.
        val popupView = createLoadingPopup(activity)
        getFullScreenAdView(activity, forceShow, { adView ->
            if (adView != null) {
                onAdView?.invoke(adView)
                showLoadedAdView(adView, null, popupView, onClickCallback)
            } else {
                popupView.dismiss()
            }
        })
    }

    private fun createLoadingPopup(context: Context): LoadingPopupView {
        return LoadingPopupView(context, 0).also { popupView ->
            PopupManager.Builder(context).asCustom(popupView).show()
        }
    }

    private fun showLoadedAdView(
        adView: BaseAdView?,
        parent: ViewGroup? = null,
        loadingPopupView: LoadingPopupView? = null,
        callback: ((googleId: String) -> Unit)? = null,
    ) {
        if (adView == null) return
        // Set once the loading popup is dismissed, so a late load no longer shows the ad
        var canceled = false
        // Dismissal from any source (user, onAdShow, onAdFailed) sets canceled, but only a
        // dismissal before loading finishes stops the ad from showing.
        loadingPopupView?.setOnDismissListener { canceled = true }
        adView.addOnAdViewListener(object : BaseAdView.AdViewListener() {
            override fun onAdFailed(errorCode: Int) {
                super.onAdFailed(errorCode)
                ToastUtils.show(AppContextHolder.getInstance().getContext(), "沒有加載到廣告")
                loadingPopupView?.dismiss()
            }

            override fun onAdShow(baseAdInfo: BaseAdInfo) {
                super.onAdShow(baseAdInfo)
                loadingPopupView?.dismiss()
            }

            override fun onCloseAd() {
                super.onCloseAd()
                // Reports the ad unit id of the view that was closed, so callers can tell which
                // placement finished.
                callback?.invoke(adView.mGoogleCodeId)
            }

            override fun onFullScreenAdViewStillLoading() {
                super.onFullScreenAdViewStillLoading()
                if (adView is FullScreenAdView) {
                    ToastUtils.show(AppContextHolder.getInstance().getContext(), "廣告加載中\uff0c请稍候")
                }
            }

            // Late-load path: a full-screen ad is shown only if the popup was not dismissed
            // meanwhile; other views are inflated, which repeats the inflate already done when
            // they were attached to a parent.
            override fun onLoadSuccess() {
                super.onLoadSuccess()
                if (adView is FullScreenAdView) {
                    if (!canceled) {
                        adView.showAd()
                    }
                } else {
                    adView.inflateAd()
                }
            }
        })
        // Immediate path: a full-screen view that already loaded is shown at once; otherwise the
        // listener above shows it on load.
        if (adView is FullScreenAdView) {
            if (adView.isLoadSuccessCanShow) {
                loadingPopupView?.dismiss()
                adView.showAd()
            }
        } else if (parent != null) {
            parent.visibility = View.VISIBLE
            parent.addView(adView)
            adView.inflateAd()
        }
    }

    fun getFullScreenAdView(activity: Context, forceShow: Boolean, callback: (FullScreenAdView?) -> Unit) {
        // VIP users get null at once unless forceShow is set.
        if (VipManager.isAnyVip() && !forceShow) {
            callback(null)
            return
        }
        loadLauncherId { id ->
            var googleId = id
            if (DebugConfig.isDebug) {
                googleId = testFullScreenId
            }
            // Type "1" is the same code loadLauncherId and fetchGoogleId use for the
            // launcher/screenshots slot.
            requestAdView(activity, "1", googleId) { adView ->
                if (adView == null || adView !is FullScreenAdView || ActivityStateUtils.isFinishing(activity)) {
                    callback(null)
                } else {
                    callback(adView)
                }
            }
        }
    }

    fun showNativeAdNow(
        activity: Context,
        container: ViewGroup?,
        forceShow: Boolean = false,
        onAdView: ((NativeAdView) -> Unit)? = null,
        onClickCallback: ((googleId: String) -> Unit)? = null,
    ) {
        // Unlike full screen, no loading popup is shown and a null view is silently dropped.
        getNativeAdView(activity, forceShow) { adView ->
            if (adView != null) {
                onAdView?.invoke(adView)
                showLoadedAdView(adView, container, callback = onClickCallback)
            }
        }
    }

    fun getNativeAdView(activity: Context, forceShow: Boolean, callback: (NativeAdView?) -> Unit) {
        if (VipManager.isAnyVip() && !forceShow) {
            callback(null)
            return
        }
        loadNativeId { id ->
            var googleId = id
            if (DebugConfig.isDebug) {
                googleId = testNativeId
            }
            requestAdView(activity, "2", googleId) { adView ->
                if (adView == null || adView !is NativeAdView || ActivityStateUtils.isFinishing(activity)) {
                    callback(null)
                } else {
                    callback(adView)
                }
            }
        }
    }

    fun getVideoAdView(
        activity: Activity,
        callback: (callback: GoogleInterstitialVideoLifeCallback?) -> Unit,
        rewardCallback: (rewardItem: RewardItem) -> Unit,
    ) {
        // The VIP check here ignores forceShow, and no ad is loaded: the caller receives a
        // configured callback object and drives loading and showing itself.
        if (VipManager.isAnyVip()) {
            callback(null)
            return
        }
        loadVideoId { id ->
            if (ActivityStateUtils.isFinishing(activity)) return@loadVideoId
            var googleId = id
            if (DebugConfig.isDebug) {
                googleId = testVideoId
            }
            val googleInterstitialCallback = GoogleInterstitialVideoLifeCallback(activity, googleId)
            googleInterstitialCallback.setDebug(DebugConfig.isDebug)
            googleInterstitialCallback.getRewardCallback = rewardCallback
            callback(googleInterstitialCallback)
        }
    }

    /** Shows a rewarded video; [callback] gets the ad unit id once the reward is earned (VIPs get it without a video), null when none loads. */
    fun loadRewardAd(activity: Activity, forceShow: Boolean, showLoading: Boolean, tag: String?, callback: (spaceId: String?) -> Unit) {
        loadVideoId { id ->
            if (ActivityStateUtils.isFinishing(activity)) return@loadVideoId
            val googleId = if (DebugConfig.isDebug) testVideoId else id
            // The VIP check runs after the id is resolved so VIP users still receive a non-null id
            // and are treated as rewarded.
            if (VipManager.isAnyVip() && !forceShow) {
                callback(googleId)
                return@loadVideoId
            }
            val video = GoogleInterstitialVideoLifeCallback(activity, googleId)
            video.setDebug(DebugConfig.isDebug)
            // Success and failure both arrive through callback; the id is passed on reward and
            // null on load failure.
            video.getRewardCallback = { callback(googleId) }
            video.loadFailCallback = { callback(null) }
            video.showRewardAd()
        }
    }

    /**
     * Convenience entry that shows a banner without the optional view and close callbacks.
     */
    fun showBannerAd(activity: Context, container: ViewGroup?) {
        showBannerAdNow(activity, container)
    }

    fun showBannerAdNow(
        activity: Context,
        container: ViewGroup?,
        forceShow: Boolean = false,
        onAdView: ((BannerAdView) -> Unit)? = null,
        onClickCallback: ((googleId: String) -> Unit)? = null,
    ) {
        getBannerAdView(activity, forceShow) { adView ->
            if (adView != null) {
                onAdView?.invoke(adView)
                showLoadedAdView(adView, container, callback = onClickCallback)
            }
        }
    }

    fun getBannerAdView(activity: Context, forceShow: Boolean, callback: (BannerAdView?) -> Unit) {
        if (VipManager.isAnyVip() && !forceShow) {
            callback(null)
            return
        }
        loadBannerId { id ->
            var googleId = id
            if (DebugConfig.isDebug) {
                googleId = testBannerId
            }
            requestAdView(activity, "4", googleId) { adView ->
                if (adView == null || adView !is BannerAdView || ActivityStateUtils.isFinishing(activity)) {
                    callback(null)
                } else {
                    callback(adView)
                }
            }
        }
    }

    private fun parseConfig(param: String) {
        try {
            // If the JSON is invalid, this throws before assignment, so the previous config and
            // every id stay unchanged.
            config = JSONObject(param)
            // Each key falls back to the current value, so a config missing one key keeps that
            // slot's earlier id.
            launcherId = config!!.optString("default_launcher_id", launcherId)
            nativeId = config!!.optString("default_native_id", nativeId)
            videoId = config!!.optString("default_video_id", videoId)
            bannerId = config!!.optString("default_banner_id", bannerId)
            locationType = config!!.optString("location_type", locationType)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun loadLauncherId(callback: (googleId: String) -> Unit) {
        loadAdId("1", launcherId, callback)
    }

    private fun loadNativeId(callback: (googleId: String) -> Unit) {
        loadAdId("2", nativeId, callback)
    }

    private fun loadBannerId(callback: (googleId: String) -> Unit) {
        loadAdId("4", bannerId, callback)
    }

    private fun loadVideoId(callback: (googleId: String) -> Unit) {
        loadAdId("3", videoId, callback)
    }

    // Without a cached data source the default id is used and a fetch is started for next time
    private fun loadAdId(type: String, defaultGoogleId: String, callback: (googleId: String) -> Unit) {
        // The cache is read on each call, so a fetch result is picked up here only after
        // saveDataSource has stored it.
        adDataSource = readCachedDataSource()
        if (adDataSource == null) {
            callback(defaultGoogleId)
            fetchAdDataSource()
        } else {
            fetchGoogleId(type, defaultGoogleId, callback)
        }
    }

    private fun requestAdView(
        context: Context,
        type: String,
        googleId: String,
        loadCallback: (BaseAdView?) -> Unit,
    ) {
        // Type codes passed here are "1" full screen, "2" native and "4" banner; video ("3") does
        // not go through AdViewLoader.
        adViewFactory.loadAd(context, type, googleId, loadCallback)
    }

    private fun getDefaultConfig(): String {
        // The inline JSON serves only when nothing is cached under gm_config.
        return MmkvUtils.getString("gm_config", "{\"default_launcher_id\":\"YOUR_LAUNCHER_AD_UNIT_ID\",\"default_native_id\":\"YOUR_NATIVE_AD_UNIT_ID\",\"default_video_id\":\"YOUR_VIDEO_AD_UNIT_ID\",\"default_banner_id\":\"YOUR_BANNER_AD_UNIT_ID\",\"compassUseReward\":false}")
    }

    private fun saveConfigCache(param: String) {
        MmkvUtils.putString("gm_config", param)
    }

    private fun readCachedDataSource(): AdDataSourceBean? {
        val cache = MmkvUtils.getString("gm_data_source", "")
        return try {
            // Parse failures are caught and mapped to null, which loadAdId treats as no data
            // source.
            Gson().fromJson(cache, AdDataSourceBean::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun saveDataSource(ds: AdDataSourceBean?) {
        if (ds == null) return
        MmkvUtils.putString("gm_data_source", Gson().toJson(ds))
    }

    /**
     * Maps type to an advertisement slot and uses that slot's googleId when present; for example
     * type "2" with original.googleId set returns that id, while a missing original or googleId
     * returns defaultGoogleId.
     */
    private fun fetchGoogleId(type: String, defaultGoogleId: String, callback: (googleId: String) -> Unit) {
        var result = defaultGoogleId
        val advert = adDataSource?.advertisement
        val screenshotInfo = when (type) {
            "1" -> advert?.screenshots
            "2" -> advert?.original
            "3" -> advert?.screenshotsAward
            "4" -> advert?.banner
            else -> null
        }
        screenshotInfo?.googleId?.let { result = it }
        logDebug("getGoogleIdFromData type=$type, googleId=$result")
        callback(result)
    }

    private fun logDebug(message: String) {
    }
}
