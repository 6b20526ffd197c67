package oms.mmc.bcpage.base

import adapter.BaseListAdapter
import android.os.Bundle
import androidx.activity.viewModels
import event.ViewEvent
import listconfig.FastListConfig
import me.jessyan.autosize.internal.CancelAdapt
import oms.mmc.bcpage.config.BCPageConfig
import oms.mmc.bcpage.viewmodel.BaseBCPageViewModel
import oms.mmc.fastlist.base.BaseFastListActivity
import resource.ResourceUtils

/**
 * CancelAdapt opts this screen out of AutoSize screen adaptation.
 */
abstract class BaseBCPageActivity : BaseFastListActivity(), CancelAdapt {

    private var viewModel: BaseBCPageViewModel? = null

    protected open fun getViewModel() = viewModel
    protected open fun setViewModel(viewModel: BaseBCPageViewModel?) {
        this.viewModel = viewModel
    }

    abstract fun setupBCPageConfig(): BCPageConfig

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so the adapter is set up before the base list setup runs.
        BaseListAdapter.init(this)
        super.onCreate(savedInstanceState)
    }

    override fun initFastList() {
        super.initFastList()
        getFastListView()?.setBackgroundColor(ResourceUtils.getColor(android.R.color.white))
    }

    override fun configAdapter(config: FastListConfig) {
        config.setEnabled(false)
    }

    override fun createController(): BaseBCPageViewModel {
        setViewModel(bindBCPageViewModel())
        // Relies on the value just stored; an accessor override that returns null makes this
        // throw.
        return getViewModel()!!
    }

    protected open fun bindBCPageViewModel(): BaseBCPageViewModel {
        val viewModel by viewModels<BaseBCPageViewModel>()
        // The view model is activity-scoped, so each call replaces its config with a newly built
        // one.
        viewModel.setConfig(setupBCPageConfig())
        return viewModel
    }

    override fun onItemRegister2(adapter: ViewEvent) {
        getViewModel()?.bindAdapter(this, adapter)
    }
}
