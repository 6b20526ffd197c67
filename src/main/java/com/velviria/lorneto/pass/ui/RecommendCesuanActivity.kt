/*
 * Routes the "/mobile/recommend_cesuan" path to an activity whose content comes from
 * RecommendCesuanFragment, the class getFragmentClass returns for the base activity to use; B
 * passes view lookup to extensionsImpl.
 */
package com.velviria.lorneto.pass.ui

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.kanyun.kace.AndroidExtensionsBase
import com.kanyun.kace.AndroidExtensionsImpl
import com.velviria.lorneto.pass.ui.fragment.RecommendCesuanFragment
import oms.mmc.fast.base.BaseCommonActivity

@Route(path = "/mobile/recommend_cesuan")
class RecommendCesuanActivity : BaseCommonActivity(), AndroidExtensionsBase {
    private var extensionsImpl = AndroidExtensionsImpl()

    override fun <T : View> B(owner: AndroidExtensionsBase, id: Int, viewClass: Class<T>): T {
        return extensionsImpl.B(owner, id, viewClass)
    }

    override fun getFragmentClass(): Class<*> {
        return RecommendCesuanFragment::class.java
    }
}
