/*
 * Runs a repeating reminder alarm that broadcasts back to this receiver, and starts a service each
 * time the alarm fires. remind() arms the alarm or cancels it, depending on the "isOpen" extra.
 * onReceive re-arms the alarm when the system clock changes, or once per receiver instance when a
 * network becomes available. Any other broadcast, including the alarm's own, lets RemindAdapter
 * fill a fresh intent, which is then started as a service.
 */
package oms.mmc.push.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import oms.mmc.push.adapter.RemindAdapter;
import oms.mmc.push.util.MyRandom;

public class RemindReceiver extends BroadcastReceiver{
	boolean isFirstRemind = true;

	public static final int FLAG_PUSH_OPEN = 1;
	public static final int FLAG_PUSH_CLOSE = 0;

	public static void remind(Context context, Intent intent) {
		int isOpen = intent.getIntExtra("isOpen", FLAG_PUSH_OPEN);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		intent.setClass(context, RemindReceiver.class);
		// The fixed request code 50 with FLAG_UPDATE_CURRENT makes matching intents resolve to one
		// PendingIntent, so a new alarm replaces the old one and cancel removes it.
		PendingIntent pi = PendingIntent.getBroadcast(context, 50, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		if (isOpen == FLAG_PUSH_OPEN) {
			// The random offset is drawn once per arming, within [-180000, 179999] ms; for
			// example, -120000 gives an interval of 3,480,000 ms.
			am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 1000 * 60 * 30
					, 1000 * 60 * 60 + MyRandom.nextLong(-1000 * 60 * 3, 1000 * 60 * 3)
					, pi);//30分钟后开始，约每小时一次
		}else{
			am.cancel(pi);
		}
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction() != null && intent.getAction().equals(Intent.ACTION_TIME_CHANGED)) {
			// A bare Intent lacks "isOpen", so it defaults to FLAG_PUSH_OPEN and re-arms rather
			// than cancels.
			remind(context, new Intent());
			return ;
		}else if (intent.getAction() != null && intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			ConnectivityManager connectManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connectManager.getActiveNetworkInfo();
			// isFirstRemind lives on this instance, so later connectivity broadcasts to the same
			// instance do not re-arm.
			if(info != null && info.isAvailable() && isFirstRemind) {
				remind(context, new Intent());
				isFirstRemind = false;
			}
			return ;
		}
		Intent postIntent = new Intent();
		RemindAdapter.setPostIntent(context, postIntent);
		context.startService(postIntent);
	}
}
