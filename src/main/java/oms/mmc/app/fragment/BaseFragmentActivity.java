/*
 * Activity base that hands lifecycle, event and page-tracking calls to its own ActivityHelper,
 * attached in onCreate, and offers helpers that replace fragments through the support
 * FragmentManager. Fragments register and unregister themselves on a stack, and onKeyDown offers
 * each key press first to the most recently registered fragment; the framework gets the key only
 * when that fragment returns false. Page start and end are reported for the activity itself only
 * when a subclass overrides useFragment() to return false, since by default the fragments report
 * their own pages.
 */
package oms.mmc.app.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.HashMap;
import java.util.Stack;

import helper.ActivityHelper;
import helper.EventReceiver;
import oms.mmc.app.MMCApplication;
import app.fortune2.ActivityUtils;
import version.VersionHelper;

/**
 * 专供Fragment使用的基类Activity
 */
public class BaseFragmentActivity extends FragmentActivity implements EventReceiver {

    ActivityHelper mActivityHelper = new ActivityHelper();

    /**
     * Created lazily by registerKeyEvent, so it stays null until the first registration and every
     * reader checks for null; the top entry is the most recently registered fragment.
     */
    private Stack<BaseFragment> mFragmentStack;

    public VersionHelper getVersionHelper() {
        return mActivityHelper.getVersionHelper();
    }

    @Override
    public void onEvent(Object o) {
        mActivityHelper.onEvent(o);
    }

    /**
     * 替换Fragment。
     */
    public void replaceFragment(int id, Fragment fragment) {
        // Uses the open transition and a back stack entry with no name, so pressing back undoes
        // this replacement.
        replaceFragment(id, fragment, FragmentTransaction.TRANSIT_FRAGMENT_OPEN, null);
    }

    /**
     * Despite the onEvent name, this sends the object with the string tag through the helper's
     * sendEvent rather than handling a received event.
     */
    public void onEvent(Object o, String pageHour) {
        mActivityHelper.sendEvent(o, pageHour);
    }

    /**
     * Each call builds and commits its own transaction; commit() schedules the change instead of
     * running it at once, and it throws IllegalStateException if the activity's state has already
     * been saved.
     */
    public void replaceFragment(int id, Fragment fragment, int TRANSITION, String backStack) {
        FragmentManager fm = getSupportFragmentManager();

        FragmentTransaction fragTran = fm.beginTransaction();
        fragTran.replace(id, fragment);
        fragTran.setTransition(TRANSITION);
        fragTran.addToBackStack(backStack);
        fragTran.commit();
    }

    public void onEvent(Object o, HashMap<String, String> map) {
        mActivityHelper.sendEvent(o, map);
    }

    /**
     * Returns the activity itself, so code written against fragments can call getActivity() on it
     * too.
     */
    public Activity getActivity() {
        return this;
    }

    public MMCApplication getMMCApplication() {
        return mActivityHelper.getMMCApplication();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper is attached before ActivityUtils.onCreate and before any subclass code that
        // follows super.onCreate.
        mActivityHelper.attach(this);
        ActivityUtils.onCreate(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only the top of the stack is asked, and every key that reaches here goes to its
     * onFragmentKeyDown; a null or empty stack, or a null top entry, counts as unhandled.
     */
    protected boolean onFragmentKeyEvent(int keyCode, KeyEvent event) {
        if (mFragmentStack != null && mFragmentStack.size() != 0) {
            BaseFragment frag = mFragmentStack.peek();
            if (frag == null) {
                return false;
            }
            return frag.onFragmentKeyDown(keyCode, event);
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Fragment处理方式
        if (!onFragmentKeyEvent(keyCode, event)) {
            // Returning true without calling super consumes the key, so the framework never sees a
            // key, such as BACK, that the fragment claimed.
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Fragment统计不需要在Activity管理
        if (!useFragment()) {
            mActivityHelper.onPageEnd(getLocalClassName());
        }
        // The helper's onPause runs whether or not the page end was reported above.
        mActivityHelper.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Fragment统计不需要在Activity管理
        if (!useFragment()) {
            mActivityHelper.onPageStart(getLocalClassName());
        }
        mActivityHelper.onResume();
    }

    /**
     * Registering the same fragment twice pushes it twice; Stack.remove then drops only the oldest
     * copy, so the fragment stays registered until it is unregistered once for each push.
     */
    public void registerKeyEvent(BaseFragment fragment) {
        if (mFragmentStack == null) mFragmentStack = new Stack();

        mFragmentStack.push(fragment);
    }

    /**
     * 替换Fragment。 没有动画
     */
    public void replaceFragmentNo(int id, Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();

        FragmentTransaction fragTran = fm.beginTransaction();
        fragTran.replace(id, fragment);
        // No transition and no back stack entry, so back does not bring the replaced fragment
        // back.
        fragTran.commit();
    }

    public void unregisterKeyEvent(BaseFragment fragment) {
        if (mFragmentStack != null) {
            mFragmentStack.remove(fragment);
        }
    }

    /**
     * Override to return false when the activity shows no tracked fragments, so the activity
     * reports its own page under getLocalClassName().
     */
    public boolean useFragment() {
        return true;
    }
}
