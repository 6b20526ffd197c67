/*
 * Lays out an ad block's entries in a four-column grid. Spacing comes from the item's bottom and
 * block vertical margin, converted to pixels.
 */
package oms.mmc.bcpage.viewbinder

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ext.dpToPxInt
import oms.mmc.bcpage.config.BCPageConfig
import oms.mmc.repository.dto.model.AdBlockModel
import recycler.SpacingItemDecoration

open class GridFourColumnAdBlockViewBinder(
    activity: FragmentActivity,
    config: BCPageConfig,
) : BaseAdBlockRecyclerViewBinder(activity, config) {

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        // The column count here must match the spanCount given to the decoration below.
        return GridLayoutManager(mActivity, 4)
    }

    override fun createItemDecoration(item: AdBlockModel): RecyclerView.ItemDecoration {
        // Uses grid vertical spacing with four spans to match the layout manager.
        return SpacingItemDecoration(
            0,
            item.bottom.dpToPxInt(),
            "grid_vertical_type",
            spanCount = 4,
            item.blockVerticalMargin.dpToPxInt()
        )
    }
}
