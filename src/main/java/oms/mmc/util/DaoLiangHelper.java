/*
 * Reads an online parameter and calls the callback only when an activity is given and the value is
 * not empty; otherwise nothing is called.
 */
package oms.mmc.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import app.fortune2.OnlineParams;

/** Referral after a lamp is lit: the scheme of online param "mingdeng_daoliang", when one is set. */
public class DaoLiangHelper {
    public interface Callback {
        void onScheme(Context context, String scheme);
    }

    public static void load(Activity activity, Callback callback) {
        String scheme = OnlineParams.getInstance().getParam("mingdeng_daoliang", "");
        if (activity != null && !TextUtils.isEmpty(scheme)) callback.onScheme(activity, scheme);
    }
}
