/*
 * Shows a string resource as a short toast; the id comes first, the context second.
 */
package com.leon.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static void show(int resId, Context context) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
