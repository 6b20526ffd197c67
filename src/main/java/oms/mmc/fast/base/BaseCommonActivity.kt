/*
 * Hosts a single fragment. The base setup sequence calls addContentFragment, which creates the
 * class returned by getFragmentClass through reflection. It passes the launching intent's extras
 * to that fragment as arguments and loads it into base_container. The created fragment is kept in
 * fragment so that onActivityResult can pass results on to it after the activity has handled them.
 */
package oms.mmc.fast.base

import android.content.Intent
import ui.binding.BaseContainerBinding
import me.yokeyword.fragmentation.ISupportFragment
import me.yokeyword.fragmentation.SupportFragment
import oms.mmc.fast.R

/**
 * @Description   只有一个Fragment
 */
abstract class BaseCommonActivity : BaseFastActivity<BaseContainerBinding>() {

    protected var fragment: SupportFragment? = null

    abstract fun getFragmentClass() : Class<*>

    override fun createViewBinding(): BaseContainerBinding {
        return BaseContainerBinding.inflate(layoutInflater)
    }

    override fun addContentFragment() {
        // Needs a public no-argument constructor; a class that is not a SupportFragment is skipped,
        // leaving fragment null.
        val newInstance = getFragmentClass().newInstance()
        if (newInstance is SupportFragment) {
            fragment = newInstance
            fragment?.arguments = intent.extras
            loadRootFragment(R.id.base_container, newInstance as ISupportFragment)
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        fragment?.onActivityResult(requestCode, resultCode, data)
    }

}
