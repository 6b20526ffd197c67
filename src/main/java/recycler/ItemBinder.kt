/*
 * Subclasses name a layout, and every holder is inflated from that layout.
 */
package recycler

import android.view.LayoutInflater
import android.view.ViewGroup
import com.drakeet.multitype.ItemViewBinder

/** Item binder that inflates getLayoutId() into an ItemHolder. */
abstract class ItemBinder<T> : ItemViewBinder<T, ItemHolder>() {

    abstract fun getLayoutId(): Int

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ItemHolder {
        // With attachToRoot false the RecyclerView adds the view itself, while the parent still
        // supplies the layout params.
        return ItemHolder(inflater.inflate(getLayoutId(), parent, false))
    }
}
