/*
 * Shows a two-page lamp screen: a ViewPager holding a BuyLampFragment (page 0) and a
 * MyLampFragment (page 1), with a VIP bottom bar and a title bar. A RadioGroup and a
 * PageChangeListener keep the tabs, title and right-hand title action in step with the pager. A
 * broadcast receiver is registered in onViewCreated and unregistered in onDestroy; when it fires,
 * it jumps to page 1 and asks MyLampFragment to reload. The back key either uses the default
 * handling or, when lampState is non-zero, shows a coupon dialog and resets lampState.
 */
package com.talvavan.mingdeng.fragment

import adapter.LampPagerAdapter
import app.fortune2.ActivityUtils
import app.fortune2.OnlineParams
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.talvavan.mingdeng.LampAppConfig
import com.talvavan.mingdeng.R
import com.talvavan.mingdeng.view.VipBottomView
import com.talvavan.pay.model.CouponModel
import dialog.DescriptionDialog
import dialog.VipCouponHelper
import app.lamp.ui.BuyLampFragment
import app.lamp.ui.MyLampFragment
import oms.mmc.app.fragment.BaseFragment
import oms.mmc.util.DaoLiangHelper
import oms.mmc.util.ReceiverUtil
import org.json.JSONObject
import util.ClickTracker
import util.MingdengInit

/**
 * Child fragments and listeners live on this fragment's view, so initViews must run before the
 * receiver can switch pages.
 */
class MDMainFragment : BaseFragment() {

    private var vipView: VipBottomView? = null
    private var viewPager: ViewPager? = null
    /**
     * Zero means the back key falls through to BaseFragment; any other value makes back show the
     * coupon dialog once and then reset this to zero.
     */
    private var lampState = 0
    private var coupon: CouponModel? = null
    private var lampFragment: MyLampFragment? = null

    private var updateReceiver: UpdateBroadcastReceiver? = null
    private val updateAction = "qifumingdeng_update"
    /**
     * The "data" argument, or an empty string if it is absent; it is forwarded to
     * BuyLampFragment.newInstance.
     */
    private var dataString = ""
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fires an analytics event once per fragment creation, not on every view recreation.
        ActivityUtils.onEvent(context, "qfmd_qingdengge_diandeng_home")
    }

    public override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.activity_mdmain, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (updateReceiver != null) {
            // The receiver was registered on the activity in registerUpdateReceiver, so it is
            // unregistered from the same activity.
            activity?.unregisterReceiver(updateReceiver)
        }
    }

    override fun onPause() {
        super.onPause()
        vipView?.pause()
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be read before initViews, which passes it to the buy page.
        dataString = arguments?.getString("data") ?: ""
        initViews(view)
        registerUpdateReceiver()

        // Runs after the views and receiver are set up.
        MingdengInit.init(context)
    }

    // init views
    private fun initViews(view: View) {
        vipView = view.findViewById(R.id.vipView)
        vipView?.setTexts("会员免费点亮90天任意灯","祈福许愿 全场7折","立省¥68")
        val lampBuyButton = view.findViewById<RadioButton>(R.id.lampBuy)
        val lampCenterButton = view.findViewById<RadioButton>(R.id.lampCenter)
        val titleView = view.findViewById<TextView>(R.id.qfmdTitleNameView)
        val leftView = view.findViewById<View>(R.id.qfmdTitleLeftView)

        val bundle = arguments
        // The back button is hidden only when the caller passes isHideBackBtn=true; otherwise back
        // clicks go through onFragmentKeyUp.
        if (bundle != null && bundle.getBoolean("isHideBackBtn", false)) {
            leftView.visibility = View.GONE
        } else {
            leftView.setOnClickListener { onBackClick(it) }
        }

        // view pager
        viewPager = view.findViewById(R.id.viewPager)
        // Picks the VIP button's tracking label from the pager's current page. This runs once,
        // before the adapter is set, and is not updated on later page changes.
        if (viewPager != null && viewPager!!.currentItem == 0) {
            vipView?.setJoinBtnUmeng("明灯_首页_VIP购买：v1024_qfmd_sy_vip")
        } else {
            vipView?.setJoinBtnUmeng("明灯_灯_点灯_VIP:v1024_mingdeng_vip")
        }

        val fragments = mutableListOf<Fragment>()
        // Titles are in the same order as the fragments added below: index 0 is the buy page and
        // index 1 is the user's lamps.
        val titles = arrayOf(getString(R.string.md_qingdengge), getString(R.string.md_gongdengge))

        // The MyLampFragment is kept in a field so the update receiver can call fetchLamps on it
        // later.
        lampFragment = MyLampFragment()
        fragments.add(BuyLampFragment.newInstance(dataString))
        fragments.add(lampFragment!!)

        val adapter = LampPagerAdapter(childFragmentManager, fragments, titles.toList())

        viewPager?.adapter = adapter

        val rightView = view.findViewById<TextView>(R.id.qfmdTitleRightView)
        rightView.visibility = View.VISIBLE
        rightView.setText(R.string.md_shuoming)
        rightView.setOnClickListener { onDescriptionClick(it) }

        // Tab-to-page sync goes both ways. Changing the page here sets isChecked on the radio
        // buttons, and a tab change sets currentItem. This cannot loop, because re-checking a
        // checked button or selecting the current item raises no new event.
        viewPager?.addOnPageChangeListener(PageChangeListener(lampBuyButton, lampCenterButton, titleView, this, rightView))

        val viewGroup = view.findViewById(R.id.lampButtonGroup) as RadioGroup
        // Only the buy tab is tracked; any other checked id goes to page 1.
        viewGroup.setOnCheckedChangeListener { _: RadioGroup?, checkedId: Int ->
            if (checkedId == R.id.lampBuy) {
                ClickTracker.track(context, "明灯_首页_请灯阁：v1024_qfmd_sy_qingdengge")
                viewPager?.currentItem = 0
            } else {
                viewPager?.currentItem = 1
            }
        }

        LampAppConfig.getInstance().refreshLamps()
    }

    private fun onDescriptionClick(v: View) {
        showDescriptionDialog()
    }

    private fun showDescriptionDialog() {
        ActivityUtils.onEventWithLabel(context, "qfmd_qingdengge_diandeng_click", "点击说明")
        val dialog = DescriptionDialog(
            context, 0, true
        )

        // The dialog is stretched to the full display width, and it is shown only when the display
        // can be resolved.
        val width = activity?.windowManager?.defaultDisplay
        if (width != null) {
            val wnLp = dialog.window?.attributes
            wnLp?.width = width.width
            dialog.window?.attributes = wnLp
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
        }
    }

    private fun onBackClick(v: View) {
        onFragmentKeyUp(KeyEvent.KEYCODE_BACK, null)
    }

    /**
     * Static nested class; it reaches the fragment only through the passed reference, to read
     * strings, get a context and open the description dialog.
     */
    private class PageChangeListener(
        private val lampBuyButton: RadioButton,
        private val lampCenterButton: RadioButton,
        private val titleView: TextView,
        private val fragment: MDMainFragment,
        private val rightView: TextView
    ) : ViewPager.OnPageChangeListener {

        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageSelected(position: Int) {
            // Page 0 restores the description action on the right view, because page 1 may have
            // hidden it or replaced it with the online link.
            if (position == 0) {
                lampBuyButton.isChecked = true
                lampCenterButton.isChecked = false
                titleView.text = fragment.getString(R.string.md_qingdengge)
                rightView.visibility = View.VISIBLE
                rightView.setText(R.string.md_shuoming)
                rightView.setOnClickListener { onDescriptionClick(fragment) }
            } else {
                ActivityUtils.onEventWithLabel(fragment.context, "qfmd_qingdengge_diandeng_click", "点击我的明灯")
                lampBuyButton.isChecked = false
                lampCenterButton.isChecked = true
                titleView.text = fragment.getString(R.string.md_gongdengge)

                // 右侧对应在线
                val jsonString = OnlineParams.getInstance()
                    .getParamLegacy(fragment.context, "mingdeng_right_url",
                        "{\"isShow\":true,\"title\":\"在线明灯\",\"url\":\"https://online.example/xuyuandiandeng/index.html\"}")
                // Parses the online-param JSON, whose default enables an online entry with a title
                // and URL. The right view appears only if isShow is true and online mode is
                // enabled in LampAppConfig; otherwise it is hidden. A missing title or malformed
                // JSON is caught and printed, leaving the view in whatever state it had reached.
                try {
                    val jsonObject = JSONObject(jsonString)
                    if (jsonObject.optBoolean("isShow") && LampAppConfig.getInstance().isOnlineEnabled()) {
                        rightView.visibility = View.VISIBLE
                        rightView.text = jsonObject.getString("title")
                        rightView.setOnClickListener {
                            // Clicks do nothing when no URL opener is configured.
                            if (LampAppConfig.getInstance().getUrlOpener() != null) {
                                ActivityUtils.onEventWithLabel(fragment.context, "qfmd_qingdengge_diandeng_click", "点击在线明灯")
                                LampAppConfig.getInstance().getUrlOpener().open(fragment.context, jsonObject.optString("url"))
                            }
                        }
                    } else {
                        rightView.visibility = View.GONE
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        companion object {
            private fun onDescriptionClick(fragment: MDMainFragment) {
                fragment.showDescriptionDialog()
            }
        }
    }

    override fun onFragmentKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With lampState 0 the back key is handled normally. Otherwise lamps are refreshed,
            // the coupon dialog is shown with the stored coupon, lampState is cleared so the next
            // back press exits, and true consumes the event.
            if (lampState == 0) {
                return super.onFragmentKeyUp(keyCode, event)
            }
            LampAppConfig.getInstance().refreshLamps()
            VipCouponHelper.showCouponDialog(activity, lampState, coupon)
            lampState = 0
            return true
        }
        return super.onFragmentKeyUp(keyCode, event)
    }

    private fun registerUpdateReceiver() {
        val updateFilter = IntentFilter(updateAction)
        updateReceiver = UpdateBroadcastReceiver()
        ReceiverUtil.registerReceiver(activity, updateReceiver, updateFilter)
    }

    /**
     * Inner class so it can reach viewPager, lampFragment and activity. It switches to the user's
     * lamps, reloads them, optionally loads DaoLiang and then notifies LampAppConfig.
     */
    inner class UpdateBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            selectPage(1)
            lampFragment?.fetchLamps()
            // DaoLiang loading is opt-in per broadcast through the needDaoLiang extra, which
            // defaults to false.
            if (intent.getBooleanExtra("needDaoLiang", false)) {
                DaoLiangHelper.load(activity) { callbackContext, scheme ->
                    notifyDaoLiang(context, callbackContext, scheme)
                }
            }
            LampAppConfig.getInstance().onUpdated()
        }

        private fun notifyDaoLiang(context: Context, activity: Context?, scheme: String) {
            // Opens the scheme with the receiver's context, and only if a URL opener is set.
            LampAppConfig.getInstance().getUrlOpener()?.open(context, scheme)
        }
    }

    private fun selectPage(index: Int) {
        // Ignores indices outside the adapter's range; with no adapter the count is 0, so nothing
        // changes. With the two pages here, only 0 and 1 take effect.
        if (index >= 0 && index < (viewPager?.adapter?.count ?: 0)) {
            viewPager?.currentItem = index
        }
    }

    companion object
}
