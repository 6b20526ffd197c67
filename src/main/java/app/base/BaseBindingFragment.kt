/*
 * Base fragment that builds its view from a view binding, can attach data-binding variables, and
 * defers setup until the fragment is first resumed while visible. onCreateView calls
 * createViewBinding and applies any BindingConfig before returning the root. initView runs either
 * in onViewCreated or on that first visible resume, depending on useLazyInit, and loadData always
 * runs on that resume. The initialized flag is cleared in onDestroyView, so a recreated view gets
 * the deferred setup again.
 */
package app.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import databinding.BR
import me.yokeyword.fragmentation.SupportFragment
import ui.binding.BindingConfig

abstract class BaseBindingFragment<T : ViewBinding> : SupportFragment() {
    protected lateinit var ownerFragment: Fragment
    lateinit var viewBinding: T
    private var initialized = false

    protected abstract fun createViewBinding(): T
    protected abstract fun initView()

    protected open fun loadData() {}
    protected open fun getBindingConfig(): BindingConfig? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ownerFragment = this
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        viewBinding = createViewBinding()
        // The config is applied before the root is returned, so variables are set before
        // onViewCreated runs.
        getBindingConfig()?.let { applyBindingConfig(it) }
        return viewBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // With the flag cleared, the next view's first visible onResume runs lazyInit again.
        this.initialized = false
    }

    override fun onHiddenChanged(visible: Boolean) {
        // Hidden changes that arrive while the fragment is not added are dropped and are not
        // passed to the superclass.
        if (!isAdded) return
        super.onHiddenChanged(visible)
    }

    override fun onResume() {
        super.onResume()
        // Deferred setup runs once for each created view
        if (!initialized && !isHidden) {
            lazyInit()
            initialized = true
        }
    }

    /**
     * When true, initView waits for the first visible resume; when false, initView runs in
     * onViewCreated and only loadData is deferred.
     */
    protected open fun useLazyInit(): Boolean = true

    private fun lazyInit() {
        if (this.useLazyInit()) {
            initView()
        }
        loadData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (!useLazyInit()) {
            initView()
        }
    }

    private fun applyBindingConfig(config: BindingConfig) {
        // The root of the already created binding is rebound as a data binding. Extra variables
        // are set last, so an id that is also viewModel, adapter or itemDecoration ends up with
        // the extra value.
        val binding = DataBindingUtil.bind<ViewDataBinding>(viewBinding.root) as ViewDataBinding
        binding.lifecycleOwner = this
        binding.setVariable(BR.viewModel, config.viewModel)
        config.adapter?.let { binding.setVariable(BR.adapter, it) }
        config.itemDecoration?.let { binding.setVariable(BR.itemDecoration, it) }
        val extras = config.bindingVariables
        for (index in 0 until extras.size()) {
            binding.setVariable(extras.keyAt(index), extras.valueAt(index))
        }
    }

    override fun onBackPressedSupport(): Boolean {
        // With two or more child entries, one child is popped and the press is consumed; with one
        // or none, default handling decides.
        if (childFragmentManager.backStackEntryCount > 1) {
            popChild()
            return true
        }
        return super.onBackPressedSupport()
    }

}
