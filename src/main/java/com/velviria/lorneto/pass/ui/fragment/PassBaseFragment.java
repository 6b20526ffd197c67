/*
 * Bridges BaseMMCFragment's createContentView to inflateContentView and calls setupView once the
 * view exists, so subclasses override these two hooks in that order. It also sends Umeng events,
 * toggles the window's fullscreen flag, and hands out the fragment arguments as compass params.
 */
package com.velviria.lorneto.pass.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.umeng.analytics.MobclickAgent;

import oms.mmc.app.fragment.BaseMMCFragment;

/**
 * Base of the app's compass and result fragments: content from inflateContentView inside the
 * top/bottom bars, set up in setupView; full screen, banner slot and events.
 */
public abstract class PassBaseFragment extends BaseMMCFragment {

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateContentView(inflater, container, savedInstanceState);
    }

    protected View inflateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns no view unless a subclass overrides it.
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the base class's own onViewCreated; empty unless overridden.
        setupView(view);
    }

    protected void setupView(View view) {
    }

    /**
     * Tracks each id in order; with no ids nothing is sent.
     */
    protected void sendEvent(String... events) {
        for (String event : events) {
            trackEvent(event);
        }
    }

    public void trackEvent(String eventId) {
        // Dropped when the fragment is detached, because the event needs an Activity context.
        if (getActivity() != null) MobclickAgent.onEvent(getActivity(), eventId);
    }

    /** Shows or hides the status bar of the host window. */
    public void setFullScreen(boolean fullScreen) {
        if (getActivity() == null) return;
        if (fullScreen) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Same as setFullScreen, under the name subclasses call.
     */
    protected void setFullScreenMode(boolean isFullScreen) {
        setFullScreen(isFullScreen);
    }

    /** No ad fills the banner slot, so it is hidden. */
    protected void loadBannerAd(ViewGroup container) {
        if (container != null) container.setVisibility(View.GONE);
    }

    /** The compass screen's own arguments, handed on to the screens it opens. */
    public Bundle getCompassParams() {
        // Returns the arguments Bundle itself, not a copy, so a screen that changes it changes
        // this fragment's arguments; the result is null when none were set.
        return getArguments();
    }
}
