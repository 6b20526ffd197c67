package oms.mmc.app.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import helper.ActivityHelper;
import helper.EventReceiver;
import support.NavigableFragment;

/**
 * 标准Fragment基类
 */
public class BaseSupportFragment extends NavigableFragment implements EventReceiver {

    /**
     * Despite its name, this field is an ActivityHelper, not a BaseMMCController.
     */
    ActivityHelper baseController = new ActivityHelper();

    @Override
    public void F1(Bundle savedInstanceState) {
        super.F1(savedInstanceState);

        baseController.attach(x0());
    }

    @Override
    public void K1() {
        super.K1();
    }


    /**
     * A true flag ends the page and false starts it, so page time covers only visible spells.
     */
    @Override
    public void P1(boolean hidden) {
        super.P1(hidden);

        if (hidden) {
            baseController.onPageEnd(getPageName());
        } else {
            baseController.onPageStart(getPageName());
        }
    }

    @Override
    public void V1() {
        super.V1();

        baseController.onPageEnd(getPageName());
    }

    @Override
    public void a2() {
        super.a2();

        baseController.onPageStart(getPageName());
    }

    /**
     * 通过类型获取，并且将获取的View的属性自动转型，为外部减少不必要的转型操作，优化代码。
     *
     * @param resId 资源Id
     * @param <T>   View
     * @return 返回预先设定为的View
     */
    public <T extends View> T findView(int resId) {
        // Returns null when j1() is null; the unchecked cast fails at the caller if T is wrong.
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

    /**
     * False leaves the key to the activity; override and return true to consume it.
     */
    public boolean onFragmentKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onEvent(Object event) {
        baseController.onEvent(event);
    }
}
