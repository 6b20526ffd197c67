/*
 * Builds the screen frame around a content view: a column of top bar, content and bottom layout
 * (bottom bar over an ad view), or with a floating top bar a frame that lays the top bar over that
 * column. onCreate must run first, because setContentView builds every view with its activity. The
 * float flag and the view fields take effect only at the next setContentView. requestTopView and
 * requestBottomView also change a layout that is already built.
 */
package helper;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import oms.mmc.R;
import oms.mmc.widget.MMCAdView;
import oms.mmc.widget.MMCBottomBarView;
import oms.mmc.widget.MMCTopBarView;

/**
 * Wraps a screen's content with the top bar, and the bottom layout (bottom bar and ad slot).
 * The request flags take effect at the next setContentView.
 */
public class BaseMMCController {
    private Activity activity;
    /**
     * Defaults: top bar, bottom layout and ads are on, and the top bar sits in the column rather
     * than over it.
     */
    private boolean showTop = true;
    private boolean showBottom = true;
    private boolean showAds = true;
    private boolean showAdsSize = false;
    private boolean floatTop = false;
    private boolean firstActivity = false;
    private ViewGroup rootView;
    private MMCTopBarView topBarView;
    private MMCBottomBarView bottomBarView;
    private MMCAdView adView;

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        this.activity = activity;
    }

    public void setContentView(View view) {
        // Every call builds all the views anew and replaces the ones held before.
        topBarView = new MMCTopBarView(activity);
        topBarView.setVisibility(showTop ? View.VISIBLE : View.GONE);
        FrameLayout content = new FrameLayout(activity);
        content.setId(R.id.oms_mmc_base_layout);
        if (view != null) {
            // -1 is MATCH_PARENT, so the content fills its container; a null view leaves the
            // container empty.
            content.addView(view, new FrameLayout.LayoutParams(-1, -1));
        }
        LinearLayout bottom = new LinearLayout(activity);
        bottom.setId(R.id.oms_mmc_bottom_layout);
        bottom.setOrientation(LinearLayout.VERTICAL);
        bottomBarView = new MMCBottomBarView(activity);
        adView = new MMCAdView(activity);
        bottom.addView(bottomBarView);
        bottom.addView(adView);
        bottom.setVisibility(showBottom ? View.VISIBLE : View.GONE);

        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        // Without float, the top bar takes its own row above the content.
        if (!floatTop) {
            column.addView(topBarView, new LinearLayout.LayoutParams(-1, -2));
        }
        // Height 0 with weight 1 gives the content all height left after the top and bottom rows.
        column.addView(content, new LinearLayout.LayoutParams(-1, 0, 1f));
        column.addView(bottom, new LinearLayout.LayoutParams(-1, -2));
        if (floatTop) {
            FrameLayout frame = new FrameLayout(activity);
            frame.addView(column, new FrameLayout.LayoutParams(-1, -1));
            // Added after the column, so the top bar is drawn over the top of the content.
            frame.addView(topBarView, new FrameLayout.LayoutParams(-1, -2));
            rootView = frame;
        } else {
            rootView = column;
        }
    }

    public View getRootView() {
        return rootView;
    }

    public MMCTopBarView getTopBarView() {
        return topBarView;
    }

    public MMCBottomBarView getBottomBarView() {
        return bottomBarView;
    }

    public MMCAdView getAdView() {
        return adView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        // Null before setContentView; the cast is unchecked, so a wrong T fails only where the
        // result is used.
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    /** False when there is no top bar to take the title. */
    public boolean setTitle(int titleId) {
        // Before setContentView there is no top bar, so nothing is set and false is returned.
        if (topBarView == null) return false;
        topBarView.getTopTextView().setText(titleId);
        return true;
    }

    public boolean setTitle(CharSequence title) {
        if (topBarView == null) return false;
        topBarView.getTopTextView().setText(title);
        return true;
    }

    public boolean isFirstActivity() {
        return firstActivity;
    }

    public void setFirstActivity(boolean is) {
        firstActivity = is;
    }

    public boolean isShowAdsSizeView() {
        return showAdsSize;
    }

    public boolean isShowAdsView() {
        // The flag alone is not enough: the ad view must exist and be visible.
        return showAds && adView != null && adView.getVisibility() == View.VISIBLE;
    }

    public boolean isShowBottomView() {
        return showBottom;
    }

    public boolean isShowTopView() {
        return showTop;
    }

    public void requestAds(boolean is) {
        // Only the flag changes; isShowAdsView reads it.
        showAds = is;
    }

    public void requestAdsSize(boolean is) {
        showAdsSize = is;
    }

    public void requestBottomView(boolean is) {
        showBottom = is;
        // The new state is recorded for the next build and also applied at once when a layout
        // already exists.
        View bottom = findView(R.id.oms_mmc_bottom_layout);
        if (bottom != null) bottom.setVisibility(is ? View.VISIBLE : View.GONE);
    }

    public void requestFloatTopView(boolean is) {
        // No view changes until setContentView builds the layout again.
        floatTop = is;
    }

    public void requestTopView(boolean is) {
        showTop = is;
        // Like requestBottomView, this updates a top bar that is already built.
        if (topBarView != null) topBarView.setVisibility(is ? View.VISIBLE : View.GONE);
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
        // Drops the activity reference; the views already built keep theirs.
        activity = null;
    }
}
