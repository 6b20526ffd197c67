/*
 * Adds nothing to LinearLayoutManager; its one-argument constructor gives a vertical, non-reversed
 * layout.
 */
package com.velviria.huangli.manager;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/** Vertical list layout of the zeri chooser. */
public class RFLinearLayoutManager extends LinearLayoutManager {
    public RFLinearLayoutManager(Context context) {
        super(context);
    }
}
