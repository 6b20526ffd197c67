/*
 * An item holder that caches the views it looks up.
 */
package recycler

import android.util.SparseArray
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** ViewHolder that caches the views an item binder looks up. */
open class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val views = SparseArray<View>()

    @Suppress("UNCHECKED_CAST")
    fun <T : View> getView(id: Int): T {
        // Each id is searched once per holder and then served from the cache. The cast is
        // unchecked, so a wrong view type fails at the caller.
        return (views.get(id) ?: itemView.findViewById<View>(id).also { views.put(id, it) }) as T
    }
}
