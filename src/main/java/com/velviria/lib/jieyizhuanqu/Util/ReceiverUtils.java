/*
 * Registers and unregisters receivers for the one user-change action. Every register must be
 * matched by unregister with the same receiver, because unregisterReceiver throws
 * IllegalArgumentException for a receiver that is not registered.
 */
package com.velviria.lib.jieyizhuanqu.Util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

/** Registers the zone pages for the user-change broadcast LanvaVikManager sends. */
public class ReceiverUtils {
    public static final String ACTION_USER_CHANGE = "com.velviria.jieyizhuanqu.action.userchange";

    public static void register(Context context, BroadcastReceiver receiver) {
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out, so only this app's own sends
        // reach the receiver.
        ContextCompat.registerReceiver(context, receiver, new IntentFilter(ACTION_USER_CHANGE), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    public static void unregister(Context context, BroadcastReceiver receiver) {
        context.unregisterReceiver(receiver);
    }
}
