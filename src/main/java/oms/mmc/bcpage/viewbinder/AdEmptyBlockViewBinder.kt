/*
 * Shows empty ad block items with a fixed layout and binds no item data to it.
 */
package oms.mmc.bcpage.viewbinder

import oms.mmc.bcpage.R
import oms.mmc.repository.dto.model.AdEmptyModel
import recycler.ItemBinder
import recycler.ItemHolder

open class AdEmptyBlockViewBinder : ItemBinder<AdEmptyModel>() {

    override fun getLayoutId() = R.layout.item_ad_empty_block

    /**
     * Nothing is set per item.
     */
    override fun onBindViewHolder(holder: ItemHolder, item: AdEmptyModel) {

    }
}
