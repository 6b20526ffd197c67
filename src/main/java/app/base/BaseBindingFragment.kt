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
import binding.BindingIds
import config.BindingConfig
import ui.BaseFragment

/**
 * initView runs from onViewCreated when useLazyInit() is false. Otherwise it runs in the deferred
 * setup, which always also runs loadData.
 */
abstract class BaseBindingFragment<T : ViewBinding> : BaseFragment() {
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
        // Data-binding variables are set only when a subclass returns a config.
        getBindingConfig()?.let { applyBindingConfig(it) }
        return viewBinding.root
    }

    override fun M1() {
        super.M1()
        // Clearing the flag lets the deferred setup run again for the next view.
        this.initialized = false
    }

    override fun P1(visible: Boolean) {
        if (!o1()) return
        super.P1(visible)
    }

    override fun a2() {
        super.a2()
        // Deferred setup runs once for each created view
        if (!initialized && !q1()) {
            lazyInit()
            initialized = true
        }
    }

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
        val binding = DataBindingUtil.a<ViewDataBinding>(viewBinding.root) as ViewDataBinding
        // With a lifecycle owner, LiveData bound in the layout updates while this fragment is
        // active.
        binding.lifecycleOwner = this
        binding.setVariable(BindingIds.viewModel, config.viewModel)
        config.adapter?.let { binding.setVariable(BindingIds.adapter, it) }
        config.itemDecoration?.let { binding.setVariable(BindingIds.itemDecoration, it) }
        val extras = config.extras
        // Each extras key is used as a binding variable id, set after the fixed variables.
        for (index in 0 until extras.size()) {
            binding.setVariable(extras.keyAt(index), extras.valueAt(index))
        }
    }

    override fun onBackPressed(): Boolean {
        // With more than one back stack entry, back pops the top child instead of leaving.
        if (C0().backStackEntryCount > 1) {
            popTopChild()
            return true
        }
        return super.onBackPressed()
    }

}
