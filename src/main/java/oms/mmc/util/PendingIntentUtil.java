/*
 * Both helpers set FLAG_UPDATE_CURRENT, so a second call with the same request code and an equal
 * intent updates the extras of the existing one. FLAG_IMMUTABLE stops the receiver from filling in
 * the intent.
 */
package oms.mmc.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/** PendingIntents with the immutability flag that Android 12 asks for. */
public class PendingIntentUtil {
    public static PendingIntent getActivityIntent(Context context, int requestCode, Intent intent) {
        return PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static PendingIntent getBroadcast(Context context, int requestCode, Intent intent) {
        return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
