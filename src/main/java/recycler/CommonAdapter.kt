/*
 * A MultiTypeAdapter, empty by default, whose list is always replaced whole.
 */
package recycler

import android.annotation.SuppressLint
import com.drakeet.multitype.MultiTypeAdapter

/** The multi-type list adapter of the BC pages. */
open class CommonAdapter(items: List<Any> = emptyList()) : MultiTypeAdapter(items) {

    @SuppressLint("NotifyDataSetChanged")
    fun setData(data: List<Any>) {
        items = data
        // Redraws every row, because the new list is not diffed against the old one.
        notifyDataSetChanged()
    }
}
