/*
 * Shows a section heading by writing the bound item's title into the one title TextView, with no
 * other state and no click handling.
 */
package oms.mmc.fslp.compass.ui.adapter

import android.widget.TextView
import recycler.ItemBinder
import recycler.ItemHolder as BaseViewHolder
import oms.mmc.fslp.compass.R
import oms.mmc.fslp.compass.entiy.CompassChooseTitleBean

class CompassChooseTitleBinder : ItemBinder<CompassChooseTitleBean>() {

    override fun getLayoutId(): Int {
        return R.layout.item_compass_choose_title
    }

    override fun onBindViewHolder(holder: BaseViewHolder, item: CompassChooseTitleBean) {
        holder.getView<TextView>(R.id.CompassChooseTitleItem_tvTitle).text = item.title
    }

}
