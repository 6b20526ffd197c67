/*
 * Builds every screen as a vertical LinearLayout, with a padded title TextView on top and the
 * subclass's page below. The hooks run in a fixed order: setupTitle, then createContentView
 * (falling back to createPagerView), then setContentView, then setupTitleBar, initTopBar and
 * initExtraViews. The later hooks therefore can find views in the attached layout. checkLoadResult
 * maps loaded data to a CommonPager.LoadResult for pager-based pages.
 */
package oms.mmc.app.baziyunshi.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Collection;

import oms.mmc.app.baziyunshi.widget.CommonPager;

/**
 * Base of the bazi reading screens: a title line over the page the subclass builds, either with
 * createContentView or with createPagerView. shareView/shareLayout point at what a share would
 * capture.
 */
public class BaseActivity extends AppCompatActivity {
    protected View shareView;
    protected View shareLayout;
    protected TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(this);
        // Converts 12 density-independent pixels to pixels. For example, a density of 2.0 gives 24
        // px on every side.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        titleView.setPadding(pad, pad, pad, pad);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setupTitle(titleView);
        View content = createContentView();
        // createPagerView is consulted only when createContentView returns null. If both return
        // null, the screen shows only the title.
        if (content == null) {
            content = createPagerView();
        }
        if (content != null) {
            // A height of 0 with weight 1 makes the page fill all the space left below the title.
            root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }
        setContentView(root);
        // These hooks run after setContentView, so subclasses can look up views and attach
        // fragments to containers in the layout.
        setupTitleBar();
        initTopBar();
        initExtraViews();
    }

    protected View createContentView() {
        return null;
    }

    protected View createPagerView() {
        return null;
    }

    protected void setupTitle(TextView tvTitle) {
    }

    protected void setupTitleBar() {
    }

    protected void initTopBar() {
    }

    protected void initExtraViews() {
    }

    public Activity getActivity() {
        return this;
    }

    /** SUCCEED for loaded data, EMPTY for null, an empty text or an empty list. */
    protected CommonPager.LoadResult checkLoadResult(Object data) {
        if (data == null) return CommonPager.LoadResult.EMPTY;
        if (data instanceof CharSequence && TextUtils.isEmpty((CharSequence) data)) return CommonPager.LoadResult.EMPTY;
        if (data instanceof Collection && ((Collection<?>) data).isEmpty()) return CommonPager.LoadResult.EMPTY;
        return CommonPager.LoadResult.SUCCEED;
    }

    /**
     * Strings go through the same check, so both null and "" give EMPTY.
     */
    protected CommonPager.LoadResult toLoadResult(String data) {
        return checkLoadResult(data);
    }
}
