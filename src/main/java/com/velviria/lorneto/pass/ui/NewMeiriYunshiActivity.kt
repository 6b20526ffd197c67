/*
 * Hosts two tab pages in a ViewPager that is kept in step with a SlidingTabLayout: a daily-fortune
 * fragment comes first and a Huangli fragment second. onCreate inflates the layout and reads the
 * "data" string extra. It then builds the pager and registers a broadcast receiver, in that order,
 * so the saved extra is ready when setupViewPager picks the starting page. A "scrollToHuangli"
 * broadcast can later move the pager to the second page, and activity results are passed on to an
 * attached HuangliFragment.
 */
package com.velviria.lorneto.pass.ui

import app.lorneto.ui.TabPagerAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.kanyun.kace.AndroidExtensionsBase
import com.kanyun.kace.AndroidExtensionsImpl
import com.velviria.lorneto.R
import com.flyco.tablayout.SlidingTabLayout
import com.velviria.lorneto.pass.ui.fragment.HuangliFragment
import com.velviria.lorneto.pass.ui.fragment.MeiriYunShiFragment
import com.flyco.tablayout.listener.OnTabSelectListener
import oms.mmc.util.ReceiverUtil

class NewMeiriYunshiActivity : FslpBaseActivity(), AndroidExtensionsBase {
    /**
     * Page order is fixed, with index 0 for MeiriYunShiFragment and index 1 for HuangliFragment;
     * the title array, the "data" extra and the broadcast all rely on that order.
     */
    private lateinit var fragments: MutableList<Fragment>
    private lateinit var pagerAdapter: TabPagerAdapter
    /**
     * Held so onDestroy can unregister it; it stays null until registerScrollReceiver runs.
     */
    private var scrollReceiver: BroadcastReceiver? = null
    private var intentData: String? = null
    private var extensionsImpl = AndroidExtensionsImpl()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_yunshi_huangli)
        requestTopView(false)
        
        // Null when the extra is missing, and then the pager stays on its first page.
        intentData = intent.getStringExtra("data")
        
        setupViewPager()
        registerScrollReceiver()
    }

    private fun setupViewPager() {
        B(this, R.id.yunshi_huangli_back_img, ImageView::class.java).setOnClickListener { finishOnClick() }
        
        fragments = ArrayList<Fragment>()
        val yunshiFragment = MeiriYunShiFragment()
        val huangliFragment = HuangliFragment()
        
        fragments.add(0, yunshiFragment)
        fragments.add(1, huangliFragment)
        
        // Titles are matched to fragments by index and passed to both the adapter and the tab
        // layout.
        val mTitles = resources.getStringArray(R.array.fslp_yunshi_and_huangli)
        pagerAdapter = TabPagerAdapter(supportFragmentManager, mTitles, fragments)
        
        B(this, R.id.yunshi_huangli_vp, ViewPager::class.java).adapter = pagerAdapter
        
        B(this, R.id.toollistTab, SlidingTabLayout::class.java).setViewPager(
            B(this, R.id.yunshi_huangli_vp, ViewPager::class.java),
            mTitles
        )
        
        // Tab clicks move the pager with smooth scrolling; reselecting the current tab does
        // nothing.
        B(this, R.id.toollistTab, SlidingTabLayout::class.java).setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                B(this@NewMeiriYunshiActivity, R.id.yunshi_huangli_vp, ViewPager::class.java).setCurrentItem(position, true)
            }
            
            override fun onTabReselect(position: Int) {}
        })

        // 根据 data 参数跳转到指定页面
        intentData?.let { data ->
            when {
                // Example: data "zeri" opens the Huangli page at index 1, while any value other
                // than "yunshi" or "zeri" leaves the pager on index 0.
                data == "yunshi" -> {
                    B(this, R.id.yunshi_huangli_vp, ViewPager::class.java).setCurrentItem(0, true)
                }
                data == "zeri" -> {
                    B(this, R.id.yunshi_huangli_vp, ViewPager::class.java).setCurrentItem(1, true)
                }
            }
        }
    }

    private fun finishOnClick() {
        finish()
    }

    private fun registerScrollReceiver() {
        scrollReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent?) {
                if (intent == null) {
                    return
                }
                // Only the "scrollToHuangli" action moves the pager, and always to index 1; a null
                // intent is ignored.
                if (intent.action == "scrollToHuangli") {
                    B(this@NewMeiriYunshiActivity, R.id.yunshi_huangli_vp, ViewPager::class.java).setCurrentItem(1, true)
                }
            }
        }
        val filter = IntentFilter()
        filter.addAction("scrollToHuangli")
        ReceiverUtil.registerReceiver(this, scrollReceiver, filter)
    }

    /**
     * Delegates view lookup by id and class to extensionsImpl, and every B call in this activity
     * goes through it.
     */
    override fun <T : View> B(owner: AndroidExtensionsBase, id: Int, viewClass: Class<T>): T {
        return extensionsImpl.B(owner, id, viewClass)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are forwarded to the attached HuangliFragment, if there is one, in
        // addition to the base handling.
        val list = supportFragmentManager.fragments
        // firstOrNull means at most one fragment gets the result, even if several HuangliFragment
        // instances are attached.
        val fragment = list!!.firstOrNull { it is HuangliFragment }
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters only when registerScrollReceiver has created a receiver.
        if (scrollReceiver != null) {
            activity!!.unregisterReceiver(scrollReceiver)
        }
    }
}
