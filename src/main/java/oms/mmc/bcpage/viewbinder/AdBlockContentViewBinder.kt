/*
 * Binds one content item inside a block's inner list: the title, hidden when it is empty, the
 * image through the activity stack's loader, and a click that is tracked first and then
 * dispatched.
 */
package oms.mmc.bcpage.viewbinder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import analytics.Tracker
import app.ext.setOnClickFunc
import app.state2.AppStateHolder
import oms.mmc.bcpage.R
import oms.mmc.bcpage.config.BCPageConfig
import oms.mmc.repository.dto.model.AdBlockModel
import oms.mmc.repository.dto.model.AdContentModel
import recycler.ItemBinder
import recycler.ItemHolder

/** One item of a block: image and title; a click goes to the page's listener, else to its ad loader. */
open class AdBlockContentViewBinder(
    private val activity: FragmentActivity,
    private val config: BCPageConfig,
    private val block: AdBlockModel,
    private val itemHeight: Int,
) : ItemBinder<AdContentModel>() {

    override fun getLayoutId() = R.layout.item_ad_block_content

    override fun onBindViewHolder(holder: ItemHolder, item: AdContentModel) {
        val image = holder.getView<ImageView>(R.id.vAdContentImage)
        val title = holder.getView<TextView>(R.id.vAdContentTitle)
        title.text = item.title
        title.visibility = if (item.title.isNullOrEmpty()) View.GONE else View.VISIBLE
        // With no activity stack, no image is loaded into the view.
        AppStateHolder.getInstance().activityStack?.loadImage(activity, item.img, image)
        holder.itemView.setOnClickFunc {
            // The event key joins the block flag and the item title, so flag home and title Daily
            // give home_click|Daily.
            Tracker.track("${block.flag}_click|${item.title}", item.trackPoint)
            val listener = config.itemClickListener
            // A page listener wins over the ad loader; the position is read at click time, so it
            // follows later changes to the list.
            if (listener != null) listener.onItemClick(block, holder.bindingAdapterPosition, item) else config.adLoader?.open(item)
        }
    }
}
