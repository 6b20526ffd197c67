/*
 * Registers an empty MobileService under the /mobiles/main route, so lookups by that interface or
 * path find a provider; init does nothing.
 */
package com.velviria.lorneto.pass

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.velviria.lorneto.pass.mobile.MobileService

@Route(path = "/mobiles/main")
class MobileServiceProvider : MobileService {
    override fun init(context: Context?) {}
}
