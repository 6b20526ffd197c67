/*
 * A white overlay that shows one of three states over a content view: loading, failed or empty; it
 * can also hide itself. The static updateState maps a state code to one of these and hides or
 * shows the given content view to match. showState does the same with a retry listener stored
 * earlier by setFailClick. switchToAltLayout swaps in a second layout and re-resolves the
 * children.
 */
package com.talvavan.pay;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class LoadStateView extends FrameLayout {

    private ViewGroup loadingLayout;
    private ViewGroup failLayout;
    private ViewGroup noneLayout;
    private ImageView emptyImage;
    private TextView emptyText;
    private AnimationDrawable loadingAnimation;

    private void initViews(boolean alternate) {
        // -1 is the ARGB int for opaque white.
        setBackgroundColor(-1);

        loadingLayout = (ViewGroup) findViewById(R.id.pay_wait_loading_layout);
        // With alternate true, the lookup of pay_wait_loading_img and its cast are skipped.
        if (!alternate) {
            ImageView loadingImageView = (ImageView) findViewById(R.id.pay_wait_loading_img);
            // The image's background must be an AnimationDrawable, or this cast throws
            // ClassCastException.
            loadingAnimation = (AnimationDrawable) loadingImageView.getBackground();
        }
        failLayout = (ViewGroup) findViewById(R.id.pay_wait_fail_layout);
        noneLayout = (ViewGroup) findViewById(R.id.pay_wait_none_layout);
        emptyImage = (ImageView) findViewById(R.id.pay_wait_empty_img);
        emptyText = (TextView) findViewById(R.id.pay_wait_empty_text);
    }

    public static void updateState(View view, LoadStateView stateView, int stateCode, OnClickListener retryListener) {
        // Code 2 means fail, 3 empty, and 4 content shown with the overlay hidden. Every other
        // code, 0 included, shows loading. The content view is visible only for code 4.
        switch (stateCode) {
            case 2:
                stateView.setFail(retryListener);
                view.setVisibility(View.GONE);
                break;

            case 3:
                stateView.showNone();
                view.setVisibility(View.GONE);
                break;
            case 4:
                stateView.hideView();
                view.setVisibility(View.VISIBLE);
                break;
            default:
                stateView.showLoading();
                view.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Only read by showState; it is attached to the fail layout when showState is called with code
     * 2.
     */
    private OnClickListener failClick;

    /** The retry listener showState gives the fail state. */
    public void setFailClick(OnClickListener failClick) {
        this.failClick = failClick;
    }

    /** updateState with the listener set by setFailClick. */
    public static void showState(View view, LoadStateView stateView, int stateCode) {
        updateState(view, stateView, stateCode, stateView.failClick);
    }

    public void showLoading() {
        this.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);
        // It starts only when not already running, so repeated calls don't restart the frames.
        if (loadingAnimation != null && !loadingAnimation.isRunning()) {
            loadingAnimation.start();
        }
        failLayout.setVisibility(View.GONE);
        noneLayout.setVisibility(View.GONE);
    }

    public void showNone() {
        this.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        if (loadingAnimation != null && loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }
        failLayout.setVisibility(View.GONE);
        noneLayout.setVisibility(View.VISIBLE);
    }

    public void setFail(OnClickListener retryListener) {
        this.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        if (loadingAnimation != null && loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }
        failLayout.setVisibility(View.VISIBLE);
        // The whole fail layout is the retry target; each call replaces the previous listener.
        failLayout.setOnClickListener(retryListener);
        noneLayout.setVisibility(View.GONE);
    }

    public LoadStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadStateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The layout must be inflated before initViews, since every lookup there reads the
        // inflated children.
        inflate(context, R.layout.pay_loadstatus_view, this);
        initViews(false);
    }

    public void setEmptyContent(int textRes, int imageRes) {
        // Both arguments are resource ids; they change only the empty state's text and image, not
        // which state is shown.
        emptyText.setText(textRes);
        emptyImage.setImageResource(imageRes);
    }

    public void hideView() {
        setVisibility(View.GONE);
    }

    public void switchToAltLayout() {
        // The old children are removed first, so the lookups in initViews find the new layout's
        // views instead of the old ones.
        removeAllViews();
        inflate(getContext(), R.layout.pay_loadstatus_view2, this);
        initViews(true);
    }
}
