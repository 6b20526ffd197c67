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
    public void F1(Bundle savedInstanceState) {
        super.F1(savedInstanceState);

        activityHelper.attach(x0());
    }

    @Override
    public void K1() {
        super.K1();
    }


    /**
     * A true flag ends the page and false starts it again, both under getPageName, so page time
     * covers only visible spells.
     */
    @Override
    public void P1(boolean hidden) {
        super.P1(hidden);

        if (hidden) {
            activityHelper.onPageEnd(getPageName());
        } else {
            activityHelper.onPageStart(getPageName());
        }
    }

    /**
     * This call is paired with the onPageStart in a2; both must use the same name for the page to
     * match.
     */
    @Override
    public void V1() {
        super.V1();

        activityHelper.onPageEnd(getPageName());
    }

    @Override
    public void a2() {
        super.a2();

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
        // Returns null when j1() is null. The cast is unchecked, so a wrong T fails with
        // ClassCastException at the caller's assignment.
        if (j1() == null) return null;

        return (T) j1().findViewById(resId);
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
