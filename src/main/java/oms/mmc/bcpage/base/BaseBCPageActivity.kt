/*
 * Wires a fast-list screen to BaseBCPageViewModel. createController gets the view model from
 * bindBCPageViewModel and stores it. It then returns a controller whose load callback calls
 * loadData. loadFirstPage and onItemRegister read the stored instance through the null-safe
 * getter, so before createController they do nothing. Implementing CancelAdapt opts this activity
 * out of AutoSize scaling.
 */
package oms.mmc.bcpage.base

import adapter.BaseListAdapter
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import config.FastListConfig
import controller.FastListController
import oms.mmc.fast.multitype.RAdapter
import me.jessyan.autosize.internal.CancelAdapt
import oms.mmc.bcpage.config.BCPageConfig
import oms.mmc.bcpage.viewmodel.BaseBCPageViewModel
import oms.mmc.fastlist.base.BaseFastListActivity

abstract class BaseBCPageActivity : BaseFastListActivity(), CancelAdapt {

    private var viewModel: BaseBCPageViewModel? = null

    protected open fun getViewModel() = viewModel
    protected open fun setViewModel(viewModel: BaseBCPageViewModel?) {
        this.viewModel = viewModel
    }

    abstract fun setupBCPageConfig(): BCPageConfig

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so the adapter setup is done before any base-class creation
        // work.
        BaseListAdapter.init(this)
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        super.initView()
        fastListView?.setBackgroundColor(ContextCompat.getColor(this, android.R.color.white))
    }

    override fun configAdapter(config: FastListConfig) {
        config.setRefreshEnabled(false)
    }

    override fun createController(): FastListController {
        setViewModel(bindBCPageViewModel())
        // It is read back through the open getter, so overrides of getViewModel or setViewModel
        // decide which instance the controller captures. A null here throws.
        val viewModel = getViewModel()!!
        // The view model puts the blocks straight into the list adapter; a pull to refresh asks it again.
        return object : FastListController() {
            override fun onLoadData(refreshLayout: SmartRefreshLayout, page: Int) {
                viewModel.loadData()
                // finishRefresh is called as soon as loadData returns, without waiting for its
                // data.
                refreshLayout.finishRefresh()
            }
        }
    }

    override fun loadFirstPage() {
        getViewModel()?.loadData()
    }

    protected open fun bindBCPageViewModel(): BaseBCPageViewModel {
        // It is scoped to this activity, so the same instance is retained across configuration
        // changes. attachContext and setConfig run again on it each time this method is called.
        val viewModel = ViewModelProvider(this)[BaseBCPageViewModel::class.java]
        viewModel.attachContext(this)
        viewModel.setConfig(setupBCPageConfig())
        return viewModel
    }

    override fun onItemRegister(adapter: RAdapter) {
        // Gives the view model this activity and the list adapter so it can put the page's items
        // into the list.
        getViewModel()?.bindAdapter(this, adapter)
    }
}
