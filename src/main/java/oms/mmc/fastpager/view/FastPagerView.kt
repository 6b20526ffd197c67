/*
 * Sets up the pager when bind is called. bind inflates the configured layout into this view and
 * finds a ViewPager2 and a TabLayout. It passes the shared item list to the config's listener,
 * wraps that list in an adapter, and sets page caching from the config. A page-change callback
 * keeps the tab styles and the config in step with the selected page. A TabLayoutMediator either
 * builds one styled tab per item or the tab strip is hidden, and release undoes the mediator and
 * callback.
 */
package oms.mmc.fastpager.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.tabstyle.TabIndicatorStyler
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import pageritem.PagerItem
import pageradapter.PagerAdapter
import pagerconfig.PagerConfig
import oms.mmc.fastpager.R

class FastPagerView constructor(
    context: Context, attrs: AttributeSet?
) : NestedScrollableHost(context, attrs) {

    var vViewPager: ViewPager2? = null
    var vTabLayout: TabLayout? = null
    var adapter: PagerAdapter? = null
    /**
     * The adapter, the mediator's tab builder and the item-set listener all receive this same list
     * instance.
     */
    var items: MutableList<PagerItem> = mutableListOf()
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null
    var mediator: TabLayoutMediator? = null

    fun bind(config: PagerConfig) {
        LayoutInflater.from(context).inflate(config.layoutId, this, true)

        vViewPager = findViewById(R.id.vViewPager)
        vTabLayout = findViewById(R.id.vTabLayout)

        // Both views must be present in the inflated layout, otherwise bind stops after inflating.
        if (vViewPager != null && vTabLayout != null) {
            val tabStyler = TabIndicatorStyler(vTabLayout!!, config).build()
            // ViewPager2 keeps its pages in an internal RecyclerView as its first child, which is
            // tuned here.
            val recyclerView = vViewPager?.getChildAt(0)
            val isRecyclerView = recyclerView is RecyclerView

            if (isRecyclerView) {
                (recyclerView as RecyclerView).overScrollMode = View.OVER_SCROLL_NEVER
            }

            config.itemSetListener?.accept(items)

            config.fragment?.let {
                adapter = PagerAdapter(it, items)
            } ?: run {
                adapter = PagerAdapter(config.activity, items)
            }

            vViewPager?.adapter = adapter

            // A pageLimit of -1 means no explicit limit, so every item counts; with 5 items it
            // becomes 5.
            val pageLimit =
                if (config.pageLimit != -1) config.pageLimit else items.size

            // Mode 0 keeps the default offscreen limit but caches pageLimit page views in the
            // RecyclerView. Mode 1 keeps one page on each side. Mode 2 keeps pageLimit pages,
            // falling back to the default when that is zero or less. Any other value leaves the
            // pager as it is.
            when (config.offscreenMode) {
                0 -> {
                    vViewPager?.offscreenPageLimit = ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT
                    if (isRecyclerView) {
                        (recyclerView as RecyclerView).setItemViewCacheSize(pageLimit)
                    }
                }

                1 -> {
                    vViewPager?.offscreenPageLimit = 1
                }

                2 -> {
                    vViewPager?.offscreenPageLimit =
                        if (pageLimit > 0) pageLimit else ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT
                }
            }


            pageChangeCallback =
                PageChangeListener(config, tabStyler)

            vViewPager?.registerOnPageChangeCallback(pageChangeCallback!!)

            if(config.tabMediatorEnabled){
                tabStyler.applyToTabLayout()

                mediator = TabLayoutMediator(vTabLayout!!, vViewPager!!) { tab, position ->
                    bindTab(tabStyler, this, tab, position)
                }
                mediator?.attach()
            }else{
                vTabLayout?.visibility = View.GONE
            }
        }
    }

    fun release() {
        mediator?.detach()
        pageChangeCallback?.let {
            vViewPager?.unregisterOnPageChangeCallback(it)
        }
    }


    companion object {
        private fun bindTab(
            tabStyler: TabIndicatorStyler, fastPagerView: FastPagerView, tab: TabLayout.Tab, position: Int
        ) {
            // The position comes from the mediator, which creates one tab per adapter item, so it
            // indexes the same list the adapter was built on.
            tabStyler.createTabView(tab, fastPagerView.items[position].title)
        }
    }

    class PageChangeListener(
        config: PagerConfig,
        tabStyler: TabIndicatorStyler
    ) :
        ViewPager2.OnPageChangeCallback() {
        private val config: PagerConfig
        private val tabStyler: TabIndicatorStyler

        init {
            this.config = config
            this.tabStyler = tabStyler
        }

        /**
         * The config is notified first, then the tab at position is restyled as selected.
         */
        override fun onPageSelected(position: Int) {
            config.notifyPageSelected()
            tabStyler.updateTabStyles(position)
        }
    }
}
