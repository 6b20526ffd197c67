/*
 * Requests a page's blocks with the page id, the user id and, when the config asks for it, the
 * privacy data index, then shows them through the binders registered in bindAdapter. When caching
 * is on, an answer that parses is saved raw in SharedPreferences under the config's cache key. A
 * failed or unparsable answer falls back to that saved copy. When nothing is left, the list shows
 * a single empty model. attachContext, setConfig and bindAdapter must all run before loadData.
 */
package oms.mmc.bcpage.viewmodel

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.lzy.okgo.OkGo
import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import oms.mmc.bcpage.config.BCPageConfig
import oms.mmc.bcpage.viewbinder.AdEmptyBlockViewBinder
import oms.mmc.bcpage.viewbinder.GridFourColumnAdBlockViewBinder
import oms.mmc.bcpage.viewbinder.GridThreeColumnAdBlockViewBinder
import oms.mmc.bcpage.viewbinder.GridTwoColumnAdBlockViewBinder
import oms.mmc.bcpage.viewbinder.LinearHorizontalAdBlockViewBinder
import oms.mmc.bcpage.viewbinder.LinearVerticalAdBlockViewBinder
import oms.mmc.repository.dto.model.AdBlockModel
import oms.mmc.repository.dto.model.AdEmptyModel
import recycler.CommonAdapter

/**
 * Loads the blocks of one BC page from the content server and puts them in the page's list;
 * a failed or empty answer (offline) shows the empty block.
 */
open class BaseBCPageViewModel : ViewModel() {
    private var context: Context? = null
    private var config: BCPageConfig? = null
    private var adapter: CommonAdapter? = null

    fun attachContext(context: Context?) {
        // Only the application context is kept, so the view model holds no activity across a
        // configuration change.
        this.context = context?.applicationContext
    }

    fun setConfig(config: BCPageConfig) {
        this.config = config
    }

    fun bindAdapter(activity: FragmentActivity, adapter: CommonAdapter) {
        // Without a config nothing is registered and the adapter is not kept, so show later has
        // nowhere to put data.
        val c = config ?: return
        this.adapter = adapter
        adapter.register(AdEmptyModel::class.java, AdEmptyBlockViewBinder())
        // Each block picks its binder by type, and a null or unknown type falls back to the
        // vertical list.
        adapter.register(AdBlockModel::class).to(
            LinearVerticalAdBlockViewBinder(activity, c),
            LinearHorizontalAdBlockViewBinder(activity, c),
            GridTwoColumnAdBlockViewBinder(activity, c),
            GridThreeColumnAdBlockViewBinder(activity, c),
            GridFourColumnAdBlockViewBinder(activity, c),
        ).withKotlinClassLinker { _, item ->
            when (item.type) {
                "linear_horizontal" -> LinearHorizontalAdBlockViewBinder::class
                "grid_2" -> GridTwoColumnAdBlockViewBinder::class
                "grid_3" -> GridThreeColumnAdBlockViewBinder::class
                "grid_4" -> GridFourColumnAdBlockViewBinder::class
                else -> LinearVerticalAdBlockViewBinder::class
            }
        }
    }

    fun loadData() {
        val c = config ?: return
        val request = OkGo.get<String>(baseUrl() + "/bcpage/blocks")
            .params("page_id", c.pageId ?: "")
            .params("user_id", c.userId ?: "")
        if (c.isNeedPrivacyData) request.params("data_type", c.privacyDataIndex)
        request.execute(object : StringCallback() {
            override fun onSuccess(response: Response<String>) {
                val blocks = parse(response.body())
                // Only an answer that parses is saved, so an unreadable body never replaces a good
                // copy; an answer whose data array is empty is saved and shows the empty block.
                if (blocks != null && c.isEnableCache) prefs()?.edit()?.putString(c.cacheKey, response.body())?.apply()
                show(blocks ?: cached(c))
            }

            override fun onError(response: Response<String>) {
                show(cached(c))
            }
        })
    }

    private fun cached(c: BCPageConfig): List<AdBlockModel>? {
        // With caching off or another cache mode there is no fallback at all.
        if (!c.isEnableCache || c.cacheMode != CacheMode.REQUEST_FAILED_READ_CACHE) return null
        return parse(prefs()?.getString(c.cacheKey, null))
    }

    private fun prefs() = context?.getSharedPreferences("bcpage_cache", Context.MODE_PRIVATE)

    /**
     * Anything that throws while reading, such as a null body or one that is not a JSON object,
     * gives null.
     */
    private fun parse(body: String?): List<AdBlockModel>? = runCatching {
        val data = JsonParser.parseString(body).asJsonObject.get("data")
        Gson().fromJson(data, Array<AdBlockModel>::class.java).toList()
    }.getOrNull()

    private fun show(blocks: List<AdBlockModel>?) {
        // The loader's filter edits the blocks in place, and a null list and an empty one both
        // become the empty model.
        val list = blocks?.let { config?.adLoader?.filter(it) ?: it }
        adapter?.setData(if (list.isNullOrEmpty()) listOf(AdEmptyModel()) else list)
    }

    companion object {
        /** The content server; a system property points it at a local stand-in. */
        fun baseUrl(): String = System.getProperty("bcpage.base.url", "https://bcpage.example")
    }
}
