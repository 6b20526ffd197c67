package oms.mmc.app.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import java.util.Stack;

import helper.ActivityHelper;
import helper.EventReceiver;
import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.SupportFragment;
import app.fortune2.ActivityUtils;

/**
 * 链接 BaseSupportFragment 的Activity基类
 */
public class BaseSupportActivity extends SupportActivity implements EventReceiver {
    ActivityHelper activityHelper = new ActivityHelper();

    /**
     * If getTopFragment() yields null, to is loaded as the root of contentId. Otherwise the current fragment
     * starts it only if it is a SupportFragment, and in any other case to is silently dropped.
     */
    public void loadRootOrStart(int contentId, ISupportFragment to, boolean addToBack) {
        ISupportFragment checkStartP = getTopFragment();

        if (checkStartP == null) {
            loadRootFragment(contentId, to, addToBack, false);
        } else if (checkStartP instanceof SupportFragment) {
            if (addToBack) ((SupportFragment) checkStartP).start(to);
            else ((SupportFragment) checkStartP).startWithPop(to);
        }
    }

    public void loadRootFragment(int contentId, ISupportFragment to) {
        // A root load never goes on the back stack.
        loadRootOrStart(contentId, to, false);
    }

    public Activity getActivity() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityHelper.attach(this);
        ActivityUtils.onCreate(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onEvent(Object o) {
        activityHelper.onEvent(o);
    }

    /**
     * Only the top fragment is consulted. If it is not a BaseSupportFragment, the top stack entry
     * is consulted instead; a null or empty stack, or a null top entry, then means unhandled.
     */
    protected boolean onFragmentKeyEvent(int keyCode, KeyEvent event) {
        ISupportFragment top = getTopFragment();
        if (top instanceof BaseSupportFragment) {
            return ((BaseSupportFragment) top).onFragmentKeyDown(keyCode, event);
        }
        if (fragmentStack != null && !fragmentStack.isEmpty()) {
            BaseSupportFragment frag = fragmentStack.peek();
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
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Fragment统计不需要在Activity管理
        if (!useFragment()) {
            activityHelper.onPageEnd(getLocalClassName());
        }

        activityHelper.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Fragment统计不需要在Activity管理
        if (!useFragment()) {
            activityHelper.onPageStart(getLocalClassName());
        }

        activityHelper.onResume();
    }

    private Stack<BaseSupportFragment> fragmentStack;

    /**
     * True leaves page statistics to the fragments instead of the activity.
     */
    public boolean useFragment() {
        return true;
    }


}
