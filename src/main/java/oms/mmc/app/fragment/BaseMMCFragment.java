/*
 * Fragment base that wraps the subclass's content view in a BaseMMCController layout with top bar,
 * bottom bar and ad areas, and returns the controller's root as the fragment's view. onCreate
 * gives the controller its start before any view exists; onCreateView then hands
 * createContentView's result to the controller, runs the bar setup hooks and finally setupViews.
 * Pause, resume and destroy reach the controller after BaseFragment's page tracking has run. The
 * request methods only pass their flags to the controller.
 */
package oms.mmc.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import helper.BaseMMCController;

import oms.mmc.widget.MMCBottomBarView;
import oms.mmc.widget.MMCTopBarView;

/**
 * 通用Fragment
 */
public abstract class BaseMMCFragment extends BaseFragment {
    /**
     * One controller per fragment instance; it owns the wrapped root and the bars that the setup
     * hooks receive.
     */
    BaseMMCController baseController = new BaseMMCController();

    public abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * The top bar's parts are read without a null check, so the controller must hold a top bar
     * once it has the content view.
     */
    private void setupView() {
        MMCTopBarView topBarView = baseController.getTopBarView();
        MMCBottomBarView bottomView = baseController.getBottomBarView();

        // The whole-bar hooks run before the title and button hooks, so changes made to a bar come
        // first.
        setupTopBarView(topBarView);
        setupBottomBarView(bottomView);

        setupTopTitle(topBarView.getTopTextView());
        setupTopLeftBottom(topBarView.getLeftButton());
        setupTopRightBottom(topBarView.getRightButton());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        baseController.onCreate(getActivity(), savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The content must reach the controller before setupView asks it for the bars.
        View view = createContentView(inflater, container, savedInstanceState);

        baseController.setContentView(view);

        setupView();

        // setupViews runs last, after every bar hook, so subclass code here sees fully configured
        // bars.
        setupViews();
        // Returning the root rather than the content means getView() later yields the wrapper,
        // bars included.
        return baseController.getRootView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        baseController.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

        baseController.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        baseController.onResume();
    }

    /**
     * Searches through the controller's root, including the bars, rather than getView(), and has no
     * null check of its own.
     */
    @Override
    public <T extends View> T findView(int id) {
        return baseController.findView(id);
    }

    protected void setupViews() {
    }

    /**
     * Forwarded as is; the controller decides when the flag takes effect.
     */
    public void requestAds(boolean is) {
        baseController.requestAds(is);
    }

    public void requestAdsSize(boolean is) {
        baseController.requestAdsSize(is);
    }

    public void requestBottomView(boolean is) {
        baseController.requestBottomView(is);
    }

    public void requestTopView(boolean is) {
        baseController.requestTopView(is);
    }

    protected void setupBottomBarView(MMCBottomBarView bottomView) {
    }

    protected void setupTopBarView(MMCTopBarView topBarView) {
    }

    /**
     * getActivity().onBackPressed() is reached only when popBackStackImmediate() reports nothing to pop.
     */
    protected void setupTopLeftBottom(Button leftButton) {
        leftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // getFragmentManager() is the manager that holds this fragment, so this pops its
                // back stack at once and returns false when there was nothing to pop.
                boolean isPop = !getFragmentManager().popBackStackImmediate(); // 如果fm 没有可以Pop的Fragment，就返回true

                if (isPop) { // 如果已经没有可以PopFragment了。
                    getActivity().onBackPressed();
                }
            }
        });
    }

    protected void setupTopRightBottom(Button rightButton) {
    }

    protected void setupTopTitle(TextView topView) {
    }
}
