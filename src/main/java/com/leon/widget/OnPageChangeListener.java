/*
 * Callback reporting the index of the page now shown.
 */
package com.leon.widget;

public interface OnPageChangeListener {
    void onPageChanged(int page);
}
