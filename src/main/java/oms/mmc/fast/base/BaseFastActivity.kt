/*
 * Base activity that builds its UI from a ViewBinding and runs a fixed setup sequence from
 * onCreate. initialize stores the activity and base context, creates the binding through the
 * subclass and optionally pushes data-binding variables from a BindingConfig. It then sets the
 * binding root as content and calls initView, addContentFragment and onInitFinished in that order,
 * so every hook can rely on viewBinding already being set.
 */
package oms.mmc.fast.base

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.viewbinding.ViewBinding
import databinding.BR
import me.yokeyword.fragmentation.SupportActivity
import ui.binding.BindingConfig

abstract class BaseFastActivity<T : ViewBinding> : SupportActivity() {

    protected lateinit var viewBinding: T

    // Activity
    protected lateinit var activity : AppCompatActivity
    // Context
    protected lateinit var context : Context

    /**
     * 创建ViewBinding
     */
    protected abstract fun createViewBinding(): T

    /**
     * 初始化后执行。
     */
    protected open fun onInitFinished() {

    }

    protected open fun getBindingConfig(): BindingConfig? = null

    /**
     * 添加内容Fragment
     */
    protected open fun addContentFragment() {}

    /**
     * 初始化视图，在内容Fragment添加前执行。
     */
    protected open fun initView() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initialize()
    }

    protected open fun initialize() {
        activity = this
        context = baseContext
        viewBinding = createViewBinding()

        // A null config skips bindData, leaving the layout used only as a plain ViewBinding;
        // variables are bound before setContentView.
        getBindingConfig()?.run {
            bindData(this)
        }

        setContentView(viewBinding.root)

        initView()
        addContentFragment()
        onInitFinished()
    }


    private fun bindData(bindingConfig: BindingConfig) {
        // Requires the root to come from a data-binding layout, because the cast fails if bind
        // returns null.
        val binding = DataBindingUtil.bind<ViewDataBinding>(viewBinding.root) as ViewDataBinding
        // Lets LiveData used in bound expressions follow this activity's lifecycle.
        binding.lifecycleOwner = this
        // 绑定ViewModel
        binding.setVariable(BR.viewModel, bindingConfig.viewModel)
        // 绑定Adapter
        if (bindingConfig.adapter != null) {
            binding.setVariable(BR.adapter, bindingConfig.adapter)
        }
        // 绑定layoutManager
        if (bindingConfig.layoutManager != null) {
            binding.setVariable(BR.layoutManager, bindingConfig.layoutManager)
        }
        // 绑定其他数据
        bindingConfig.bindingVariables.let {
            // Extra variables are written by their variable id after viewModel, adapter and
            // layoutManager, so an entry with one of those ids replaces the earlier value.
            for (i in 0 until it.size()) {
                binding.setVariable(
                    it.keyAt(i),
                    it.valueAt(i)
                )
            }
        }
    }
}
