/*
 * Shows each banner item as a center-cropped ImageView, with rounded corners when the radius is
 * positive. Subclasses override resolveImage to turn an item into whatever the image loader
 * accepts, and by default the item itself is passed. Images load through the activityStack held by
 * AppStateHolder.
 */
package adpage

import android.app.Activity
import android.view.ViewGroup
import android.widget.ImageView
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.util.BannerUtils
import app.state2.AppStateHolder
import app.ext.dpToPx
import recycler.BannerViewHolder

open class BannerImageAdapter<T : Any?>(mDatas: MutableList<T?>?,private  var radius: Float) :
    BannerAdapter<T?, BannerViewHolder>(mDatas) {

    protected open fun resolveImage(data: T?): Any? {
        return data
    }

    override fun onBindView(
        holder: BannerViewHolder?,
        data: T?,
        position: Int,
        size: Int
    ) {
        // When activityStack is null, binding stops and the view keeps whatever image it already
        // had.
        val currentActivity = AppStateHolder.getInstance().activityStack ?: return
        currentActivity.loadImage(holder?.getContext() as? Activity, resolveImage(data), holder?.itemView as? ImageView)
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        val imageView = ImageView(parent.context)
        imageView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        // The radius is in dp, and zero or a negative value leaves the corners square.
        if (radius>0){
            BannerUtils.setBannerRound(imageView, radius.dpToPx())
        }
        return BannerViewHolder(imageView)
    }
}
