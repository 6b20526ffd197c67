/*
 * Acts as the launch screen: it starts downloads of three remote resources, then either opens the
 * main screen at once or first tries to show a full-screen ad. A non-empty "actioncontent" extra
 * skips the ad. Otherwise initAd may show the ad, and a 6000 ms timeout on the main-looper handler
 * calls goToMain. Ad failure or close also calls goToMain, and showing the ad cancels the timeout.
 */
package com.velviria.lorneto.pass.ui

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.kanyun.kace.AndroidExtensionsBase
import com.kanyun.kace.AndroidExtensionsImpl
import com.velviria.lorneto.lib_base.utils.GMAdDataSourceManager
import com.velviria.lorneto.lib_base.utils.VipManager
import com.velviria.sdk.resourceget.ResourceGetManager
import oms.mmc.gmad.ad.view.base.BaseAdInfo
import oms.mmc.gmad.ad.view.base.BaseAdView
import oms.mmc.gmad.ad.view.fullscreen.FullScreenAdView
import app.lorneto.IntentRouter

/**
 * 启动页
 * 1. 展示全屏格式广告
 * 2. 关闭跳转
 */
class SplashActivity : AppCompatActivity(), AndroidExtensionsBase {

    private var adView: FullScreenAdView? = null
    /**
     * Bound to the main looper, so timeoutRunnable runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val delayMillis: Long = 6000
    private val timeoutRunnable = Runnable {
        onTimeout()
    }
    private var extensionsImpl = AndroidExtensionsImpl()

    override fun <T : View> B(owner: AndroidExtensionsBase, id: Int, viewClass: Class<T>): T {
        return extensionsImpl.B(owner, id, viewClass)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val actionContent = intent.getStringExtra("actioncontent")
        preloadResources()
        if (TextUtils.isEmpty(actionContent)) {
            initAd()
            // 设置超时，6秒后自动跳转
            handler.postDelayed(timeoutRunnable, delayMillis)
        } else {
            goToMain()
        }
    }

    /**
     * 预下载资源
     */
    private fun preloadResources() {
        val urlList = mutableListOf<String>()
        urlList.add("https://cdn.example/fengshuiluopan/mingchaoti.otf")
        urlList.add("https://cdn.example/fengshuiluopan/bangongshi.json")
        urlList.add("https://cdn.example/fengshuiluopan/bangongshiHK.json")
        // The URLs are queued before the downloader starts, and this runs on every launch,
        // whichever path follows.
        ResourceGetManager.getInstance().addUrls(urlList)
        ResourceGetManager.getDownloader().start()
    }

    private fun goToMain() {
        // Guard so that several triggers, such as the timeout and an ad callback, open the main
        // screen only once.
        if (!isFinishing) {
            IntentRouter.startMainWithAction(this)
            finish()
        }
    }

    /**
     * 初始化并展示广告
     */
    private fun initAd() {
        // The ad is skipped when this config flag is false or the user holds any VIP status; both
        // VIP checks run before isAnyVip is read.
        val isLauncherAppAdShow: Boolean = GMAdDataSourceManager.getInstance().getBooleanConfig("is_launcher_app_ad_show")
        if (!isLauncherAppAdShow) {
            goToMain()
            return
        }
        VipManager.checkNoAdsMonth()
        VipManager.checkFslpGmVip()

        if (VipManager.isAnyVip()) {
            goToMain()
            return
        }
        
        // The ad view is built only inside this callback, using the returned id, so until the
        // callback fires only the timeout can move on.
        GMAdDataSourceManager.getInstance().loadLauncherId { googleId ->

        adView = FullScreenAdView(this)
        adView?.addLifecycleObserver(this)
        adView?.addOnAdViewListener(object : BaseAdView.AdViewListener() {
            override fun onAdFailed(errorCode: Int) {
                super.onAdFailed(errorCode)
                goToMain()
            }

            override fun onAdShow(adInfo: BaseAdInfo) {
                super.onAdShow(adInfo)
                // Once the ad is visible the timeout is cancelled, so leaving now depends on
                // onCloseAd or onAdFailed.
                handler.removeCallbacks(timeoutRunnable)
            }

            override fun onCloseAd() {
                super.onCloseAd()
                goToMain()
            }
        })
        adView?.setUpSettings(googleId, null)
        adView?.start()
        }
    }

    /**
     * 6秒超时，跳转到首页
     */
    private fun onTimeout() {
        goToMain()
    }

    override fun onDestroy() {
        adView?.destroy()
        super.onDestroy()
        // Removing the callback stops the timeout from firing after the activity is gone.
        handler.removeCallbacks(timeoutRunnable)
    }
}
