/*
 * Builds the BCPageConfig for a collection-style ad page. It matches the single ad activity except
 * that privacy data is fixed off and no privacy index is set, so neither has a hook here. Caching
 * is on only when BCPageConfig.debug is false, and a failed request reads the cache. Each click
 * runs openAction, which by default passes it to the global BCPageConfig.adClickHandler and skips
 * it when that is null.
 */
package oms.mmc.bcpage.base

import android.app.Activity
import com.lzy.okgo.cache.CacheMode
import oms.mmc.bcpage.config.BCPageConfig
import oms.mmc.bcpage.util.AdPageUtil
import oms.mmc.repository.dto.model.AdBlockModel
import oms.mmc.repository.dto.model.AdClickModel
import oms.mmc.repository.dto.model.AdContentModel

abstract class BaseAdCollectionActivity : BaseBCPageCollectionActivity() {

    override fun setupBCPageConfig(): BCPageConfig {
        val config = BCPageConfig()
        config.setPageId(getAdPageId())
        config.setEnableCache(!BCPageConfig.debug)
        // 集合页不需要隐私数据
        config.setNeedPrivacyData { false }

        // 需要在请求失败时读取缓存
        config.setCacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)

        config.setCacheKeyProvider(getCacheKeyProvider())
        // Overriding getAdBlockFilter or openAction here changes which blocks the loader is given
        // a filter for and what a click does.
        config.setAdLoader(AdPageUtil.createAdLoader(this, getAdPageKey(), getAdBlockFilter()) { activity, model ->
            openAction(activity, model)
        })
        return config
    }

    protected open fun getCacheKeyProvider(): () -> String {
        return BCPageConfig.defaultCacheKeyProvider
    }

    /**
     * 广告运营位过滤
     */
    protected open fun getAdBlockFilter(): ((AdBlockModel, Int, AdContentModel) -> Boolean)? {
        return null
    }

    protected open fun getAdPageKey(): String {
        return "ad_page|广告后台"
    }

    /**
     * 获取广告页ID
     */
    abstract fun getAdPageId(): String

    protected open fun openAction(activity: Activity, model: AdClickModel) {
        BCPageConfig.adClickHandler?.invoke(activity, model)
    }
}
