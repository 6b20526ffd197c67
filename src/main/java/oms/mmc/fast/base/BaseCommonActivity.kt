package oms.mmc.fast.base

import android.content.Intent
import ui.binding.BaseContainerBinding
import fragments.BaseFragment
import fragments.SupportFragmentContract
import oms.mmc.fast.R

/**
 * @Description   只有一个Fragment
 */
abstract class BaseCommonActivity : BaseFastActivity<BaseContainerBinding>() {

    protected var fragment: BaseFragment? = null

    abstract fun getFragmentClass() : Class<*>

    override fun createViewBinding(): BaseContainerBinding {
        return BaseContainerBinding.inflate(layoutInflater)
    }

    override fun addContentFragment() {
        // Needs a public no-argument constructor; a class that is not a BaseFragment is skipped,
        // leaving fragment null.
        val newInstance = getFragmentClass().newInstance()
        if (newInstance is BaseFragment) {
            fragment = newInstance
            fragment?.O2(intent.extras)
            I0(R.id.base_container, newInstance as SupportFragmentContract)
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are forwarded only to the fragment created in addContentFragment, if one was
        // added.
        fragment?.onActivityResult(requestCode, resultCode, data)
    }

}
