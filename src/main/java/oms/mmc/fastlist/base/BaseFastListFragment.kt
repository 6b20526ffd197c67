/*
 * Hosts a FastListView in a fragment with the same config and controller wiring as the activity
 * version. Unless isLazyLoad is true, onCreateView builds the list at once. In lazy mode setup
 * waits until the first onResume where the fragment is not hidden. dataLoaded limits the
 * first-page load to once per view and is cleared in onDestroyView. viewAttached records that
 * setup finished, so header and footer are detached only then. onResume also switches the status
 * view from 0 to 2 when the list already holds items.
 */
package oms.mmc.fastlist.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import config.FastListConfig
import controller.FastListController
import oms.mmc.app.fragment.BaseFragment
import oms.mmc.fast.multitype.RAdapter
import oms.mmc.fastlist.R
import oms.mmc.fastlist.view.FastListView

abstract class BaseFastListFragment : BaseFragment() {
    /**
     * Set only after initView found the list view and wired the controller; onDestroyView checks
     * it before detaching header and footer.
     */
    private var viewAttached = false
    protected var fastListView: FastListView? = null
        private set

    private var fastListConfig: FastListConfig? = null


    /**
     * Lets the first page load only once per view instance; onDestroyView clears it so that a
     * recreated view loads again.
     */
    private var dataLoaded = false

    /**
     * 由子类向 RAdapter 注册条目
     */
    abstract fun onItemRegister(adapter: RAdapter)


    /**
     * 由子类创建 FastListController
     */
    abstract fun createController(): FastListController


    /**
     * 是否由fragment触发懒加载更新框中的数据
     */
    protected open fun isLazyLoad(): Boolean = false


    /**
     * 可供子类修改列表配置
     */
    protected open fun configAdapter(config: FastListConfig) {}


    /**
     * 初始化 FastList
     */
    protected open fun initView(view: View) {
        val controller = createController()
        // requireActivity throws if the fragment is not attached to an activity at this point.
        fastListConfig = FastListConfig(requireActivity()).apply {
            setChangeListener(this@BaseFastListFragment::onItemRegister)
            setRefreshEnabled(true)
            setProgressListener(controller::onLoadData)

            configAdapter(this)
        }

        fastListView = view.findViewById(R.id.vFastListView)
        fastListView?.apply {
            applyConfig(fastListConfig!!)
            // Falls back to the root view's context when the fragment's own context is null.
            val context = this@BaseFastListFragment.context ?: view.context
            controller.bind(context)
            controller.setOnReload { this@BaseFastListFragment.fastListView?.reloadFirstPage() }
            controller.setOnLoadMore { this@BaseFastListFragment.fastListView?.loadNextPage() }
            controller.setOnLoadData { data, pageSize -> this@BaseFastListFragment.fastListView?.handleData(data, pageSize) }
            controller.setOnError { this@BaseFastListFragment.fastListView?.handleLoadError() }
            controller.setOnDataReceived { list -> this@BaseFastListFragment.fastListView?.replaceData(list) }
        } ?: return

        viewAttached = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // 始终返回 inflated 的 layout
        val root = inflater.inflate(R.layout.fast_list_layout, container, false)!!
        setupView(root)
        return root
    }

    /**
     * In lazy mode nothing is built here; ensureFastListReady builds the list on the first visible
     * resume.
     */
    protected open fun setupView(view: View) {
        if (!isLazyLoad()) {
            initView(view)
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        dataLoaded = false
        // 将 header 和 footer 从其父视图中移除
        if (viewAttached) {
            if (fastListConfig == null) return
            removeFromParent(fastListConfig!!.header.view)
            removeFromParent(fastListConfig!!.footer.view)
            viewAttached = false
        }
    }

    override fun onResume() {
        super.onResume()
        // A hidden fragment skips the load here; it happens on a later onResume where isHidden is
        // false.
        if (!dataLoaded && !isHidden) {
            ensureFastListReady()
            // Set even when ensureFastListReady returned early for lack of a view, so there is no
            // further attempt until onDestroyView resets it.
            dataLoaded = true
        }

        if (!isLazyLoad()) {
            fastListView?.let {
                // Status 0 combined with a non-empty item list is changed to status 2; an empty or
                // null list leaves the status as it is.
                if (it.vStatusView?.getCurrentStatus() == 0) {
                    // 列表已有数据时更新状态
                    val items = it.items
                    if (!items.isNullOrEmpty()) {
                        it.vStatusView?.setStatus(2)
                    }
                }
            }
        }
    }


    /**
     * 首次可见时初始化列表（懒加载时）并加载第一页
     */
    private fun ensureFastListReady() {
        if (isLazyLoad()) {
            // Lazy path: builds the list on the root from onCreateView, and with no view there is
            // neither setup nor load.
            val root = view ?: return
            initView(root)
        } else {
            // Non-lazy path only needs the view to exist, since setupView already ran initView.
            view ?: return
        }
        loadFirstPage()
    }

    private fun removeFromParent(view: View) {
        val parent = view.parent
        if (parent is ViewGroup) {
            parent.removeView(view)
        }
    }

    /**
     * 加载第一页数据, 使用refresh的方式
     */
    protected open fun loadFirstPage() {
        fastListView?.refreshWithLoading()
    }
}
