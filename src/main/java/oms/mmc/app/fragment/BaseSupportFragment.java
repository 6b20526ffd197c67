/*
 * SupportFragment base for the Fragmentation library that mirrors BaseFragment: it attaches its
 * own ActivityHelper in onCreate, reports page start and end under the class's simple name on
 * resume and pause and on show and hide, and forwards received events to the helper. Key handling
 * defaults to unhandled; BaseSupportActivity asks the top fragment through onFragmentKeyDown.
 */
package oms.mmc.app.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import helper.ActivityHelper;
import helper.EventReceiver;
import me.yokeyword.fragmentation.SupportFragment;

/**
 * 标准Fragment基类
 */
public class BaseSupportFragment extends SupportFragment implements EventReceiver {

    ActivityHelper activityHelper = new ActivityHelper();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment is attached before onCreate, so getActivity() gives the host activity here.
        activityHelper.attach(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // A fragment switched by hide and show stays resumed, so these calls are what tell the
        // helper that the page left or returned.
        if (hidden) {
            activityHelper.onPageEnd(getPageName());
        } else {
            activityHelper.onPageStart(getPageName());
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        activityHelper.onPageEnd(getPageName());
    }

    @Override
    public void onResume() {
        super.onResume();

        activityHelper.onPageStart(getPageName());
    }

    /**
     * 通过类型获取，并且将获取的View的属性自动转型，为外部减少不必要的转型操作，优化代码。
     *
     * @param resId 资源Id
     * @param <T>   View
     * @return 返回预先设定为的View
     */
    public <T extends View> T findView(int resId) {
        // Returns null when getView() is null; the unchecked cast fails at the caller if T is wrong.
        if (getView() == null) return null;

        return (T) getView().findViewById(resId);
    }

    /**
     * 获取当前Fragment对应的页面名
     *
     * @return 类名
     */
    public String getPageName() {
        // Each subclass reports under its own simple name, so start and end for one page use the
        // same name.
        return getClass().getSimpleName();
    }

    /**
     * Return true to consume the key; the activity then skips its own onKeyDown handling.
     */
    public boolean onFragmentKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onEvent(Object event) {
        activityHelper.onEvent(event);
    }
}
