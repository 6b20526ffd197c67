/*
 * Lets a list binder work with a data-binding class instead of raw views. onCreateViewHolder
 * inflates layoutId() and keeps the root in an ItemHolder. The framework's onBindViewHolder then
 * fetches that binding back from the item view and passes it to the subclass's three-argument
 * onBindViewHolder.
 */
package binder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.drakeet.multitype.ItemViewBinder
import recycler.ItemHolder

/** Item binder over a data-binding layout: inflates layoutId() and hands its binding to onBindViewHolder. */
abstract class DataBindingItemBinder<T, B : ViewDataBinding?> : ItemViewBinder<T, ItemHolder>() {

    abstract fun layoutId(): Int

    abstract fun onBindViewHolder(binding: B, item: T, holder: ItemHolder)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ItemHolder {
        return ItemHolder(DataBindingUtil.inflate<ViewDataBinding>(inflater, layoutId(), parent, false).root)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: ItemHolder, item: T) {
        // The cast is unchecked; it holds only when layoutId() names a layout whose binding class
        // is B.
        onBindViewHolder(DataBindingUtil.getBinding<ViewDataBinding>(holder.itemView) as B, item, holder)
    }
}
