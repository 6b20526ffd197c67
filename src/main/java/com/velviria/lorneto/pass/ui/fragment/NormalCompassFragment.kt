/*
 * Shows a compass screen whose dial image is loaded from a configured URL and whose background
 * image is reloaded on resume when the configured background URL changes. setupViews hands the
 * helper views to the base class, wires the action buttons and registers this fragment as the
 * CompassView full-screen listener. Entering or leaving full screen swaps the exit button against
 * the five action buttons. lastBgUrl is the only state kept here, and the confirm button starts a
 * result activity with the current degree and then logs an event.
 */
package com.velviria.lorneto.pass.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.velviria.lorneto.R
import com.velviria.lorneto.pass.AppConfigProvider
import com.velviria.lorneto.pass.view.CompassView
import app.compass.CompassRepository
import imageloader.ImageLoader
import com.velviria.lorneto.lib_base.router.RouteNavigator
import app.lorneto.TextUtils2

/**
 * 普通罗盘Fragment
 *
 * 普通模式罗盘，支持罗盘切换、背景切换、锁定、局部放大、全屏。
 */
class NormalCompassFragment : BaseCompassFragment(), CompassView.OnFullScreenListener {

    /**
     * Background URL last given to the image loader; onResume compares the configured URL with it,
     * so an unchanged URL is not loaded again on every resume.
     */
    private var lastBgUrl = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_compass_normal, container, false)

    override fun setupViews(view: View) {
        // 初始化 CompassView
        compassView = view.findViewById(R.id.Compass_compassView)

        setAnchorView(view.findViewById(R.id.Compass_compassHelper))
        setLocationText(view.findViewById(R.id.Compass_tvLocation))
        setDirectionText(view.findViewById(R.id.Compass_tvDirection))
        setLockText(view.findViewById(R.id.Compass_ivLock))
        setEnlargeButton(view.findViewById(R.id.Compass_ivBig))
        setShrinkButton(view.findViewById(R.id.Compass_ivSmall))

        // 设置全屏监听
        compassView?.setOnFullScreenListener(this)

        view.findViewById<AppCompatTextView>(R.id.Compass_tvChange).setOnClickListener { openMyCompassesList(it) }
        view.findViewById<AppCompatTextView>(R.id.Background_tvChange).setOnClickListener { openMyBackgroundsList(it) }
        view.findViewById<AppCompatTextView>(R.id.Tuijian_tvCesuan).setOnClickListener { onRecommendCesuanClick(it) }
        view.findViewById<AppCompatTextView>(R.id.More_tvTools).setOnClickListener { onMoreToolsClick(it) }
        // onConfirmClick receives the fragment itself as frag, and the intent and tracking calls
        // go through that reference.
        view.findViewById<AppCompatTextView>(R.id.Compass_tvConfirm).setOnClickListener { onConfirmClick(this, it) }

        // 退出全屏按钮
        view.findViewById<AppCompatTextView>(R.id.Compass_tvExitFullScreen).setOnClickListener {
            // The compass view is reset first, and then the normal layout is restored, which also
            // hides this exit button.
            compassView?.reset()
            setFullScreenMode(false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new view means a new background ImageView, so clearing the URL makes the onResume that
        // follows load the background into it even when the URL is unchanged.
        lastBgUrl = ""
        loadLuoPanImage()
    }

    override fun onResume() {
        super.onResume()
        // 背景地址变化时重新加载背景图
        val bgUrl = AppConfigProvider.instance.compassBgUrl
        // An empty configured URL never loads and leaves lastBgUrl as it was; URL "a" followed by
        // "a" loads once, and a later change to "b" loads again.
        if (!TextUtils2.isEmpty(bgUrl) && lastBgUrl != bgUrl) {
            lastBgUrl = bgUrl
            val bgView = requireView().findViewById<AppCompatImageView>(R.id.Compass_View_Bg)
            ImageLoader.getInstance().loadImage(activity, bgUrl, bgView, 0)
        }
    }

    /**
     * 加载罗盘图片
     */
    fun loadLuoPanImage() {
        // Public, so it can be called again to reload the dial; the callback passes the result to
        // the compass view with a drawable resource and false, and does nothing if compassView is
        // null.
        CompassRepository.loadImage(this, AppConfigProvider.instance.luoPanUrl) { result ->
            compassView?.setLuoPanBitmap(result, R.drawable.fslp_fangxiang_dish, false)
        }
    }

    /**
     * Called by CompassView when it enters full screen; the same layout switch is applied as for
     * the exit button.
     */
    override fun onFullScreenOpened() {
        setFullScreenMode(true)
    }

    override fun onFullScreenClosed() {
        setFullScreenMode(false)
    }

    /**
     * 设置全屏模式
     */
    override fun setFullScreenMode(isFullScreen: Boolean) {
        // Full screen shows only the exit button, and the else branch is the exact inverse;
        // requireView throws IllegalStateException if this runs while the fragment has no view.
        if (isFullScreen) {
            requireView().findViewById<AppCompatTextView>(R.id.Compass_tvExitFullScreen).visibility = View.VISIBLE
            requireView().findViewById<AppCompatTextView>(R.id.Compass_tvChange).visibility = View.GONE
            requireView().findViewById<AppCompatTextView>(R.id.Background_tvChange).visibility = View.GONE
            requireView().findViewById<AppCompatTextView>(R.id.Tuijian_tvCesuan).visibility = View.GONE
            requireView().findViewById<AppCompatTextView>(R.id.More_tvTools).visibility = View.GONE
            requireView().findViewById<AppCompatTextView>(R.id.Compass_tvConfirm).visibility = View.GONE
        } else {
            requireView().findViewById<AppCompatTextView>(R.id.Compass_tvExitFullScreen).visibility = View.GONE
            requireView().findViewById<AppCompatTextView>(R.id.Compass_tvChange).visibility = View.VISIBLE
            requireView().findViewById<AppCompatTextView>(R.id.Background_tvChange).visibility = View.VISIBLE
            requireView().findViewById<AppCompatTextView>(R.id.Tuijian_tvCesuan).visibility = View.VISIBLE
            requireView().findViewById<AppCompatTextView>(R.id.More_tvTools).visibility = View.VISIBLE
            requireView().findViewById<AppCompatTextView>(R.id.Compass_tvConfirm).visibility = View.VISIBLE
        }
    }

    /** 打开我的罗盘列表页 */
    private fun openMyCompassesList(view: View) {
        val args = Bundle().apply {
            putString("type", "1")  // 1=罗盘
        }
        // The compass list and the background list use the same route and request code 10090 and
        // differ only in the "type" extra, "1" or "2"; the result is requested through the
        // activity.
        RouteNavigator.navigateForResult(activity, "/compass/my_compasses", 10090, args)
    }

    /** 打开背景选择列表页 */
    private fun openMyBackgroundsList(view: View) {
        val args = Bundle().apply {
            putString("type", "2")  // 2=背景
        }
        RouteNavigator.navigateForResult(activity, "/compass/my_compasses", 10090, args)
    }

    /** 推荐测算点击 */
    private fun onRecommendCesuanClick(view: View) {
        RouteNavigator.navigate("/mobile/recommend_cesuan")
    }

    /** 更多工具点击 */
    private fun onMoreToolsClick(view: View) {
        RouteNavigator.navigate("/mobile/more_tools")
    }

    /**
     * 确定坐向点击
     */
    private fun onConfirmClick(frag: NormalCompassFragment, view: View) {
        // The target activity is named by a string, so a wrong class name only fails at start
        // time; the base class's currentDegree is sent under the "dress" key.
        val intent = Intent().setClassName(frag.requireContext(), "com.velviria.lorneto.pass.ui.JiajvResultActivity").apply {
            // If JiajvResultActivity is already on top, it is reused instead of stacking a
            // second copy.
            setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            putExtra("dress", frag.currentDegree)
        }
        frag.startActivity(intent)
        // The event is logged after startActivity has returned.
        frag.trackEvent("V381kanfengshui_quedingzuoxiang")
    }

}
