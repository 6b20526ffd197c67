/*
 * A plain ViewHolder whose only addition is a shortcut to its item view's context.
 */
package recycler

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class BannerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun getContext(): Context = itemView.context
}
