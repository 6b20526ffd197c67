/*
 * Lays out an ad block's entries in a single vertical column. Spacing comes from the item's bottom
 * and block vertical margin, converted to pixels.
 */
package oms.mmc.bcpage.viewbinder

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ext.dpToPxInt
import oms.mmc.bcpage.config.BCPageConfig
import oms.mmc.repository.dto.model.AdBlockModel
import recycler.SpacingItemDecoration

open class LinearVerticalAdBlockViewBinder(
    activity: FragmentActivity,
    config: BCPageConfig,
) : BaseAdBlockRecyclerViewBinder(activity, config) {

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        // The default LinearLayoutManager is vertical and not reversed.
        return LinearLayoutManager(mActivity)
    }

    override fun createItemDecoration(item: AdBlockModel): RecyclerView.ItemDecoration {
        // Spacing uses the vertical margin to match the vertical layout manager.
        return SpacingItemDecoration(
            0,
            0,
            0,
            item.bottom.dpToPxInt(),
            "linear_vertical_type",
            item.blockVerticalMargin.dpToPxInt()
        )
    }

}
