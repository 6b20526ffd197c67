/*
 * Adds a spinner or a retry text centred over a container, and removes it again. Callers keep the
 * returned view and pass it back to the matching hide call. The FrameLayout params assume the
 * container stacks its children the way a FrameLayout does.
 */
package com.velviria.lib.jieyizhuanqu.Util;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velviria.lib.jieyizhuanqu.R;

/** The zone lists' loading and error views, laid over the list's container. */
public class LoadingViewUtils {

    public static View showLoadingView(Context context, ViewGroup container) {
        ProgressBar loading = new ProgressBar(context);
        container.addView(loading, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return loading;
    }

    public static void hideLoadingView(ViewGroup container, View loadingView) {
        // A null container or view is skipped.
        if (container != null && loadingView != null) {
            container.removeView(loadingView);
        }
    }

    /** A network-error text (with iconRes above it, 0 for none) whose tap runs retry. */
    public static View showErrorView(Activity activity, ViewGroup container, int iconRes, View.OnClickListener retry) {
        TextView error = new TextView(activity);
        // The fixed id lets the error view be found in the container; adding a second error view
        // gives two views with the same id.
        error.setId(R.id.lanvavik_order_error);
        error.setText(R.string.lanvavik_order_retry);
        error.setGravity(Gravity.CENTER);
        // A resource of 0 draws nothing, so 0 shows the text alone.
        error.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
        error.setOnClickListener(retry);
        container.addView(error, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return error;
    }

    public static void hideErrorView(ViewGroup container, View errorView) {
        // Both views are plain children of the container, so either is removed the same way.
        hideLoadingView(container, errorView);
    }
}
