/*
 * Shows one BC page as a vertical list. onCreateView lets the subclass fill pageConfig and
 * inflates its layout. onViewCreated then applies the title, back and bottom-bar settings to
 * whichever of those views the layout has. After that it builds the view model, registers the
 * block binders on a new adapter and attaches the adapter to vBCPageRv. initView and adjustLayout
 * run after the list is wired and before loadData starts the request.
 */
package oms.mmc.bcpage.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import me.yokeyword.fragmentation.SupportFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ext.setOnClickFunc
import oms.mmc.bcpage.R
import oms.mmc.bcpage.config.BCPageConfig
import oms.mmc.bcpage.viewmodel.BaseBCPageViewModel
import pageconfig.PageConfig
import recycler.CommonAdapter

/**
 * A page of content blocks (page id in setupBCPageConfig) in a list; initPageConfig picks the layout
 * (it must hold vBCPageRv), title bar and back button; initView and adjustLayout run once the view exists.
 */
abstract class BaseBCPageFragment : SupportFragment() {

    private val pageConfig = PageConfig()
    private var viewModel: BaseBCPageViewModel? = null

    abstract fun setupBCPageConfig(): BCPageConfig

    protected open fun initPageConfig(config: PageConfig) {}

    protected open fun initView(view: View) {}

    protected open fun adjustLayout() {}

    /**
     * Scoped to this fragment, so a recreated view gets the same instance back, though it gets a
     * fresh config from setupBCPageConfig each time; setConfig must come before bindAdapter, which
     * does nothing without a config.
     */
    protected open fun bindBCPageViewModel(): BaseBCPageViewModel {
        val viewModel = ViewModelProvider(this)[BaseBCPageViewModel::class.java]
        viewModel.attachContext(activity)
        viewModel.setConfig(setupBCPageConfig())
        return viewModel
    }

    fun getContentView(): View? = view

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        initPageConfig(pageConfig)
        // A layoutId of 0, which is the value when initPageConfig sets none, falls back to the
        // library layout.
        val layoutId = if (pageConfig.layoutId != 0) pageConfig.layoutId else R.layout.fragment_bc_page
        return inflater.inflate(layoutId, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.vBCPageTitleBar)?.visibility = if (pageConfig.isShowTitleBar) View.VISIBLE else View.GONE
        view.findViewById<TextView>(R.id.vBCPageTitle)?.text = pageConfig.title
        view.findViewById<View>(R.id.vBCPageBack)?.apply {
            visibility = if (pageConfig.isShowBackButton) View.VISIBLE else View.GONE
            // Back finishes the whole host activity instead of popping this fragment.
            setOnClickFunc { activity?.finish() }
        }
        view.findViewById<View>(R.id.vBCPageBottomBar)?.visibility = if (pageConfig.isShowBottomBar) View.VISIBLE else View.GONE
        val vm = bindBCPageViewModel()
        viewModel = vm
        val adapter = CommonAdapter()
        vm.bindAdapter(requireActivity(), adapter)
        view.findViewById<RecyclerView>(R.id.vBCPageRv)?.let {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = adapter
        }
        initView(view)
        adjustLayout()
        vm.loadData()
    }
}
