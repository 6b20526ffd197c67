/*
 * Posting again with the same id replaces the shown notification. A download can call
 * showProgressNotification repeatedly and then cancelNotification with that id when done.
 */
package oms.mmc.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/** A progress notification (for a download) and its removal. */
public class NotifyUtils {
    public static void showProgressNotification(Context context, String title, String msg, int id, String channelId, int progress, int max) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            // From API 26 a channel is required. Creating one that already exists does not add a
            // second. The channel id doubles as its visible name.
            nm.createNotificationChannel(new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_LOW));
        }
        // Uses the app icon, low importance and only-alert-once, so updates stay quiet. The bar is
        // determinate, so 30 of max 120 shows a quarter full.
        nm.notify(id, new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title).setContentText(msg)
                .setProgress(max, progress, false).setOnlyAlertOnce(true).build());
    }

    public static void cancelNotification(Context context, int id) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
    }
}
