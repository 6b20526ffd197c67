/*
 * Supplies MoreToolsFragment as the class that BaseCommonActivity asks for through
 * getFragmentClass; the activity keeps no state of its own.
 */
package com.velviria.lorneto.pass.ui

import com.alibaba.android.arouter.facade.annotation.Route
import com.velviria.lorneto.pass.ui.fragment.MoreToolsFragment
import oms.mmc.fast.base.BaseCommonActivity

/** Host of the "more tools" page, opened through ARouter by this path (the compass screen's more-tools button). */
@Route(path = "/mobile/more_tools")
class MoreToolsActivity : BaseCommonActivity() {

    override fun getFragmentClass(): Class<*> {
        return MoreToolsFragment::class.java
    }
}
