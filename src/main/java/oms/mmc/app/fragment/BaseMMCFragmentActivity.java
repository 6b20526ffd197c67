/*
 * Activity base that wraps every content view in a BaseMMCController layout with top bar, bottom
 * bar and ad areas, on top of BaseFragmentActivity's helper, key routing and fragment helpers. All
 * three setContentView overloads end in the (View, LayoutParams) one, which gives the view to the
 * controller, installs the controller's root as the real content and then runs the bar setup
 * hooks. Titles go to the controller first and fall back to the platform title only when it
 * reports false. The single-argument replaceFragment helpers target the R.id.oms_mmc_base_layout
 * container inside the root. Lifecycle calls reach the controller after the superclass's.
 */
package oms.mmc.app.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import helper.BaseMMCController;
import oms.mmc.R;
import oms.mmc.widget.MMCAdView;
import oms.mmc.widget.MMCBottomBarView;
import oms.mmc.widget.MMCTopBarView;

/**
 * 带标题栏和底部栏及直接Fragment显示的Activity
 */
public class BaseMMCFragmentActivity extends BaseFragmentActivity {

    /**
     * Subclasses that call setContentView after super.onCreate get the controller's onCreate
     * before its setContentView.
     */
    BaseMMCController mBaseMMCController = new BaseMMCController();

    public void replaceFragment(Fragment fragment) {
        // Same defaults as the id-taking overload: open transition and an unnamed back stack
        // entry.
        replaceFragment(fragment, FragmentTransaction.TRANSIT_FRAGMENT_OPEN, null);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflating with a null parent ignores the layout_ attributes of the layout's root; the
        // fill-parent params added by the next overload take their place.
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void setTitle(int titleId) {
        // 不能处理，则交给父类处理
        if (!mBaseMMCController.setTitle(titleId)) {
            super.setTitle(titleId);
        }
    }

    public void replaceFragment(Fragment fragment, int TRANSITION, String backStack) {
        // The container id must exist in the controller's root, which exists only after
        // setContentView has run.
        replaceFragment(R.id.oms_mmc_base_layout, fragment, TRANSITION, backStack);
    }

    @Override
    public void setContentView(View contentView) {
        // FILL_PARENT has the same value as MATCH_PARENT, so the wrapped view fills the window.
        setContentView(contentView, new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
    }

    @Override
    public void setTitle(CharSequence title) {
        // 不能处理，则交给父类处理
        if (!mBaseMMCController.setTitle(title)) {
            super.setTitle(title);
        }
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // The controller must hold the view before its root is requested, and the root is
        // installed before setupView so the bars are part of the window.
        mBaseMMCController.setContentView(view);

        super.setContentView(mBaseMMCController.getRootView(), params);

        setupView();
    }

    private void setupView() {
        // Same order as in BaseMMCFragment: the whole-bar hooks run first, then title and buttons.
        MMCTopBarView topBar = mBaseMMCController.getTopBarView();
        MMCBottomBarView bottomBar = mBaseMMCController.getBottomBarView();

        setupTopBarView(topBar);
        setupBottomBarView(bottomBar);

        setupTopTitle(topBar.getTopTextView());
        setupTopLeftBottom(topBar.getLeftButton());
        setupTopRightBottom(topBar.getRightButton());
    }

    public MMCAdView getAdView() {
        return mBaseMMCController.getAdView();
    }

    public MMCBottomBarView getBottomBarView() {
        return mBaseMMCController.getBottomBarView();
    }

    public ViewGroup getBottomLayout() {
        // Looked up in the window with findViewById, so this returns null until setContentView has
        // installed a root holding that id.
        return (ViewGroup) findViewById(R.id.oms_mmc_bottom_layout);
    }

    public MMCTopBarView getTopBarView() {
        return mBaseMMCController.getTopBarView();
    }

    public boolean isFirstActivity() {
        return mBaseMMCController.isFirstActivity();
    }

    public boolean isShowAdsSizeView() {
        return mBaseMMCController.isShowAdsSizeView();
    }

    public boolean isShowAdsView() {
        return mBaseMMCController.isShowAdsView();
    }

    public boolean isShowBottomView() {
        return mBaseMMCController.isShowBottomView();
    }

    public boolean isShowTopView() {
        return mBaseMMCController.isShowTopView();
    }

    /**
     * 广告在显示中，或者降幅的工作是否已经完成
     */
    public boolean isShowingAdsView() {
        // Returns the same value as isShowAdsView().
        return mBaseMMCController.isShowAdsView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the ActivityHelper is already attached and
        // ActivityUtils.onCreate has run.
        mBaseMMCController.onCreate(this, savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The controller is destroyed after the superclass has finished its own teardown.
        mBaseMMCController.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mBaseMMCController.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mBaseMMCController.onResume();
    }

    /**
     * Like the other request methods, this only forwards the flag to the controller.
     */
    public void requestAds(boolean is) {
        mBaseMMCController.requestAds(is);
    }

    public void requestAdsSize(boolean is) {
        mBaseMMCController.requestAdsSize(is);
    }

    public void requestBottomView(boolean is) {
        mBaseMMCController.requestBottomView(is);
    }

    public void requestFloatTopView(boolean is) {
        mBaseMMCController.requestFloatTopView(is);
    }

    public void requestTopView(boolean is) {
        mBaseMMCController.requestTopView(is);
    }

    /**
     * Forwarded to the controller; isFirstActivity() reads the value back from it.
     */
    public void setFirstActivity(boolean is) {
        mBaseMMCController.setFirstActivity(is);
    }

    protected void setupBottomBarView(MMCBottomBarView bottomView) {
    }

    protected void setupTopBarView(MMCTopBarView topBarView) {
    }

    /**
     * The activity falls back to onBackPressed only when popBackStackImmediate() reports nothing to pop, and that may
     * finish the activity.
     */
    protected void setupTopLeftBottom(Button leftButton) {
        leftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The activity's own manager holds the fragments placed by replaceFragment, so
                // each tap first undoes one of those replacements.
                FragmentManager fm = getSupportFragmentManager();

                boolean isPop = !fm.popBackStackImmediate(); // 如果fm 没有可以Pop的Fragment，就返回true
                if (isPop) { // 如果已经没有可以PopFragment了。
                    onBackPressed();
                }
            }
        });
    }

    protected void setupTopRightBottom(Button rightButton) {
    }

    protected void setupTopTitle(TextView topView) {
    }
}
