/*
 * Feeds a ViewPager2 from a list of PagerItem: the count is the list size, and each position calls
 * that item's fragment factory when the pager asks for it. The list is kept as given, so its order
 * is the page order.
 */
package pageradapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import pageritem.PagerItem

class PagerAdapter : FragmentStateAdapter {
    private val items: List<PagerItem>

    constructor(fragment: Fragment, items: List<PagerItem>) : super(fragment) { this.items = items }
    constructor(activity: FragmentActivity, items: List<PagerItem>) : super(activity) { this.items = items }

    override fun getItemCount() = items.size
    override fun createFragment(position: Int) = items[position].fragment()
}
