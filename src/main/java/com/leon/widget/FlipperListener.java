/*
 * Callback reporting the page index a flipper has moved to.
 */
package com.leon.widget;

public interface FlipperListener {
    void onPageChanged(int page);
}
