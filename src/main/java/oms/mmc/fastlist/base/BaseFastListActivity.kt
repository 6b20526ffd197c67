/*
 * Hosts a FastListView in an abstract activity. onCreate inflates the layout, then initView builds
 * a FastListConfig from the subclass's item registration, a refresh flag and the controller's
 * onLoadData progress listener, applies it to the view and routes the controller's reload,
 * load-more, data, error and replace callbacks back to the view. The first page is then loaded as
 * a refresh with a loading indicator. onDestroy detaches the config's header and footer views from
 * their parents.
 */
package oms.mmc.fastlist.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import config.FastListConfig
import controller.FastListController
import me.yokeyword.fragmentation.SupportActivity
import oms.mmc.fast.multitype.RAdapter
import oms.mmc.fastlist.R
import oms.mmc.fastlist.view.FastListView

abstract class BaseFastListActivity : SupportActivity() {
    /**
     * Null until initView looks up vFastListView; if the layout from layoutResId lacks that id it
     * stays null, no controller callbacks are set and loadFirstPage does nothing.
     */
    protected var fastListView: FastListView? = null
        private set

    private var fastListConfig: FastListConfig? = null


    /**
     * 由子类向 RAdapter 注册条目
     */
    abstract fun onItemRegister(adapter: RAdapter)


    /**
     * 由子类创建 FastListController
     */
    abstract fun createController(): FastListController


    /**
     * 初始化 FastList
     */
    protected open fun initView() {
        // The controller is created first because its onLoadData is passed as the progress
        // listener while the config is being built.
        val controller = createController()
        fastListConfig = FastListConfig(this).apply {
            setChangeListener(this@BaseFastListActivity::onItemRegister)
            setRefreshEnabled(true)
            setProgressListener(controller::onLoadData)
            // configAdapter runs last inside apply, so a subclass can override the defaults set
            // just above.
            configAdapter(this)
        }

        fastListView = findViewById(R.id.vFastListView)
        fastListView?.apply {
            applyConfig(fastListConfig!!)
            controller.bind(this@BaseFastListActivity)
            // The callbacks read the fastListView property each time they fire, not a captured
            // receiver.
            controller.setOnReload { this@BaseFastListActivity.fastListView?.reloadFirstPage() }
            controller.setOnLoadMore { this@BaseFastListActivity.fastListView?.loadNextPage() }
            controller.setOnLoadData { data, pageSize -> this@BaseFastListActivity.fastListView?.handleData(data, pageSize) }
            controller.setOnError { this@BaseFastListActivity.fastListView?.handleLoadError() }
            controller.setOnDataReceived { list -> this@BaseFastListActivity.fastListView?.replaceData(list) }
        }
    }


    /**
     * 可供子类修改列表配置
     */
    protected open fun configAdapter(config: FastListConfig) {} // 空实现

    /**
     * layout id
     */
    protected open val layoutResId: Int
        get() = R.layout.fast_list_layout


    /**
     * 加载第一页数据, 使用refresh的方式
     */
    protected open fun loadFirstPage() {
        fastListView?.refreshWithLoading()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutInflater.from(this).inflate(layoutResId, null, false))
        initView()
        // initView must run before loadFirstPage, because loadFirstPage goes through the
        // fastListView assigned there.
        loadFirstPage()
    }

    override fun onDestroy() {
        super.onDestroy()
        // 将 header 和 footer 从其父视图中移除
        if (fastListConfig == null) return
        // The header and footer views belong to the config, so they are removed from whatever
        // parent they were added to.
        removeFromParent(fastListConfig!!.header.view)
        removeFromParent(fastListConfig!!.footer.view)
    }

    private fun removeFromParent(view: View) {
        val parent = view.parent
        if (parent is ViewGroup) {
            parent.removeView(view)
        }
    }
}
