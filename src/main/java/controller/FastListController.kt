/*
 * Base view model that pages data for a list. A subclass implements onLoadData to fetch a page and
 * reports through loadSuccess, loadError or replaceData. Those forward to callbacks that the
 * owning view registers with the set functions, and reload and loadMore call back into the view
 * the same way. A call with no callback registered does nothing, and context stays null until bind
 * runs.
 */
package controller

import android.content.Context
import androidx.lifecycle.ViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/** Loads the pages of a FastListView and hands the results back through the callbacks its screen sets. */
abstract class FastListController : ViewModel() {
    /**
     * Drops the context when the ViewModel is cleared, so a cleared model holds no Context.
     */
    override fun onCleared() { context = null }
    protected var context: Context? = null
        private set
    private var onReload: (() -> Unit)? = null
    private var onLoadMore: (() -> Unit)? = null
    private var onLoadData: ((List<Any>?, Int) -> Unit)? = null
    private var onError: (() -> Unit)? = null
    private var onDataReceived: ((List<Any>) -> Unit)? = null

    abstract fun onLoadData(refreshLayout: SmartRefreshLayout, page: Int)

    fun bind(context: Context) { this.context = context }
    fun setOnReload(l: () -> Unit) { onReload = l }
    fun setOnLoadMore(l: () -> Unit) { onLoadMore = l }
    fun setOnLoadData(l: (List<Any>?, Int) -> Unit) { onLoadData = l }
    fun setOnError(l: () -> Unit) { onError = l }
    fun setOnDataReceived(l: (List<Any>) -> Unit) { onDataReceived = l }

    fun reload() { onReload?.invoke() }
    fun loadMore() { onLoadMore?.invoke() }
    /**
     * pageSize defaults to 10 and is passed through unchanged with the data, which may be null.
     */
    fun loadSuccess(data: List<Any>?, pageSize: Int = 10) { onLoadData?.invoke(data, pageSize) }
    fun loadError() { onError?.invoke() }
    fun replaceData(list: List<Any>) { onDataReceived?.invoke(list) }
}
