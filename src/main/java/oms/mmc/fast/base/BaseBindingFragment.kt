/*
 * Ties a fragment's view to a ViewBinding: onCreateView asks the subclass for a new binding and
 * returns its root, and initListeners runs after the view is created.
 */
package oms.mmc.fast.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import me.yokeyword.fragmentation.SupportFragment

/** Fragment whose view is a ViewBinding made by createBinding; listeners are set once the view exists. */
abstract class BaseBindingFragment<T : ViewBinding> : SupportFragment() {
    protected lateinit var viewBinding: T
    protected lateinit var mActivity: FragmentActivity

    protected abstract fun createBinding(): T

    protected open fun initListeners() {}

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Set here, before onCreate, so subclasses can use mActivity from then on; reading it
        // earlier throws because it is lateinit.
        mActivity = requireActivity()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // createBinding gets no inflater or container, so the subclass does the inflating itself.
        viewBinding = createBinding()
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListeners()
    }
}
