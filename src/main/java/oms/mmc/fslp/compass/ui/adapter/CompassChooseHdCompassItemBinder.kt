/*
 * Binds a section of HD compasses as a nested three-column grid, where each cell shows the compass
 * image, a colour badge, a lock cover, a help icon and an action button. The outer binder builds a
 * new CommonAdapter over the section's list and registers the inner HdCompassDetailItemBinder for
 * CompassBean cells. A cell counts as unlocked if it is free, the settlement permission is held,
 * or the user is any kind of VIP. A locked cell runs goPayCallback when tapped. An unlocked cell
 * asks CompassImgManager whether the image is downloaded and current, then sets the button to
 * in-use, switch or download. Switching selects the image, sets result 10091 and finishes the host
 * activity; the help icon opens the introduce page for a result.
 */
package oms.mmc.fslp.compass.ui.adapter

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import recycler.ItemBinder
import recycler.ItemHolder as BaseViewHolder
import recycler.CommonAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.velviria.lorneto.lib_base.utils.EventTracker
import com.velviria.lorneto.lib_base.utils.VipManager
import com.velviria.lorneto.pass.module.bean.CompassBean
import com.velviria.lorneto.pass.settlement.SettlementManager
import app.ext.getStringRes
import app.ext.setOnClickFunc
import oms.mmc.fslp.compass.R
import oms.mmc.fslp.compass.entiy.CompassChooseHdBean
import oms.mmc.fslp.compass.manager.CompassImgManager
import oms.mmc.fslp.compass.ui.activity.HdCompassIntroduceActivity
import style.ButtonStyle

/**
 * The context must be the activity that hosts the chooser, because it is used for Glide, for
 * launching the introduce page, and for setResult and finish.
 */
class CompassChooseHdCompassItemBinder(private val context: Activity, private val goPayCallback: () -> Unit) :
    ItemBinder<CompassChooseHdBean>() {

    override fun getLayoutId(): Int {
        return R.layout.item_compass_choose_common_rv
    }

    override fun onBindViewHolder(holder: BaseViewHolder, item: CompassChooseHdBean) {
        val recyclerView = holder.getView<RecyclerView>(R.id.CompassChooseItem_commonRv)
        // A new layout manager and adapter are made on every bind, so a recycled row drops its old
        // grid and shows only this section's list.
        recyclerView.layoutManager = GridLayoutManager(context, 3)
        val adapter = CommonAdapter(item.list)
        adapter.register(CompassBean::class.java, HdCompassDetailItemBinder())
        recyclerView.adapter = adapter
    }

    /**
     * 高清罗盘细节item
     */
    inner class HdCompassDetailItemBinder : ItemBinder<CompassBean>() {

        override fun getLayoutId(): Int {
            return R.layout.item_compass_choose_hd_compass
        }

        override fun onBindViewHolder(holder: BaseViewHolder, item: CompassBean) {
            val compassIv = holder.getView<ImageView>(R.id.ItemHdCompass_ivCompass)
            val colorTitleTv = holder.getView<TextView>(R.id.ItemHdCompass_tvColorTitle)
            val textNameTv = holder.getView<TextView>(R.id.ItemHdCompass_tvName)
            val operateTv = holder.getView<TextView>(R.id.ItemHdCompass_tvOperate)
            val helperIv = holder.getView<ImageView>(R.id.ItemHdCompass_ivHelp)
            val lockCoverIv = holder.getView<ImageView>(R.id.ItemHdCompass_ivLockCover)

            textNameTv.text = item.title
            // The same drawable is used as placeholder and error image, so a failed load looks the
            // same as one still loading.
            val options: RequestOptions = RequestOptions()
                .placeholder(com.velviria.lorneto.R.drawable.fslp_net_error)
                .error(com.velviria.lorneto.R.drawable.fslp_net_error)
            Glide.with(context)
                .load(item.img)
                .apply(options)
                .thumbnail(0.1f)
                .into(compassIv)
            val colorType = item.hdCompassColorType
            var colorTitleText = ""
            var colorBg = 0
            var colorTextColor = ""
            // Types 1 and 2 pick the gold and white styles; any other value, 0 included, falls
            // through to the black style, so every cell gets a badge.
            when (colorType) {
                1 -> {
                    colorTitleText = R.string.compass_choose_hd_color_gold.getStringRes()
                    colorBg = R.drawable.compass_hd_title_bg_gold
                    colorTextColor = "#978028"
                }
                2 -> {
                    colorTitleText = R.string.compass_choose_hd_color_white.getStringRes()
                    colorBg = R.drawable.compass_hd_title_bg_white
                    colorTextColor = "#777777"
                }
                else -> {
                    colorTitleText = R.string.compass_choose_hd_color_black.getStringRes()
                    colorBg = R.drawable.compass_hd_title_bg_black
                    colorTextColor = "#816B6A"
                }
            }
            colorTitleTv.text = colorTitleText
            colorTitleTv.setBackgroundResource(colorBg)
            colorTitleTv.setTextColor(Color.parseColor(colorTextColor))
            //校验是否已解锁
            lockCoverIv.visibility =
                if (item.isHdFreeCompass || SettlementManager.getInstance()
                        .hasPermission("fslp_gm_vip") || VipManager.isAnyVip()) View.GONE else View.VISIBLE
            // The unlock state is read back from the cover's visibility, so the button logic
            // always matches what is drawn.
            val isUnLock = lockCoverIv.visibility == View.GONE

            //校验是否是有说明
            helperIv.visibility = if (item.isHasDetailIntroduce) View.VISIBLE else View.GONE
            helperIv.setOnClickFunc {
                EventTracker.onEvent("V163_newluopanxuanze_luopanshuoming_click|V163_新罗盘选择页_罗盘说明_点击")
                startIntroduceActivity(item)
            }
            // Both branches replace the item view's click listener; this matters because holders
            // are recycled, and a stale listener would otherwise act on a different compass.
            if (isUnLock) {
                dealBtnStatus(item, operateTv, holder)
            } else {
                // 未解锁
                ButtonStyle.setStatus(operateTv, 0)
                holder.itemView.setOnClickListener {
                    goPayCallback.invoke()
                }
            }
        }

        /**
         * 按钮的状态
         */
        private fun dealBtnStatus(item: CompassBean, operateTv: TextView, holder: BaseViewHolder) {
            // Three states, in order: the image is downloaded and already current, downloaded but
            // not current, or not downloaded yet.
            if (CompassImgManager.getInstance().hasImg(item.img)) {
                if (CompassImgManager.getInstance().currentImg() == item.img) {
                    // 当前正在使用
                    ButtonStyle.setStatus(operateTv, 3)
                    // An empty listener overwrites any earlier one, so tapping the compass already
                    // in use does nothing.
                    holder.itemView.setOnClickListener { }
                } else {
                    // 已下载，可切换
                    ButtonStyle.setStatus(operateTv, 1)
                    // Selecting the image, setting result 10091 and finishing the activity hands
                    // the choice back to the screen that opened the chooser.
                    holder.itemView.setOnClickListener {
                        EventTracker.onEvent("V163_newluopanxuanze_luopanqiehuan_click|V163_新罗盘选择页_罗盘切换_点击")
                        CompassImgManager.getInstance().select(item.img, 3)
                        context.setResult(10091)
                        context.finish()
                    }
                }
            } else {
                // 未下载
                ButtonStyle.setStatus(operateTv, 2)
                holder.itemView.setOnClickListener {
                    EventTracker.onEvent("V163_newluopanxuanze_luopanxiazai_click|V163_新罗盘选择页_罗盘下载_点击")
                    // When the download callback runs, the check is posted back to the UI thread
                    // because it changes views. It then re-runs dealBtnStatus, which moves the
                    // cell to the switch or in-use state. If hasImg is still false at that point,
                    // the cell stays in the download state with its listener set again.
                    CompassImgManager.getInstance().download(item.img) {
                        context.runOnUiThread {
                            dealBtnStatus(item, operateTv, holder)
                        }
                    }
                }
            }
        }

        /**
         * 开启罗盘介绍页
         */
        private fun startIntroduceActivity(item: CompassBean) {
            // The introduce page gets the image URL, title and tag under the keys compassUrl,
            // compassTitle and compassTag. It is started with request code 1005 so the host can
            // match its result.
            val intent = Intent(context, HdCompassIntroduceActivity::class.java)
            val bundle = Bundle()
            bundle.putString("compassUrl", item.img)
            bundle.putString("compassTitle", item.title)
            bundle.putString("compassTag", item.tag)
            intent.putExtras(bundle)
            context.startActivityForResult(intent, 1005)
        }
    }


}
