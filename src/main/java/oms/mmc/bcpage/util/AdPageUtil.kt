/*
 * Cuts a page's freshly loaded block items down with an optional filter and passes clicks on,
 * tracking each one first.
 */
package oms.mmc.bcpage.util

import android.app.Activity
import analytics.Tracker
import oms.mmc.repository.dto.model.AdBlockModel
import oms.mmc.repository.dto.model.AdClickModel
import oms.mmc.repository.dto.model.AdContentModel

/** Filters the loaded blocks' items and opens clicks for one page, reporting them under adPageKey. */
class AdLoader(
    private val activity: Activity?,
    private val adPageKey: String,
    private val filter: ((AdBlockModel, Int, AdContentModel) -> Boolean)?,
    private val onClick: (Activity, AdClickModel) -> Unit,
) {
    /**
     * Works in place: each block's adList is replaced by the items the filter accepts, and the
     * indexes count in the old list. With [a, b, c] and a filter keeping every index except 1, the
     * list becomes [a, c]. A null adList stays null, and blocks are never removed.
     */
    fun filter(blocks: List<AdBlockModel>): List<AdBlockModel> {
        val f = filter ?: return blocks
        blocks.forEach { block -> block.adList = block.adList?.filterIndexed { i, item -> f(block, i, item) } }
        return blocks
    }

    fun open(model: AdClickModel) {
        Tracker.track(adPageKey, model.trackPoint)
        // The click is tracked even when there is no activity to open it in.
        activity?.let { onClick(it, model) }
    }
}

object AdPageUtil {
    @JvmStatic
    fun createAdLoader(
        activity: Activity?,
        adPageKey: String,
        filter: ((AdBlockModel, Int, AdContentModel) -> Boolean)?,
        onClick: (Activity, AdClickModel) -> Unit,
    ) = AdLoader(activity, adPageKey, filter, onClick)
}
