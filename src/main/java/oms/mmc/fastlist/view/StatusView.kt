/*
 * Renders one of four states in a centered vertical LinearLayout, chosen by an integer code: 0
 * loading, 1 empty, 3 network error, 2 hidden. Each setStatus call first removes the previous
 * children, so at most one state layout is shown at a time. The loading, empty and error states
 * make the view visible again and inflate a layout. Code 2 only hides the view. FastListView reads
 * getCurrentStatus to tell whether loading is still showing. setContent and setImage act on the
 * views found by the last inflate, and do nothing while those are null.
 */
package oms.mmc.fastlist.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import ext.setThrottleClickListener
import oms.mmc.fastlist.R
import util.StatusLayouts

open class StatusView : LinearLayout {

    companion object

    private var imageView: ImageView? = null
    private var textContent: TextView? = null
    private var button: TextView? = null

    /**
     * Starts at 0, the loading code, before any setStatus call; FastListView therefore treats a
     * fresh view as still loading.
     */
    private var currentStatus: Int = 0
    fun getCurrentStatus() = currentStatus

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    init {
        gravity = Gravity.CENTER
        orientation = VERTICAL
    }

    /**
     * Any code other than 0, 1, 2 or 3 removes the children but leaves visibility and
     * currentStatus as they were. The click listener is used only by the empty and error states.
     */
    fun setStatus(
        status: Int,
        layoutRes: Int = 0,
        onClickListener: View.OnClickListener? = null
    ) {
        if (childCount > 0) {
            removeAllViews()
        }

        when (status) {
            0 -> {
                //加载中状态
                if (visibility == View.GONE) {
                    visibility = View.VISIBLE
                }
                currentStatus = 0

                //优先使用全局配置的布局，其次是传入的布局，否则使用默认视图
                val stateLayoutId = if (StatusLayouts.loadingLayoutId != 0) {
                    StatusLayouts.loadingLayoutId
                } else if (layoutRes != 0) {
                    layoutRes
                } else {
                    R.layout.fast_list_loading_status_view
                }
                LayoutInflater.from(context).inflate(
                    stateLayoutId,
                    this, true
                )
                // The loading layout is searched only for its text view, so imageView and button
                // keep whatever the previous state set.
                textContent = findViewById(R.id.vStatusViewContent)
            }
            1 -> {
                //空状态
                if (visibility == View.GONE) {
                    visibility = View.VISIBLE
                }
                currentStatus = 1

                //优先使用全局配置的布局，其次是传入的布局，否则使用默认视图
                val stateLayoutId = if (StatusLayouts.emptyLayoutId != 0) {
                    StatusLayouts.emptyLayoutId
                } else if (layoutRes != 0) {
                    layoutRes
                } else {
                    R.layout.fast_list_empty_status_view
                }
                LayoutInflater.from(context).inflate(
                    stateLayoutId,
                    this, true
                )
                imageView = findViewById(R.id.vStatusViewImg)
                textContent = findViewById(R.id.vStatusViewContent)
                button = findViewById(R.id.vStatusViewBtn)
                // The button id must exist in a custom layout for the retry listener to be
                // attached to anything.
                button.setThrottleClickListener(onClickListener)
            }
            3 -> {
                //断网状态
                if (visibility == View.GONE) {
                    visibility = View.VISIBLE
                }
                currentStatus = 3

                //优先使用全局配置的布局，其次是传入的布局，否则使用默认视图
                val stateLayoutId = if (StatusLayouts.errorLayoutId != 0) {
                    StatusLayouts.errorLayoutId
                } else if (layoutRes != 0) {
                    layoutRes
                } else {
                    R.layout.fast_list_network_error_status_view
                }
                LayoutInflater.from(context).inflate(
                    stateLayoutId,
                    this, true
                )
                imageView = findViewById(R.id.vStatusViewImg)
                textContent = findViewById(R.id.vStatusViewContent)
                button = findViewById(R.id.vStatusViewBtn)
                button.setThrottleClickListener(onClickListener)
            }
            2 -> {
                //隐藏状态视图
                if (visibility == View.VISIBLE) {
                    visibility = View.GONE
                }
                currentStatus = 2
            }
        }
    }

    fun setContent(resId: Int) {
        textContent?.setText(resId)
    }

    fun setContent(content: String) {
        textContent?.text = content
    }

    fun setImage(imageId: Int) {
        imageView?.setImageResource(imageId)
    }
}
