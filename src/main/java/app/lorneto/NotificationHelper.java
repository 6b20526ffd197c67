/*
 * Keeps one process-wide notification builder bound to the application context and uses it to post
 * a fortune promotion notification that opens MainActivity. On Android 8.0 and later the channel
 * is created before the builder that references its id. Every post reuses the same builder and the
 * same notification id.
 */
package app.lorneto;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.velviria.lorneto.R;
import com.velviria.lorneto.pass.ui.MainActivity;

public class NotificationHelper {
    private static volatile NotificationHelper instance;
    private Context context;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder builder;

    public NotificationHelper(Context context) {
        // The application context is kept so that the singleton does not hold on to an activity.
        this.context = context.getApplicationContext();
        notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            notificationManager.createNotificationChannel(new android.app.NotificationChannel("com.oms.fslp", this.context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        builder = new NotificationCompat.Builder(this.context, "com.oms.fslp");
        // This is set once here, so each later notification shows the time the helper was created.
        builder.setWhen(System.currentTimeMillis());
        builder.setPriority(0);
        builder.setAutoCancel(true);
        builder.setDefaults(2);
        builder.setSmallIcon(R.drawable.ic_launcher_lp);
    }

    /**
     * Only the first caller's context is used; contexts passed in later are ignored.
     */
    public static NotificationHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (NotificationHelper.class) {
                if (instance == null) {
                    instance = new NotificationHelper(context);
                }
            }
        }
        return instance;
    }


    public void showNotification() {
        builder.setContentTitle("点击领取专属于您的个人运势书！");
        builder.setContentText("查看更多专属个人运势内容");
        Intent intent = new Intent();
        intent.setClassName(context, MainActivity.class.getName());
        intent.putExtra("notify_open_flag", "bazi");
        PendingIntent pi = oms.mmc.util.PendingIntentUtil.getActivityIntent(context, 2420, intent);
        builder.setContentIntent(pi);
        // The fixed id 2200 makes a repeat call replace the notification already shown instead of
        // adding another.
        notificationManager.notify(2200, builder.build());
    }

}
