/*
 * Holds one shared instance whose three methods all pass straight to ToastUtils.show. show and
 * showToast are interchangeable for resource ids; showMessage takes text.
 */
package app.base;

import android.content.Context;

import toast.ToastUtils;

/** Shows short toasts from a resource or a message. */
public class ToastHelper {
    private static final ToastHelper INSTANCE = new ToastHelper();

    public static ToastHelper getInstance() {
        return INSTANCE;
    }

    public void show(Context context, int resId) {
        ToastUtils.show(context, resId);
    }

    public void showToast(Context context, int resId) {
        ToastUtils.show(context, resId);
    }

    public void showMessage(Context context, String message) {
        ToastUtils.show(context, message);
    }
}
