/*
 * Binds one ordinary compass cell through data binding. It passes the activity and the bean into
 * the layout, shows a lock icon unless the compass is free, the permission is held or the user is
 * any VIP, and sets the action button status. A tap goes to selectOrPay. That either selects the
 * image through CompassImgManager and closes the activity with result 10091, or runs
 * goPayCallback.
 */
package oms.mmc.fslp.compass.ui.adapter

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import binder.DataBindingItemBinder
import recycler.ItemHolder as BaseViewHolder
import com.velviria.lorneto.lib_base.utils.VipManager
import com.velviria.lorneto.pass.module.bean.CompassBean
import com.velviria.lorneto.pass.settlement.SettlementManager
import compass.databinding.ItemCompassLockAndUnlockBinding
import oms.mmc.fslp.compass.R
import oms.mmc.fslp.compass.manager.CompassImgManager
import style.ButtonStyle

/**
 * The activity may be null; selectAndFinish uses safe calls, so with no activity the image is
 * still selected but no result is set and nothing is closed.
 */
class CompassItemBinder(private val activity: AppCompatActivity?, private val goPayCallback: () -> Unit) :
    DataBindingItemBinder<CompassBean, ItemCompassLockAndUnlockBinding?>() {

    /**
     * 根据条件来判断时候需要支付或者选择完毕
     * @param currentOpen 是否已解锁
     * @param compass     罗盘
     * @param callback    解锁回调（当前未使用）
     */
    private fun selectOrPay(currentOpen: Boolean, compass: CompassBean?, callback: () -> Unit) {
        // A null compass is ignored, so no selection is made and no payment starts.
        if (compass == null) return
        if (currentOpen) {
            selectAndFinish(compass)
        } else {
            goPayCallback.invoke()
        }
    }

    private fun selectAndFinish(compass: CompassBean) {
        CompassImgManager.getInstance().select(compass.img)
        activity?.setResult(10091)
        activity?.finish()
    }

    override fun layoutId(): Int {
        return R.layout.item_compass_lock_and_unlock
    }

    override fun onBindViewHolder(binding: ItemCompassLockAndUnlockBinding?, item: CompassBean, holder: BaseViewHolder) {
        binding?.let {
            it.activity = activity
            it.compassBean = item
            it.selectedIndex = com.velviria.lorneto.R.drawable.fslp_net_error
            val isUnLock: Boolean
            //是否解锁
            isUnLock = if (item.isNormalFreeCompass || SettlementManager.getInstance()
                    .hasPermission("fslp_gm_vip") || VipManager.isAnyVip()
            ) {
                true
            } else {
                false
            }
            it.lockIcon.visibility = if (isUnLock) View.GONE else View.VISIBLE
            // Unlocked and current gives status 3, unlocked but not current gives 1, and locked
            // gives 0; unlike the HD cells, there is no download state here.
            ButtonStyle.setStatus(
                it.actionText, if (it.lockIcon.visibility == View.GONE) {
                    if (item.img == CompassImgManager.getInstance().currentImg()) {
                        3     //设置状态
                    } else {
                        1
                    }
                } else {
                    0
                }
            )
            //点击
            holder.itemView.setOnClickListener(View.OnClickListener { _ ->
                selectOrPay(it.lockIcon.visibility == View.GONE, item, {
                    it.lockIcon.visibility = View.GONE
                    ButtonStyle.setStatus(it.actionText, 1)
                })
            })
        }
    }
}
