/*
 * Holds one BC page's request and cache settings and its click handling, which the view model
 * reads on each load. Several settings are suppliers rather than values, so they are asked again
 * at every request. The static fields are shared by every config in the process.
 */
package oms.mmc.bcpage.config;

import android.app.Activity;

import com.lzy.okgo.cache.CacheMode;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import oms.mmc.bcpage.util.AdLoader;
import oms.mmc.repository.dto.model.AdBlockModel;
import oms.mmc.repository.dto.model.AdClickModel;
import oms.mmc.repository.dto.model.AdContentModel;

/** Settings of the BC (content/ad) pages. */
public class BCPageConfig {
    public static boolean debug = false;
    /**
     * Copied into each config when it is constructed, so changing it later affects only configs
     * made afterwards.
     */
    public static Function0<String> defaultCacheKeyProvider = () -> "bcpage";
    /** Opens a clicked block or item for pages that have no click listener of their own. */
    public static Function2<Activity, AdClickModel, Unit> adClickHandler;

    /** A click on a block (position -1, content null) or on one of its items. */
    public interface OnAdClickListener {
        void onItemClick(AdBlockModel block, int position, AdContentModel content);
    }

    private String pageId;
    private boolean enableCache = true;
    private Function0<Boolean> needPrivacyData;
    private Function0<Integer> privacyDataIndex;
    /**
     * The view model reads the saved answer back only in this mode; with any other mode a failed
     * request shows the empty block even with caching on.
     */
    private CacheMode cacheMode = CacheMode.REQUEST_FAILED_READ_CACHE;
    private Function0<String> cacheKeyProvider = defaultCacheKeyProvider;
    private Function0<String> userIdProvider;
    private OnAdClickListener itemClickListener;
    private AdLoader adLoader;

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public boolean isEnableCache() {
        return enableCache;
    }

    public void setEnableCache(boolean enableCache) {
        this.enableCache = enableCache;
    }

    public boolean isNeedPrivacyData() {
        // False when no supplier is set or when it yields null or false.
        return needPrivacyData != null && Boolean.TRUE.equals(needPrivacyData.invoke());
    }

    public void setNeedPrivacyData(Function0<Boolean> needPrivacyData) {
        this.needPrivacyData = needPrivacyData;
    }

    public int getPrivacyDataIndex() {
        // Without a supplier this is 0.
        return privacyDataIndex == null ? 0 : privacyDataIndex.invoke();
    }

    public void setPrivacyDataIndex(Function0<Integer> privacyDataIndex) {
        this.privacyDataIndex = privacyDataIndex;
    }

    public CacheMode getCacheMode() {
        return cacheMode;
    }

    public void setCacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
    }

    public String getCacheKey() {
        // A null provider gives a null key; otherwise the prefix and the page id are joined, so
        // the default prefix with page id 12 gives bcpage_12, and an unset page id gives
        // bcpage_null.
        return cacheKeyProvider == null ? null : cacheKeyProvider.invoke() + "_" + pageId;
    }

    public void setCacheKeyProvider(Function0<String> cacheKeyProvider) {
        this.cacheKeyProvider = cacheKeyProvider;
    }

    public String getUserId() {
        return userIdProvider == null ? null : userIdProvider.invoke();
    }

    public void setUserIdProvider(Function0<String> userIdProvider) {
        this.userIdProvider = userIdProvider;
    }

    public OnAdClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setOnAdClickListener(OnAdClickListener listener) {
        this.itemClickListener = listener;
    }

    public AdLoader getAdLoader() {
        return adLoader;
    }

    public void setAdLoader(AdLoader adLoader) {
        this.adLoader = adLoader;
    }
}
