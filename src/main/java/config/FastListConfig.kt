/*
 * Holds the settings a list screen reads when it builds itself: mutable properties with defaults,
 * two callback slots and two ready-made container views. Everything here is plain state, and
 * nothing reacts when a value changes. The two listeners can only be assigned through their set
 * functions.
 */
package config

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import oms.mmc.fast.multitype.RAdapter
import oms.mmc.fastlist.R

/** Settings of a FastListView: top bar, list, refresh/load-more and status layouts. */
class FastListConfig(context: Context) {
    /**
     * Declared as fun interfaces so Kotlin callers can pass a lambda.
     */
    fun interface ChangeListener { fun onChange(adapter: RAdapter) }
    fun interface ProgressListener { fun onProgress(refreshLayout: SmartRefreshLayout, page: Int) }
    /**
     * An empty FrameLayout made with the config's context, so the header and footer containers
     * exist from construction.
     */
    class Slot(context: Context) { val view: View = FrameLayout(context) }

    var layoutRes = R.layout.fast_list_view_layout
    var hideTopBar = false
    var showTopBar = true
    var title: String? = null
    var titleColor: Int? = null
    var titleSize: Float? = null
    var boldTitle = false
    var backgroundRes: Int? = null
    var backIconVisibility: Int? = null
    var leftButtons: List<View>? = null
    var rightButtons: List<View>? = null
    var changeListener: ChangeListener? = null
        /**
         * The setter is private, so only setChangeListener assigns it; the value is null until
         * then.
         */
        private set
    var overScrollMode: Int? = null
    var disableItemAnimations = false
    /**
     * Built eagerly as a vertical LinearLayoutManager. A layout manager can be attached to only
     * one RecyclerView, so one config instance serves one list.
     */
    var layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(context)
    var cacheTimeout = 0
    var enableRefresh = false
    var refreshHeaderHeight = 60f
    var enableLoadMore = true
    var loadMoreFooterHeight = 60f
    var progressListener: ProgressListener? = null
        private set
    var loadingLayout = 0
    var emptyLayout = 0
    var errorLayout = 0
    val header = Slot(context)
    val footer = Slot(context)

    fun setChangeListener(listener: ChangeListener) { changeListener = listener }
    fun setRefreshEnabled(enabled: Boolean) { enableRefresh = enabled }
    fun setProgressListener(listener: ProgressListener) { progressListener = listener }
}
