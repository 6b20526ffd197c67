/*
 * On every broadcast it receives, the receiver re-arms a repeating RTC_WAKEUP alarm aimed back at
 * its own concrete subclass, then passes the intent to the subclass's handleNotice. The repeat
 * interval is taken once per receiver instance from getDefaultInterval. initAlarm fills
 * alarmManager and pendingIntent lazily, and startAlarm and cancelAlarm rely on both being set
 * first.
 */
package oms.mmc.fu.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import oms.mmc.util.PendingIntentUtil;

public abstract class AbsNoticeReceiver extends BroadcastReceiver {

    private AlarmManager alarmManager;

    private PendingIntent pendingIntent;

    private long intervalMillis = AlarmManager.INTERVAL_HOUR;

    private boolean firstReceive = true;

    /**
     * The target intent uses getClass(), so it names the runtime subclass, and it carries the
     * fixed step action. The cancel-then-start that follows moves the next trigger to five seconds
     * after each receive.
     */
    private void initAlarm(Context context) {
        if (null == alarmManager
                || null == pendingIntent) {
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(context, this.getClass());
            intent.setAction("oms.mmc.ACTION_NOTICE_STEP");
            pendingIntent = PendingIntentUtil.getBroadcast(context, 50, intent);
        }

        // 每次收到通知都取消Alarm并重新设置

        cancelAlarm();
        startAlarm();
    }

    protected long getDefaultInterval() {
        return AlarmManager.INTERVAL_HOUR;
    }

    protected void startAlarm() {
        // The first trigger is 5 seconds from now (5 * 1000 ms), then it repeats every intervalMillis.
        alarmManager
                .setRepeating(AlarmManager.RTC_WAKEUP,
                        System.currentTimeMillis() + 5 * 1000, intervalMillis,
                        pendingIntent);
    }

    protected void cancelAlarm() {
        alarmManager.cancel(pendingIntent);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The interval is fixed on the first receive only. For example, a subclass returning 500
        // ends up with 3,600,000 ms instead.
        if (firstReceive) {
            firstReceive = false;
            intervalMillis = getDefaultInterval();
            if (intervalMillis < 1000) {
                // force reset 1 hour interval for abnormal value
                intervalMillis = AlarmManager.INTERVAL_HOUR;
            }
        }

        final String action = intent.getAction();
        new StringBuilder().append("[notice] Receive notice. Action= ").append(action);
        if (!TextUtils.isEmpty(action)) {
            if (action.equals("oms.mmc.ACTION_NOTICE_WAKE")) {
            }

        }

        // The alarm is re-armed before the subclass handler runs, so an exception thrown in
        // handleNotice cannot stop the rescheduling.
        initAlarm(context);

        handleNotice(context, intent);
    }

    protected abstract void handleNotice(Context context, Intent intent);
}
