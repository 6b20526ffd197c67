// Stand-in for the ad host's SDK (oms.mmc.gmad) BaseAdView: tries its ad sources in order; ads never fill here.
package oms.mmc.gmad.ad.view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class BaseAdView extends FrameLayout implements BaseAdInfo.AdCallback {

    /** Callbacks of an ad view; every method is optional. */
    public abstract static class AdViewListener {
        public void onAdFailed(int errorCode) {
        }

        public void onAdShow(BaseAdInfo adInfo) {
        }

        public void onAdClicked(BaseAdInfo adInfo) {
        }

        public void onCloseAd() {
        }

        public void onLoadSuccess() {
        }

        public void onFullScreenAdViewStillLoading() {
        }

        public void onSplashAdFinished() {
        }
    }

    protected final List<AdViewListener> mAdViewListener = new ArrayList<>();
    protected List<BaseAdInfo> mRequestAdList;
    /** Source types in request order: "0" Google, "1" Facebook. */
    protected List<String> requestList = Arrays.asList("0", "1");
    public String mGoogleCodeId;
    public String mFacebookCodeId;
    private int requestIndex;
    private BaseAdInfo loadedAd;
    private boolean justLoadAd;
    private boolean splashMode;
    private boolean destroyed;

    public BaseAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Fills mRequestAdList from requestList and the code ids. */
    protected abstract void buildAdList();

    public void addLifecycleObserver(LifecycleOwner owner) {
        owner.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onDestroy(@NonNull LifecycleOwner lifecycleOwner) {
                destroy();
            }
        });
    }

    public void addOnAdViewListener(AdViewListener listener) {
        mAdViewListener.add(listener);
    }

    public void setUpSettings(String googleCodeId, String facebookCodeId) {
        mGoogleCodeId = googleCodeId;
        mFacebookCodeId = facebookCodeId;
    }

    public void setIsJustLoadAd(boolean justLoadAd) {
        this.justLoadAd = justLoadAd;
    }

    public boolean isSplashMode() {
        return splashMode;
    }

    public void start() {
        buildAdList();
        requestIndex = 0;
        requestNext(0, "no ad source");
    }

    private void requestNext(int lastCode, String lastMsg) {
        if (destroyed) {
            return;
        }
        if (mRequestAdList == null || requestIndex >= mRequestAdList.size()) {
            printLog("all ad sources failed: " + lastCode + " " + lastMsg);
            for (AdViewListener listener : new ArrayList<>(mAdViewListener)) {
                listener.onAdFailed(lastCode);
            }
            return;
        }
        BaseAdInfo info = mRequestAdList.get(requestIndex++);
        info.setCallback(this);
        info.setPreloadOnly(justLoadAd);
        info.requestAd();
    }

    public boolean isLoadSuccessCanShow() {
        return loadedAd != null && !loadedAd.isUnavailable() && !loadedAd.isAdShown();
    }

    public void showAd() {
        showAd(null);
    }

    /** Shows the loaded ad; while none is loaded yet, runs onStillLoading. */
    public void showAd(Runnable onStillLoading) {
        if (isLoadSuccessCanShow()) {
            loadedAd.showAd();
        } else if (onStillLoading != null) {
            onStillLoading.run();
        }
    }

    /** Puts a loaded native or banner ad into this view. */
    public void inflateAd() {
        showAd();
    }

    public void destroy() {
        destroyed = true;
        if (mRequestAdList != null) {
            for (BaseAdInfo info : mRequestAdList) {
                info.onDestroy();
            }
        }
        mAdViewListener.clear();
    }

    protected void printLog(String msg) {
        Log.d("gmad", getClass().getSimpleName() + ": " + msg);
    }

    @Override
    public void onLoadSuccess(BaseAdInfo adInfo) {
        loadedAd = adInfo;
        for (AdViewListener listener : new ArrayList<>(mAdViewListener)) {
            listener.onLoadSuccess();
        }
    }

    @Override
    public void onAdLoadFailed(BaseAdInfo adInfo, int adType, int adCode, String msg) {
        requestNext(adCode, msg);
    }

    @Override
    public void onAdShow(BaseAdInfo adInfo) {
        for (AdViewListener listener : new ArrayList<>(mAdViewListener)) {
            listener.onAdShow(adInfo);
        }
    }

    @Override
    public void onAdClick(BaseAdInfo adInfo) {
        for (AdViewListener listener : new ArrayList<>(mAdViewListener)) {
            listener.onAdClicked(adInfo);
        }
    }

    @Override
    public void onClickClose(BaseAdInfo adInfo) {
        for (AdViewListener listener : new ArrayList<>(mAdViewListener)) {
            listener.onCloseAd();
        }
    }
}
