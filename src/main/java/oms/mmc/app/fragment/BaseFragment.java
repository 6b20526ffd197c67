package oms.mmc.app.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import helper.ActivityHelper;
import helper.EventReceiver;
import oms.mmc.app.MMCApplication;

/**
 * 标准Fragment基类
 */
public class BaseFragment extends Fragment implements EventReceiver {

    ActivityHelper activityHelper = new ActivityHelper();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activityHelper.attach(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * A true flag ends the page and false starts it again, both under getPageName, so page time
     * covers only visible spells.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (hidden) {
            activityHelper.onPageEnd(getPageName());
        } else {
            activityHelper.onPageStart(getPageName());
        }
    }

    /**
     * This call is paired with the onPageStart in onResume; both must use the same name for the page to
     * match.
     */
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
        // Returns null when getView() is null. The cast is unchecked, so a wrong T fails with
        // ClassCastException at the caller's assignment.
        if (getView() == null) return null;

        return (T) getView().findViewById(resId);
    }

    /**
     * 获取当前Fragment对应的页面名
     *
     * @return 类名
     */
    public String getPageName() {
        return getClass().getSimpleName();
    }

    public MMCApplication getMMCApplication() {
        return activityHelper.getMMCApplication();
    }

    /**
     * 发送事件
     */
    public void sendEvent(Object o, String tag) {
        activityHelper.sendEvent(o, tag);
    }

    /**
     * False lets the activity handle the key; override and return true to consume it.
     */
    public boolean onFragmentKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean onFragmentKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onEvent(Object event) {
        activityHelper.onEvent(event);
    }
}
