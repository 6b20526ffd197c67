package toast;

import android.content.Context;
import android.widget.Toast;

/** Short toasts; a null context or text shows nothing. */
public class ToastUtils {
    public static void show(Context context, String text) {
        if (context != null && text != null) {
            Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void show(Context context, int resId) {
        if (context != null) show(context, context.getString(resId));
    }
}
