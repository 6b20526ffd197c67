/*
 * Every registration goes through ContextCompat with the not-exported flag, so other apps cannot
 * send to these receivers.
 */
package oms.mmc.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

/** Registers the app's own broadcast receivers, not exported (required from Android 14). */
public class ReceiverUtil {
    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }
}
