/*
 * Runs a load hook and then shows either the content view or a centered notice. load calls
 * loadData, which calls onLoad. createSuccessView calls createContentView. A subclass overriding
 * any link of either chain cuts off the links below it. show runs the load on the calling thread
 * and replaces all children, and startLoad only calls show.
 */
package oms.mmc.app.baziyunshi.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import oms.mmc.app.baziyunshi.R;

/**
 * A page that loads its data first and then shows the view built from it, or a short notice when
 * the load gave nothing. Subclasses override one load hook (load, loadData or onLoad) and one view
 * hook (createSuccessView or createContentView).
 */
public class CommonPager extends FrameLayout {

    public enum LoadResult {
        SUCCEED, EMPTY, ERROR
    }

    public CommonPager(Context context) {
        super(context);
    }

    public LoadResult load() {
        return loadData();
    }

    public LoadResult loadData() {
        return onLoad();
    }

    public LoadResult onLoad() {
        // Returns ERROR by default, so a subclass that overrides no load hook always shows the
        // notice.
        return LoadResult.ERROR;
    }

    public View createSuccessView() {
        return createContentView();
    }

    public View createContentView() {
        return null;
    }

    /** Loads on the calling thread, then shows the page or the notice. */
    public void show() {
        LoadResult result = load();
        // Clearing first means a repeated show replaces the earlier page instead of stacking on
        // it.
        removeAllViews();
        if (result == LoadResult.SUCCEED) {
            View view = createSuccessView();
            // A successful load with a null view leaves the page empty.
            if (view != null) {
                addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        } else {
            TextView notice = new TextView(getContext());
            notice.setGravity(Gravity.CENTER);
            notice.setText(R.string.load_data_error);
            addView(notice, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void startLoad() {
        show();
    }
}
