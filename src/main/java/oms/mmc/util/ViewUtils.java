/*
 * Small view helpers for dp-to-pixel conversion and for null-tolerant view lookups that can also
 * attach a click listener.
 */
package oms.mmc.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class ViewUtils {
    public static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 gives
        // 27.5 + 0.5 = 28px.
        return (int) (dp * scale + 0.5f);
    }

    public static <T extends View> T findView(Activity activity, Integer viewId) {
        // A null activity yields null. viewId is unboxed, so it must not be null.
        if (activity == null) {
            return null;
        }
        return activity.findViewById(viewId);
    }

    public static <T extends View> T findViewFromView(View view, Integer viewId) {
        if (view == null) {
            return null;
        }
        return view.findViewById(viewId);
    }

    public static <T extends View> T findViewAndSetClick(Activity activity, Integer viewId,
            View.OnClickListener listener) {
        // When the lookup yields null, the listener is not set and null is returned.
        T view = findView(activity, viewId);
        setClickListenerSafe(view, listener);
        return view;
    }

    public static <T extends View> T findViewFromViewAndSetClick(View parentView, Integer viewId,
            View.OnClickListener listener) {
        T view = findViewFromView(parentView, viewId);

        setClickListenerSafe(view, listener);
        return view;
    }

    public static void setClickListenerSafe(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }
}
