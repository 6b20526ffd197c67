/*
 * Shows groups of ad content in a ViewPager, one page per inner list. Each page is a new
 * RecyclerView laid out as a four-column grid. A CommonAdapter on that RecyclerView binds
 * AdContentModel items through AdBlockContentViewBinder, using the shared activity, config and
 * block. The page view itself is the key object returned by instantiateItem, so isViewFromObject
 * compares by equality and destroyItem removes that same view.
 */
package adpage

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import oms.mmc.bcpage.config.BCPageConfig
import oms.mmc.bcpage.viewbinder.AdBlockContentViewBinder
import oms.mmc.repository.dto.model.AdBlockModel
import oms.mmc.repository.dto.model.AdContentModel
import recycler.SpacingItemDecoration
import recycler.CommonAdapter
import app.ext.dpToPxInt

class AdBlockPagerAdapter(
    private val activity: FragmentActivity,
    private val config: BCPageConfig,
    private val adBlock: AdBlockModel,
    dataList: List<List<AdContentModel>>
) :
    PagerAdapter() {
    private val contentGroups: List<List<AdContentModel>> = dataList

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun getCount(): Int {
        return contentGroups.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // This indexes the outer list directly, so a position outside 0 until getCount() throws.
        val groups = contentGroups[position]
        // Each page gets its own adapter and binder, and nothing is reused across pages.
        val adapter = CommonAdapter()
        adapter.register(AdContentModel::class.java, AdBlockContentViewBinder(activity, config, adBlock, -1))
        val recyclerView =
            RecyclerView(
                activity
            )
        recyclerView.addItemDecoration(
            SpacingItemDecoration(
                0,
                0,
                "grid_vertical_type",
                4,
                adBlock.blockVerticalMargin.dpToPxInt()
            )
        )
        recyclerView.layoutManager = GridLayoutManager(
            activity,
            4
        )
        recyclerView.adapter = adapter
        adapter.setData(groups)
        // The page fills the pager's width and wraps its content height.
        container.addView(
            recyclerView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return recyclerView
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }


}
