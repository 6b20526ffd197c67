/*
 * Lays out an ad block's entries in a single horizontal row. Entries are sized to their content
 * height, and spacing comes from the item's bottom and block horizontal margin.
 */
package oms.mmc.bcpage.viewbinder

import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ext.dpToPxInt
import oms.mmc.bcpage.config.BCPageConfig
import oms.mmc.repository.dto.model.AdBlockModel
import recycler.SpacingItemDecoration

open class LinearHorizontalAdBlockViewBinder(
    activity: FragmentActivity,
    config: BCPageConfig,
) : BaseAdBlockRecyclerViewBinder(activity, config) {

    /**
     * Entries in a horizontal row wrap their height instead of filling the parent.
     */
    override fun getItemHeight() = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        // Items run left to right, not reversed.
        return LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false)
    }

    override fun createItemDecoration(item: AdBlockModel): RecyclerView.ItemDecoration {
        // Spacing uses the horizontal margin to match the horizontal layout manager.
        return SpacingItemDecoration(
            0,
            0,
            0,
            item.bottom.dpToPxInt(),
            "linear_horizontal_type",
            item.blockHorizontalMargin.dpToPxInt()
        )
    }

}
