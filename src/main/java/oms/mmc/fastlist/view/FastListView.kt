/*
 * Builds a paged list screen from a FastListConfig: it inflates the configured layout, sets up the
 * top bar, the RecyclerView, SmartRefresh pull-to-refresh and load-more, and a StatusView overlay.
 * Loading is driven from outside. reloadFirstPage or loadNextPage sets pageIndex and calls the
 * config's progressListener with the refresh layout and page number. The caller then answers with
 * handleData or handleLoadError, which update items, the adapter, the footer state and the status
 * view, and cancel the timeout timer. applyConfig must run first, because until it finds the four
 * views, the loading methods return early and the status calls do nothing.
 */
package oms.mmc.fastlist.view

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import oms.mmc.fastlist.R
import com.scwang.smart.refresh.layout.api.RefreshLayout
import recycler.CommonAdapter
import config.FastListConfig

open class FastListView : ConstraintLayout {

    companion object

    /**
     * Null until applyConfig succeeds; the "?: 0" fallbacks then pass 0, so StatusView falls back
     * to its own layout choice.
     */
    private var config: FastListConfig? = null

    /**
     * These four views stay null until applyConfig looks them up in the inflated layout.
     */
    var vTopBarView: TopBarView? = null
    var vRecyclerView: RecyclerView? = null
    var vSmartRefresh: SmartRefreshLayout? = null
    var vStatusView: StatusView? = null

    var adapter: CommonAdapter = CommonAdapter()

    /**
     * Holds every page loaded so far; handleData appends later pages and replaces it on the first
     * page.
     */
    var items: MutableList<Any> = ArrayList()

    private var timer: CountDownTimer? = null
    /**
     * One-based page number. loadNextPage raises it before asking for data, and handleData or
     * handleLoadError lowers it back when a later page comes back empty or fails, so the same page
     * is requested again.
     */
    private var pageIndex = 1
    /**
     * Set only when a non-empty first page arrives; onRefresh measures cache age from it.
     */
    private var lastLoadTime = 0L
    private var cacheTimeout = 0
    /**
     * Set from the size of the last non-empty page and cleared by reloadFirstPage; once true,
     * load-more stops requesting pages.
     */
    private var noMoreData = false

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private fun disableItemAnimations() {
        //移除Item动画
        vRecyclerView?.let {
            it.itemAnimator?.setAddDuration(0)
            it.itemAnimator?.setChangeDuration(0)
            it.itemAnimator?.setMoveDuration(0)
            it.itemAnimator?.setRemoveDuration(0)
            (it.itemAnimator as? SimpleItemAnimator)?.setSupportsChangeAnimations(false)
        }
    }

    /**
     * Only reloadFirstPage starts this timer. After 10000 ms, if the status view still shows
     * loading (0), it switches to the error state (3), and its retry button goes back to loading
     * and refreshes. onTick does nothing.
     */
    private fun startTimeoutTimer() {
        //启动加载超时计时器，超时仍在加载中则显示错误状态
        timer = object : CountDownTimer(10000L, 250L) {
            override fun onFinish() {
                vStatusView?.let {
                    if (it.getCurrentStatus() == 0) {
                        it.setStatus(
                            3,
                            config?.errorLayout ?: 0
                        ) {
                            vStatusView?.setStatus(0, config?.loadingLayout ?: 0)
                            onRefresh()
                        }
                    }
                }
            }

            override fun onTick(millisUntilFinished: Long) {
            }
        }.start()
    }

    private fun cancelTimer() {
        timer?.cancel()
    }

    /**
     * Reloads only when the cache has expired or the loading overlay is showing. Example:
     * cacheTimeout 60000 and last load 30 s ago gives 30000 > 60000, which is false, so the header
     * just closes after 1200 ms without a request.
     */
    private fun onRefresh(refreshLayout: RefreshLayout? = null) {
        //超过缓存时长或正在显示加载状态时重新加载第一页
        if (System.currentTimeMillis() - lastLoadTime > cacheTimeout || vStatusView?.getCurrentStatus() == 0) {
            reloadFirstPage()
        } else {
            vSmartRefresh?.finishRefresh(1200)
        }
    }

    /**
     * Shows loading first, so the status-0 check in onRefresh forces a reload even while the cache
     * is fresh.
     */
    fun refreshWithLoading() {
        vStatusView?.setStatus(0, config?.loadingLayout ?: 0)
        this.onRefresh()
    }

    private fun onErrorRetryClick(view: View) {
        vStatusView?.setStatus(0, config?.loadingLayout ?: 0)
        onRefresh()
    }

    private fun onEmptyRetryClick(view: View) {
        vStatusView?.setStatus(0, config?.loadingLayout ?: 0)
        onRefresh()
    }

    /**
     * Closes the footer in its no-more-data state instead of asking for a page past the end.
     */
    private fun onLoadMore(refreshLayout: RefreshLayout) {
        if (noMoreData) {
            refreshLayout.finishLoadMoreWithNoMoreData()
            return
        }
        loadNextPage()
    }

    fun applyConfig(config: FastListConfig) {
        LayoutInflater.from(context).inflate(config.layoutRes, this, true)

        vTopBarView = findViewById(R.id.vTopBarView)
        vRecyclerView = findViewById(R.id.vRecyclerView)
        vSmartRefresh = findViewById(R.id.vSmartRefresh)
        vStatusView = findViewById(R.id.vStatusView)

        // If any of the four views is missing from the layout, setup stops here and config is
        // never stored.
        val topBarView = this.vTopBarView ?: return
        val recyclerView = this.vRecyclerView ?: return
        val smartRefresh = this.vSmartRefresh ?: return
        val statusView = this.vStatusView ?: return

        //保存配置
        this.config = config

        //顶部栏是否隐藏
        if (config.hideTopBar) {
            topBarView.visibility = View.GONE
        } else {
            topBarView.visibility = View.VISIBLE
        }

        //顶部栏是否需要展示
        if (!config.showTopBar) {
            topBarView.visibility = View.GONE
        }

        //设置顶部栏标题
        config.title?.let { this.vTopBarView?.setTitle(it) }

        //设置顶部栏标题颜色
        config.titleColor?.let { this.vTopBarView?.setTitleColor(it) }

        //设置顶部栏标题大小
        config.titleSize?.let { this.vTopBarView?.setTitleSize(it) }

        //是否加粗标题
        if (config.boldTitle) {
            this.vTopBarView?.setTitleBold()
        }

        //更改顶部栏背景
        config.backgroundRes?.let { topBarView.setBackgroundResource(it) }

        //顶部栏返回按钮是否可见
        config.backIconVisibility?.let { this.vTopBarView?.setBackIconVisibility(it) }

        //设置左侧
        config.leftButtons?.let { this.vTopBarView?.setLeftButtons(it) }

        //设置右侧
        config.rightButtons?.let { this.vTopBarView?.setRightButtons(it) }

        //将适配器交给配置回调
        config.changeListener?.onChange(adapter)

        //设置边缘效果模式
        config.overScrollMode?.let { recyclerView.overScrollMode = it }

        //是否禁用动画
        if (config.disableItemAnimations) {
            disableItemAnimations()
        }

        //设置适配器
        recyclerView.adapter = adapter

        //设置布局管理器
        recyclerView.layoutManager = config.layoutManager

        //设置缓存时长
        this.cacheTimeout = config.cacheTimeout

        //SmartRefresh的下拉刷新
        smartRefresh.setEnableRefresh(config.enableRefresh)
        // Header height and refresh listener are set only when refresh is enabled; load-more below
        // follows the same rule.
        if (config.enableRefresh) {
            smartRefresh.setHeaderHeight(config.refreshHeaderHeight)
            //RecyclerView刷新事件
            smartRefresh.setOnRefreshListener {
                onRefresh(it)
            }
        }

        //SmartRefresh的加载更多
        smartRefresh.setEnableLoadMore(config.enableLoadMore)
        if (config.enableLoadMore) {
            smartRefresh.setFooterHeight(config.loadMoreFooterHeight)
            //RecyclerView加载事件
            smartRefresh.setOnLoadMoreListener {
                onLoadMore(it)
            }
        }
    }

    fun isFirstPage() = pageIndex == 1

    /**
     * Resets paging and starts the 10 s timeout; handleData or handleLoadError must cancel it.
     */
    fun reloadFirstPage() {
        val smartRefresh = this.vSmartRefresh ?: return
        pageIndex = 1
        noMoreData = false
        this.config?.progressListener?.onProgress(smartRefresh, pageIndex)
        startTimeoutTimer()
    }

    fun loadNextPage() {
        val smartRefresh = this.vSmartRefresh ?: return
        if (noMoreData) {
            return
        }
        pageIndex++
        this.config?.progressListener?.onProgress(smartRefresh, pageIndex)
    }

    /**
     * Call once per progressListener request with that page's result. Example: pageSize 10 and 7
     * items gives noMoreData true and a no-more-data footer. A pageSize of 0 or less leaves the
     * previous flag unchanged.
     */
    fun handleData(data: List<Any>?, pageSize: Int = 10) {

        vSmartRefresh?.finishRefresh()

        if (!data.isNullOrEmpty()) {
            if (isFirstPage()) {
                items.clear()
                items.addAll(data)
                adapter.setData(data)
                lastLoadTime = System.currentTimeMillis()
                vStatusView?.setStatus(2)
            } else {
                // Index of the last item before appending, or -1 when the list was empty; that old
                // last item is the one notified.
                val positionStart = items.size - 1
                items.addAll(data)
                // The adapter gets a new copy of all items, not the items list itself.
                adapter.setData(ArrayList<Any>().apply {
                    addAll(items)
                })
                if (positionStart != -1) {
                    adapter.notifyItemChanged(positionStart)
                }
            }
            if (pageSize > 0) {
                noMoreData = data.size < pageSize
            }
            if (!noMoreData) {
                vSmartRefresh?.setNoMoreData(false)
                vSmartRefresh?.finishLoadMore(true)
            } else {
                vSmartRefresh?.finishLoadMoreWithNoMoreData()
            }
        } else {
            // An empty first page clears any old rows and shows the empty state; its retry goes
            // back to loading and refreshes.
            if (isFirstPage()) {
                if (items.isNotEmpty()) {
                    items.clear()
                    adapter.setData(emptyList())
                }
                vStatusView?.setStatus(
                    1,
                    config?.emptyLayout ?: 0
                ) {
                    onEmptyRetryClick(it)
                }
            } else {
                pageIndex--
                vSmartRefresh?.finishLoadMoreWithNoMoreData()
            }
        }
        cancelTimer()
    }

    /**
     * Call when a requested page fails. A failed first page shows the error state only when
     * nothing is listed yet; otherwise it hides the overlay and keeps the old rows.
     */
    fun handleLoadError() {
        vSmartRefresh?.finishRefresh()

        if (isFirstPage()) {
            if (items.isEmpty()) {
                vStatusView?.setStatus(
                    3,
                    config?.errorLayout ?: 0
                ) {
                    onErrorRetryClick(it)
                }
            } else {
                vStatusView?.setStatus(2)
            }
        } else {
            pageIndex--
            vSmartRefresh?.finishLoadMore(false)
        }
        cancelTimer()
    }

    /**
     * Leaves pageIndex, noMoreData and lastLoadTime unchanged, and does not touch the status view.
     */
    fun replaceData(list: List<Any>) {
        items.clear()
        items.addAll(list)
        adapter.items = items
        adapter.notifyDataSetChanged()
    }
}
