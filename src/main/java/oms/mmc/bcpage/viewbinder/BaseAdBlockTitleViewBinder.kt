/*
 * Binds the title area of an ad block. The work lives in a companion function so callers can pass
 * their own rule for the "more" button. It first sets the title's bottom margin and then takes one
 * of three paths. In the image path, only a sized, clickable image loaded through the activity
 * stack is shown. In the text path, the title is shown, with a "more" button if the rule or the
 * model asks for one. In the last path, no title is shown. Clicks on the image or the "more"
 * button log a Tracker event and notify the config's click listener.
 */
package oms.mmc.bcpage.viewbinder

import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import analytics.Tracker
import app.state2.AppStateHolder
import app.ext.dpToPxInt
import app.ext.setOnClickFunc
import oms.mmc.bcpage.R
import oms.mmc.bcpage.config.BCPageConfig
import oms.mmc.repository.dto.model.AdBlockModel
import recycler.ItemBinder
import recycler.ItemHolder

abstract class BaseAdBlockTitleViewBinder(
    val mActivity: FragmentActivity,
    val config: BCPageConfig
) : ItemBinder<AdBlockModel>() {

    /**
     * Uses the same block layout as the recycler subclasses, so the title views are found by the
     * same ids.
     */
    override fun getLayoutId() = R.layout.item_ad_block

    override fun onBindViewHolder(holder: ItemHolder, item: AdBlockModel) {
        // The subclass hook is passed as a lambda, so it is only called in the text-title path.
        setBaseAdBlockTitleBinder(mActivity, config, holder, item) { isShowMoreBtn() }
    }

    /**
     * Subclasses return true to force the "more" button even when the model does not ask for it.
     */
    protected open fun isShowMoreBtn(): Boolean {
        return false
    }

    companion object {
        fun setBaseAdBlockTitleBinder(
            mActivity: FragmentActivity,
            config: BCPageConfig,
            holder: ItemHolder,
            item: AdBlockModel,
            isShowMoreBtn: () -> Boolean
        ) {
            val vAdBlockL: FrameLayout = holder.getView(R.id.vAdBlockL)
            val vAdBlockTitle: TextView = holder.getView(R.id.vAdBlockTitle)
            val vAdBlockTitleMore: TextView = holder.getView(R.id.vAdBlockTitleMore)
            val vAdBlockTitleImage: ImageView = holder.getView(R.id.vAdBlockTitleImage)
            val titleParams = vAdBlockL.layoutParams
            // The margin is applied only when the title container sits in a LinearLayout.
            if (titleParams != null && titleParams is LinearLayout.LayoutParams) {
                titleParams.bottomMargin = item.titleMargin.dpToPxInt()
            }
            if (item.showTitle()) {
                //分组标题样式，图片形式
                if (!TextUtils.isEmpty(item.img)) {
                    vAdBlockTitle.visibility = View.GONE
                    vAdBlockTitleMore.visibility = View.GONE
                    vAdBlockTitleImage.visibility = View.VISIBLE
                    vAdBlockTitleImage.layoutParams?.width = item.width.dpToPxInt()
                    vAdBlockTitleImage.layoutParams?.height = item.height.dpToPxInt()

                    // The logged event is built from flag and title; flag "home" and title "Hot"
                    // give "home_click|Hot". The listener gets position -1 and no view.
                    vAdBlockTitleImage.setOnClickFunc {
                        Tracker.track("${item.flag}_click|${item.title}", item.trackPoint)
                        config.itemClickListener?.onItemClick(item, -1, null)
                    }
                    // If activityStack is null, no image is loaded.
                    AppStateHolder.getInstance().activityStack?.loadImage(
                        mActivity,
                        item.img,
                        vAdBlockTitleImage
                    )
                    // Returning here skips the hide of the image below, which would otherwise undo
                    // the image path.
                    return
                }
                //分组标题样式，字体形式
                vAdBlockTitle.visibility = View.VISIBLE
                vAdBlockTitle.text = item.title
                vAdBlockTitle.layoutParams?.width = item.width.dpToPxInt()
                vAdBlockTitle.layoutParams?.height = item.height.dpToPxInt()
                // The button shows if either the subclass hook or the model asks for it.
                if (isShowMoreBtn.invoke() || item.showTitleMoreMenu()) {
                    vAdBlockTitleMore.visibility = View.VISIBLE
                    // The button gets the same width and height as the title text.
                    vAdBlockTitleMore.layoutParams?.width = item.width.dpToPxInt()
                    vAdBlockTitleMore.layoutParams?.height = item.height.dpToPxInt()
                    vAdBlockTitleMore.setOnClickFunc {
                        Tracker.track("${item.flag}_click|${item.title}", item.trackPoint)
                        config.itemClickListener?.onItemClick(item, -1, null)
                    }
                } else {
                    vAdBlockTitleMore.visibility = View.GONE
                }
            } else {
                vAdBlockTitle.visibility = View.GONE
                vAdBlockTitleMore.visibility = View.GONE
            }
            // Reached in the text and no-title paths; it hides an image left visible by a recycled
            // view.
            vAdBlockTitleImage.visibility = View.GONE
        }
    }

}
