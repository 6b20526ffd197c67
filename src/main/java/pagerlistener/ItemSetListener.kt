/*
 * The callback gets a mutable list, so pages are added to it in place rather than returned.
 */
package pagerlistener

import pageritem.PagerItem

/** Fills the page list before the pager is built. */
interface ItemSetListener {
    fun accept(itemList: MutableList<PagerItem>)
}
