/*
 * Shows the VIP introduction page. Its button starts a Google purchase with VipManager's pay
 * parameters. The result comes back through onActivityResult, where PayUtils decides whether the
 * purchase succeeded. Success only starts a fresh VIP check; this page never grants VIP itself.
 */
package oms.mmc.pass.integral.ui.activity

import android.content.Intent
import app.ui.vip.VipIntroBinding
import com.alibaba.android.arouter.facade.annotation.Route
import com.velviria.lorneto.lib_base.utils.PayUtils
import com.velviria.lorneto.lib_base.utils.VipManager
import oms.mmc.fast.base.BaseFastActivity
import oms.mmc.fast.base.util.onClick
import oms.mmc.pass.integral.R
import pay.PayCallback

/** VIP introduction; the button buys the yearly VIP, which counts only once the server confirms it. */
@Route(path = "/integral/vip")
class VipIntroActivity : BaseFastActivity<VipIntroBinding>() {
    override fun createViewBinding() = VipIntroBinding.inflate(layoutInflater)

    override fun initView() {
        viewBinding.vTopBarView.titleView.setText(R.string.vip_intro_title)
        viewBinding.vVipIntroBtn.onClick {
            // A user who is already this VIP gets no second purchase from the tap.
            if (!VipManager.isFslpGmVip()) PayUtils.payWithGoogle(this, VipManager.getPayParams(this))
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        PayUtils.handleActivityResult(requestCode, resultCode, data, object : PayCallback {
            override fun onSuccess(orderData: String?, productId: String?) {
                VipManager.checkFslpGmVip()
            }

            // Failure and cancel leave the page unchanged.
            override fun onFailure() {}
        })
    }
}
