/*
 * Builds the activity around a FastPagerView. onCreate inflates the layout and creates a
 * PagerConfig whose item-set listener forwards to onItemSet. The subclass can then adjust that
 * config before it is bound to the view with id vFastPagerView, and onPagerReady runs after
 * binding. onDestroy releases the view's listeners before the activity is torn down.
 */
package oms.mmc.fastpager.base

import android.os.Bundle
import android.view.LayoutInflater
import pagerlistener.ItemSetListener
import pagerconfig.PagerConfig
import pageritem.PagerItem
import me.yokeyword.fragmentation.SupportActivity
import oms.mmc.fastpager.R
import oms.mmc.fastpager.view.FastPagerView

abstract class BaseFastPagerActivity : SupportActivity() {
    private var fastPagerView: FastPagerView? = null

    protected open fun getLayoutId(): Int = R.layout.fast_pager_layout

    protected abstract fun onItemSet(items: List<PagerItem>)

    protected open fun configure(config: PagerConfig) {}

    protected open fun onPagerReady() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutInflater.from(this).inflate(getLayoutId(), null, false))

        initFastPager()

        onPagerReady()
    }


    protected open fun initFastPager() {
        val config = PagerConfig(this)
        // bind invokes this listener while it builds the pager, so onItemSet runs before
        // onPagerReady.
        config.setItemSetListener(object : ItemSetListener {
            override fun accept(itemList: MutableList<PagerItem>) {
                onItemSet(itemList)
            }
        })
        // Runs after the default listener is set, so a subclass may replace it, and before bind
        // reads the config.
        this.configure(config)
        // If the layout has no view with this id, fastPagerView stays null and both binding and
        // release are skipped.
        fastPagerView = findViewById(R.id.vFastPagerView)
        fastPagerView?.bind(config)
    }


    override fun onDestroy() {
        fastPagerView?.release()
        super.onDestroy()
    }
}
