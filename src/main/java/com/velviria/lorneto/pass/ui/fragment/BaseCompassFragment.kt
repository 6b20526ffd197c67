/*
 * Base compass screen that subclasses connect through setupViews and the protected setters; it
 * then sizes the compass, follows orientation updates and handles the lock and zoom buttons.
 * onViewCreated loads the two label arrays, calls setupViews, can stretch the compass height, then
 * posts a fit against the anchor view once it is laid out. Each onOrientationChanged call, unless
 * locked, stores the degree, turns the compass and rewrites the direction and location labels from
 * the arrays. onResume refits the compass with a 20dp top margin instead of 80dp, but only when
 * the compass reports it is ready.
 */
package com.velviria.lorneto.pass.ui.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.velviria.lorneto.R
import com.velviria.lorneto.lib_base.impl.CommonData.FangXiang
import com.velviria.lorneto.lib_base.order.OrderRecordBuilder
import com.velviria.lorneto.pass.view.CompassView
import degree.DegreeUtils
import app.ext.getStringRes
import app.lorneto.ActionBarUtil
import app.lorneto.DirectionUtils
import app.lorneto.LorneToHelper
import app.lorneto.ScreenUtil
import oms.mmc.util.ViewUtils

abstract class BaseCompassFragment : CompassBaseFragment() {
    protected var compassView: CompassView? = null
    private var locationText: TextView? = null
    private var directionText: TextView? = null
    private var lockText: TextView? = null
    private var enlargeButton: TextView? = null
    private var shrinkButton: TextView? = null
    private var anchorView: View? = null
    /**
     * While true, onOrientationChanged returns at once, so the compass and both labels stay on the
     * last reading taken before the lock.
     */
    private var isLocked: Boolean = false
    /**
     * Subclasses can read this, but only onOrientationChanged writes it, and only while unlocked.
     */
    protected var currentDegree: Float = 0f
        private set
    /**
     * Both arrays are assigned in onViewCreated and must exist before onOrientationChanged indexes
     * into them.
     */
    private lateinit var directionArray: Array<String>
    private lateinit var locationArray: Array<String>
    /**
     * Defaults to true, so a subclass that wants to keep its layout height must call
     * setAutoFitHeight(false) before the height step in onViewCreated, for example inside
     * setupViews.
     */
    private var autoFitHeight: Boolean = true

    /**
     * onViewCreated reads the button fields right after setupViews returns to attach click
     * listeners, so these setters must be called from setupViews or earlier; a button set later
     * gets no listener.
     */
    protected fun setEnlargeButton(enlargeButton: TextView?) {
        this.enlargeButton = enlargeButton
    }

    protected fun setLockText(lockText: TextView?) {
        this.lockText = lockText
    }

    protected fun setShrinkButton(shrinkButton: TextView?) {
        this.shrinkButton = shrinkButton
    }

    protected fun setAutoFitHeight(autoFitHeight: Boolean) {
        this.autoFitHeight = autoFitHeight
    }

    protected fun setDirectionText(directionText: TextView?) {
        this.directionText = directionText
    }

    protected fun setLocationText(locationText: TextView?) {
        this.locationText = locationText
    }

    protected fun setAnchorView(anchorView: View?) {
        this.anchorView = anchorView
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setFullScreen(false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        directionArray = getResources().getStringArray(R.array.fslp_shijing_fangwei_1)
        locationArray = getResources().getStringArray(R.array.fslp_shijing_fangwei_2)

        setupViews(view)

        if (autoFitHeight) {
            val layoutParams: ViewGroup.LayoutParams? = compassView?.layoutParams
            // The compass is given the screen height minus one and a half action bars: with a 56px
            // bar and a 2000px screen, 84px is removed, leaving 1916px.
            val height1: Float = ActionBarUtil.getActionBarHeight(requireContext()).toFloat() * 1.5f
            if (layoutParams != null) {
                layoutParams.height = (ScreenUtil.getScreenHeight(requireContext()) - height1).toInt()
            }
            // The params object was already changed in place; passing it back asks the view to lay
            // out again with the new height.
            compassView?.setLayoutParams(layoutParams)
        }



        // Posting waits until the anchor has been measured, so its width and height are not still
        // zero when the compass is fitted.
        anchorView?.let { anchor -> anchor.post { fitCompassWithMargin(anchor) } }

        // Listeners go only on views a subclass supplied; a null button is skipped and cannot be
        // tapped.
        lockText?.setOnClickListener { v: View -> this@BaseCompassFragment.toggleLock(v) }
        enlargeButton?.setOnClickListener { v: View -> this@BaseCompassFragment.onEnlargeClicked(v) }
        shrinkButton?.setOnClickListener { v: View -> this@BaseCompassFragment.onShrinkClicked(v) }
    }

    private fun toggleLock(v: View) {
        isLocked = !isLocked
        // The label names what the next tap will do, so it reads unlock while the compass is
        // locked.
        lockText?.text = (if (isLocked) R.string.fslp_unlock else R.string.fslp_lock).getStringRes()
    }

    private val handler: Handler = Handler(Looper.getMainLooper())

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacks(placeholderTask)
    }

    abstract fun setupViews(root: View)

    override fun onOrientationChanged(directionDegree: Float, sinAngle: Float, cosAngle: Float) {
        if (this.isLocked) {
            return
        }

        this.currentDegree = directionDegree

        //设置角度转动
        compassView?.updateDirection(directionDegree, computeSinCos(sinAngle, cosAngle))

        //设置顶部位置转动
        val direction = DegreeUtils.fromDegree(directionDegree)
        // When the degree gives no valid direction the label keeps its old text; valid values are
        // 1-based, so value 1 reads directionArray[0].
        if (direction.getValue() != FangXiang.INVALID.getValue()) {
            val roundDegree: Float = LorneToHelper.roundFloat(directionDegree, 2, false)
            //设置方向度数
            directionText?.text = (directionArray.get(direction.getValue() - 1)
                    + ":" + roundDegree)
        }
        val directionIndex: Int = DirectionUtils.getDirectionIndex(directionDegree)
        // An index of 0 leaves the location label unchanged; otherwise the index is 1-based, so
        // index 3 reads locationArray[2].
        if (directionIndex != 0) {
            //设置下方位置转动
            val location = locationArray.get(directionIndex - 1)
            locationText?.text = OrderRecordBuilder.formatFw(location)
        }
    }

    override fun onResume() {
        super.onResume()
        // A null compass makes this false as well, so no refit is posted.
        if (compassView?.isReady() == true) {
            anchorView?.let { anchor -> anchor.post { fitCompassToView(anchor) } }
        }
    }

    /**
     * 按锚点视图的尺寸适配罗盘，上边距为20dp
     * @param anchorView 定位罗盘的视图
     */
    private fun fitCompassToView(anchorView: View) {
        val compassTopMargin: Int = ViewUtils.dpToPx(anchorView.getContext(), 20f)
        compassView?.fitSize(
            anchorView.getWidth(), anchorView.getHeight(),
            compassTopMargin, anchorView.getBottom()
        )
    }

    /**
     * 按锚点视图的尺寸适配罗盘，上边距为80dp
     * 底部优先取罗盘自身的底部位置
     * @param anchorView 定位罗盘的视图
     */
    private fun fitCompassWithMargin(anchorView: View) {
        val compassTopMargin: Int = ViewUtils.dpToPx(anchorView.getContext(), 80f)
        compassView?.fitSize(
            anchorView.getWidth(), anchorView.getHeight(),
            compassTopMargin, compassView?.getBottom() ?: anchorView.getBottom()
        )
    }


    /**
     * 通过指定的乘数放大罗盘
     * @param scaleFactor 缩放乘数（例如1.1表示放大10%，0.9表示缩小10%）
     */
    fun scaleBigger(scaleFactor: Float = 1.1f) {
        compassView?.scale(scaleFactor)
    }

    /**
     * 通过指定的乘数缩小罗盘
     * @param scaleFactor 缩放乘数（例如0.9表示缩小10%）
     */
    fun scaleSmaller(scaleFactor: Float = 0.9f) {
        compassView?.scale(scaleFactor)
    }

    /**
     * Each tap passes the default factor of 1.1; scaleSmaller uses 0.9.
     */
    private fun onEnlargeClicked(v: View) {
        //噶男罗盘会变大
        scaleBigger()
    }

    private fun onShrinkClicked(v: View) {
        //噶男就会变小
        scaleSmaller()
    }

    // 空任务，仅在销毁时从 handler 中移除
    private val placeholderTask: Runnable = Runnable { }
}
