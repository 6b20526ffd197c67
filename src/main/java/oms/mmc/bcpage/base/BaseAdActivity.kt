/*
 * Builds the BCPageConfig for an activity-based ad page from overridable hooks: page ID,
 * privacy-data flag and index, cache key, block filter, page key and click action. Caching is on
 * only when BCPageConfig.debug is false, and a failed request falls back to the cache. The privacy
 * flag and index are handed over as lambdas, so these hooks run when the config calls them, not
 * once here. Clicks go through openAction, which by default forwards to the global
 * BCPageConfig.adClickHandler and does nothing when that is null.
 */
package oms.mmc.bcpage.base

import android.app.Activity
import com.lzy.okgo.cache.CacheMode
import oms.mmc.bcpage.config.BCPageConfig
import oms.mmc.bcpage.util.AdPageUtil
import oms.mmc.repository.dto.model.AdBlockModel
import oms.mmc.repository.dto.model.AdClickModel
import oms.mmc.repository.dto.model.AdContentModel

abstract class BaseAdActivity : BaseBCPageActivity() {

    override fun setupBCPageConfig(): BCPageConfig {
        val config = BCPageConfig()
        config.setPageId(getAdPageId())
        config.setEnableCache(!BCPageConfig.debug)
        // 是否需要隐私数据
        config.setNeedPrivacyData {
            isNeedPrivacyData()
        }
        // 隐私数据的dataType
        config.setPrivacyDataIndex { getPrivacyDataIndex() }

        // 需要在请求失败时读取缓存
        config.setCacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)

        config.setCacheKeyProvider(getCacheKeyProvider())
        // The loader gets this activity and the filter, which is null unless overridden. The click
        // lambda calls openAction, so a subclass override of it handles every click.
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

    /**
     * 获取运营位隐私数据的类型
     */
    protected open fun getPrivacyDataIndex(): Int {
        return 0
    }

    protected open fun getAdPageKey(): String {
        return "ad_page|广告后台"
    }

    /**
     * 获取广告页ID
     */
    abstract fun getAdPageId(): String

    /**
     * 是否需要隐私数据
     */
    protected open fun isNeedPrivacyData() = false

    protected open fun openAction(activity: Activity, model: AdClickModel) {
        BCPageConfig.adClickHandler?.invoke(activity, model)
    }
}
