// Stands in for BaseRecyclerViewAdapterHelper 2.x (com.github.CymChad, JitPack only): its plain load-more row.
package com.chad.library.adapter.base.loadmore;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** A one-line text row: loading, failed (tap to retry), or no more. */
public final class SimpleLoadMoreView extends LoadMoreView {
    @Override
    public View createView(ViewGroup parent) {
        // One text line built in code; the library's row inflates a layout with a progress
        // spinner.
        TextView view = new TextView(parent.getContext());
        view.setGravity(Gravity.CENTER);
        view.setMinHeight((int) (40 * parent.getResources().getDisplayMetrics().density));
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void convert(View view) {
        TextView text = (TextView) view;
        switch (getLoadMoreStatus()) {
            case STATUS_LOADING:
                text.setText("Loading…");
                break;
            case STATUS_FAIL:
                text.setText("Load failed, tap to retry");
                break;
            case STATUS_END:
                text.setText("No more");
                break;
            default:
                text.setText("");
        }
    }
}
