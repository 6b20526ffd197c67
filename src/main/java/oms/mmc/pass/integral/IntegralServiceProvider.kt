/*
 * Registers an IntegralService at the router path "/integral/servcie", spelled as shown; its init
 * does nothing.
 */
package oms.mmc.pass.integral

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.velviria.lorneto.pass.integral.IntegralService

@Route(path = "/integral/servcie")
class IntegralServiceProvider : IntegralService {
    override fun init(context: Context?) {}
}
