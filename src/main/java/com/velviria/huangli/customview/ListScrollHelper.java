package com.velviria.huangli.customview;

import android.widget.AbsListView;

/** Tells a pull-to-refresh whether its list is scrolled down (so a pull scrolls the list, not refreshes). */
public class ListScrollHelper {
    /**
     * True while the list can still scroll toward its top, i.e. its first row is not fully shown
     * at the top.
     */
    public boolean canScrollUp(AbsListView listView) {
        return listView.canScrollList(-1);
    }
}
