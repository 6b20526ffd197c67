// Stand-in for the ad host's SDK (oms.mmc.gmad) BaseAdInfo: one ad source with its load/show state.
package oms.mmc.gmad.ad.view.base;

import android.util.Log;

public abstract class BaseAdInfo {

    /** What an ad source reports back to its BaseAdView. */
    public interface AdCallback {
        void onLoadSuccess(BaseAdInfo adInfo);

        void onAdLoadFailed(BaseAdInfo adInfo, int adType, int adCode, String msg);

        void onAdShow(BaseAdInfo adInfo);

        void onAdClick(BaseAdInfo adInfo);

        void onClickClose(BaseAdInfo adInfo);
    }

    protected AdCallback mCallback;
    private boolean requesting;
    private boolean adDataLoaded;
    private boolean preloadOnly;
    private boolean showPending;
    private boolean adShown;

    public abstract int getCurrentType();

    public abstract boolean isUnavailable();

    public abstract String simpleName();

    public abstract void requestAd();

    public abstract void showAd();

    public void setCallback(AdCallback callback) {
        mCallback = callback;
    }

    public boolean isRequesting() {
        return requesting;
    }

    public void setRequesting(boolean requesting) {
        this.requesting = requesting;
    }

    public boolean isAdDataLoaded() {
        return adDataLoaded;
    }

    public void markAdDataLoaded(boolean loaded) {
        adDataLoaded = loaded;
        requesting = false;
    }

    public boolean isPreloadOnly() {
        return preloadOnly;
    }

    public void setPreloadOnly(boolean preloadOnly) {
        this.preloadOnly = preloadOnly;
    }

    public boolean isShowPending() {
        return showPending;
    }

    public void setShowPending(boolean showPending) {
        this.showPending = showPending;
    }

    public boolean isAdShown() {
        return adShown;
    }

    public void setAdShown(boolean adShown) {
        this.adShown = adShown;
    }

    /** A source may drop its SDK object once it is no longer loading. */
    public boolean isReleasable() {
        return !requesting;
    }

    public void onDestroy() {
        mCallback = null;
    }

    public void logD(String msg) {
        Log.d("gmad", simpleName() + ": " + msg);
    }

    @Override
    public String toString() {
        return simpleName();
    }
}
