package pageritem

import androidx.fragment.app.Fragment

/** One page of a FastPagerView: its tab title and the fragment shown. */
class PagerItem(val title: String, val fragment: () -> Fragment)
