/*
 * Sets up a tabbed screen as a padded title over a ViewPager that fills the rest of the height.
 * The subclass hooks run in this order: initData before any view exists, then setupTitle,
 * setupViews and initTabs once the layout is set. The page listener is attached next, and
 * setupPager and setupViewPager run last. Page selections are forwarded to onPageChanged.
 */
package oms.mmc.app.baziyunshi.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

/**
 * Base of the tabbed bazi readings: a title over a ViewPager whose pages the subclass sets up
 * (setupPager or setupViewPager); onPageChanged tells it which page is shown.
 */
public class BaseDetailActivity extends AppCompatActivity {
    protected ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData runs before the layout exists, so it can prepare data only and must not touch
        // views.
        initData();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        title.setPadding(pad, pad, pad, pad);
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        viewPager = new ViewPager(this);
        // The generated id gives the pager an identity, which fragment-based pager adapters
        // require.
        viewPager.setId(View.generateViewId());
        root.addView(viewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        setupTitle(title);
        setupViews();
        initTabs();
        // The listener is attached before the pager hooks run, so a page change they make already
        // reaches onPageChanged.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onPageChanged(position);
            }
        });
        setupPager();
        setupViewPager();
    }

    public AppCompatActivity getActivity() {
        return this;
    }

    protected void initData() {
    }

    protected void setupTitle(TextView tvTitle) {
    }

    protected void setupViews() {
    }

    protected void initTabs() {
    }

    protected void setupPager() {
    }

    protected void setupViewPager() {
    }

    protected void onPageChanged(int position) {
    }
}
