/*
 * Shows the power-change intro screen and routes the user onward. Both tappable views run the same
 * check: if BaziPayHelper.createOrderChecker returns non-null, the screen closes and opens the
 * report; otherwise it opens the person manager with a toast. The broadcast registered in initView
 * repeats the report branch whenever the change-bazi action arrives.
 */
package oms.mmc.power.change.ui.activity

import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.velviria.lorneto.lib_base.receiver.CommonBroadcastReceiver
import oms.mmc.fast.base.BaseFastActivity
import app.ext.setOnClickFunc
import bazi.pay.BaziPayHelper
import fortune.databinding.PowerChangeIntroduceBinding
import com.velviria.lorneto.lib_base.router.RouteNavigator
import toast.ToastUtils

@Route(path = "/power/change_desc")
class PowerChangeIntroActivity : BaseFastActivity<PowerChangeIntroduceBinding>() {


    override fun createViewBinding() = PowerChangeIntroduceBinding.inflate(layoutInflater)

    override fun initView() {
        // Registered before the click handlers, so a broadcast can be handled even if the user
        // never taps.
        registerArchivesBroadcast()

        viewBinding.powerChangeDescLayout.setOnClickFunc { checkArchivesAndNavigate() }
        viewBinding.powerChangeBtn.setOnClickFunc { checkArchivesAndNavigate() }
    }

    private fun checkArchivesAndNavigate() {
        // finish() runs before navigating, so this intro page is not left behind the report.
        if (BaziPayHelper.createOrderChecker(activity, true) != null) {
            finish()
            RouteNavigator.navigate("/power/change_report")
        } else {
            RouteNavigator.navigate("/bazi/person_manager")
            ToastUtils.show(applicationContext, "请先添加档案信息")
        }
    }

    // 档案变更后若已有档案则直接进入报告页
    private fun registerArchivesBroadcast() {
        // The receiver is added as an observer of this activity's lifecycle.
        CommonBroadcastReceiver(activity as FragmentActivity, "oms.mmc.fortunetelling.fate.baziyunshi.action.change.bazi") {
            if (BaziPayHelper.createOrderChecker(activity, true) != null) {
                finish()
                RouteNavigator.navigate("/power/change_report")
            }
        }.also { activity.lifecycle.addObserver(it) }
    }

}
