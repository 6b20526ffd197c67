/*
 * Runs the periodic reminder inside the trends service. onStart waits a random delay on a worker
 * thread and loads the app's PushAdapter subclass by reflection. It then shows festival greetings
 * and server pushes as notifications before finishing the service component. remindPush registers
 * the device once, fetches a push at most once a day between 10:00 and 22:00, and shows it after
 * its send time on that day, keeping state in NotificationData. remindSpecialDate keeps its own
 * schedule in the push_remind preferences, and every notification ends in the RemoteViews-building
 * getNotification overload.
 */
package oms.mmc.push.adapter;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.text.format.Time;
import android.widget.RemoteViews;

import java.util.Calendar;
import java.util.List;

import oms.mmc.push.FestivalData;
import oms.mmc.push.NotificationData;
import oms.mmc.push.R;
import oms.mmc.push.service.TrendsAdapter;
import oms.mmc.push.service.TrendsService;
import oms.mmc.push.util.FontConversion;
import oms.mmc.push.util.GetMobileInfo;
import oms.mmc.push.util.HttpPostData;
import oms.mmc.push.util.MyRandom;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class RemindAdapter extends TrendsAdapter<TrendsService> {

	/**
	 * Set in onStart before the reminder methods run; remindPush dereferences it throughout.
	 */
	PushAdapter pushAdapter;
	/**
	 * notificationData holds, in order, the ticker string resource, the icon drawable used for
	 * both the status bar and the layout image, the notification id, and the defaults flags.
	 * Posting with that id replaces any earlier notification that has the same id.
	 */
	private static void getNotification(Context context, int[] notificationData, 
			android.app.PendingIntent contentIntent,
			String[] remindRemoteView)
	{
		NotificationManager mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		StringBuffer tickerText = new StringBuffer(context.getResources().getString(notificationData[0]));
		CharSequence contentTitle = remindRemoteView[0], contentText = remindRemoteView[1];
		
		long when = java.lang.System.currentTimeMillis();
		Notification notification = new Notification(notificationData[1], tickerText.toString(), when);
		
		// Auto-cancel removes the notification once the user taps it.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		
		notification.defaults = notificationData[3];
		
		notification.contentIntent = contentIntent;
		
		//设置remoteview
		RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.push_remind_info);
		contentView.setTextViewText(R.id.push_remindText1, contentTitle);
		contentView.setTextViewText(R.id.push_remindText2, contentText);
		
		contentView.setImageViewResource(R.id.push_remindImage, notificationData[1]);
		notification.contentView = contentView;
		
		mNotificationManager.notify(notificationData[2], notification);
	}
	/**
	 * Wraps a plain intent as an activity PendingIntent. When the intent has no data, setting the
	 * notification id as data makes intents for different ids compare unequal, so request code 0
	 * with FLAG_UPDATE_CURRENT does not let one reminder overwrite another's PendingIntent.
	 */
	private static void getNotification(Context context, int[] notificationData, 
			Intent contentIntent,
			String[] remindRemoteView) { 
		
		contentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
		if(contentIntent.getData() == null) {
		    contentIntent.setData(Uri.parse(notificationData[2] + ""));
		}
		android.app.PendingIntent pi = android.app.PendingIntent.getActivity(context, 0, contentIntent, android.app.PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE); 
		contentIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getNotification(context, notificationData, pi, remindRemoteView);
	}
	private static void getNotification(Context context, int[] notificationData, 
			Class<?> cls,
			String[] remindRemoteView) { 
		
		Intent i = new Intent(context, cls); 
		i.setAction(Intent.ACTION_MAIN);
		i.addCategory(Intent.CATEGORY_LAUNCHER);
		getNotification(context, notificationData, i, remindRemoteView);
		android.app.PendingIntent pi = android.app.PendingIntent.getActivity(context, 0, i, android.app.PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE); 
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getNotification(context, notificationData, pi, remindRemoteView);
	}
	
	/**
	 * Order matters here. init must come before any getter, and first use is checked before
	 * registration clears it. The fetch updates the title and send time before the display check
	 * reads them, and savePushData and close run last. If init throws, the method returns without
	 * saving or closing.
	 */
	final void remindPush(Context context) {
		Time myWhen = new Time();
		long curTime = java.lang.System.currentTimeMillis();
		myWhen.setToNow();
		
		NotificationData nd = new NotificationData(pushAdapter.getPluginId(context));
		try {
			nd.init();
		} catch (Exception e) {
			e.printStackTrace();
			return ;
		}
		if (nd.isFirstUse()) {
			// Backdating a fresh record by one day makes it appear that nothing was shown in the
			// last 24 hours.
			nd.setLastNotificationTime(curTime - 24*60*60*1000);
			nd.setTitle(null);
			nd.setNotificationContent(null);
		}
		int language = context.getResources().getInteger(R.integer.push_language);
		nd.setLanguage(language);
		
		HttpPostData hpd = new HttpPostData();
		GetMobileInfo getInfo = new GetMobileInfo(context);
		String imei = getInfo.GetIMEI();
		
		//首次使用，进行注册
		if (nd.isFirstUse()) {
			try {
				JSONObject jsonObj = new JSONObject();
				
				jsonObj.put("pluginId", pushAdapter.getPluginId(context));
				jsonObj.put("mobileid", imei);
				
				String content = hpd.getData(
						new BasicNameValuePair("secretKey", "AndroidNotice_addPush"),
						new BasicNameValuePair("data", jsonObj.toString()),
						new BasicNameValuePair("action", "AndroidNotice_addPush")
				);
				
				JSONObject json = new JSONObject(content);
				int result = json.getInt("status");
				
				// Only status 1 clears the first-use flag; any other status, or an exception,
				// leaves it set, so registration is retried on the next run.
				if(result == 1){
					nd.setFirstUse(false);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		
		int hour = myWhen.hour;
		long getDataTime = curTime - nd.getLastGetDataTime();
		//如果没有从服务器得到信息 或 上次得到信息的时间距离现在的时间已经大于一天
		if (hour >= 10 && hour < 22 && (getDataTime > 1000 * 60 * 60 * 24 || getDataTime < -1000 * 60 * 60 * 12)) {
			
			try {
				String pluginId = pushAdapter.getPluginId(context);
				String simsn = imei;
				
				String getDataLog = "push_get data is loading,imei=" + simsn;
				String askPluginId = "pluginId=" + pluginId;
                
				JSONObject jsonObj = new JSONObject();
				
				jsonObj.put("pluginId", pluginId);
				jsonObj.put("mobileid", simsn);
				
				String content = hpd.getData(
						new BasicNameValuePair("secretKey", "AndroidNotice_getNotice"),
						new BasicNameValuePair("data", jsonObj.toString()),
						new BasicNameValuePair("action", "AndroidNotice_getNotice")
				);
				
				JSONObject json = new JSONObject(content);
				int result = json.getInt("status");
                
				String status = "push_get status=" + result;
				if(result == 1){
					String contentStr = json.getString("content");
					json = new JSONObject(contentStr);
					
					String title = json.optString("title", null);
					String action = json.optString("action", null);
					String actionContent = json.optString("actioncontent", null);
					String notificationContent = json.optString("alert", null);
					String sound = json.optString("sound", null);
					// sendtime arrives in seconds and is stored in milliseconds; a missing value
					// gives 0, which the display step treats as 18:00.
					long sendTime = json.optLong("sendtime") * 1000;
					
					long currentSendTime = nd.getSendTime();
					
					nd.setTitle(title);
					nd.setNotificationContent(notificationContent);
					nd.setAction(action);
					nd.setActionContent(actionContent);
					nd.setSendTime(sendTime);
					// Sound "0" gives defaults 0, and any other value gives 1, which is
					// Notification.DEFAULT_SOUND once it is used as the defaults field.
					int soundSort = ("0".equals(sound)?0:1);
					nd.setSoundSort(soundSort);
				} else {
					// A status other than 1 clears the title, so nothing is shown from older data.
					nd.setTitle(null);
				}
				Calendar ca = Calendar.getInstance();
				ca.set(Calendar.HOUR_OF_DAY, 10);
				
				long getUpateTime = 0;
				// The stored fetch time is today at the 10 o'clock hour plus up to 12 hours at
				// random, so the next fetch lands between about 10:00 and 22:00 a day later. An
				// exception earlier in the block skips this, so the fetch is retried on the next
				// run.
				getUpateTime = MyRandom.nextLong(0, 43200000);//12小时的随机数
				nd.setLastGetDataTime(ca.getTimeInMillis() + getUpateTime);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		Calendar ca = Calendar.getInstance();
		long sendTime = nd.getSendTime();
		// With no send time the push is due from 18:00 today; minutes and seconds keep the current
		// time's values.
		if (sendTime == 0) {
			ca.set(Calendar.HOUR_OF_DAY, 18);
		} else {
			ca.setTimeInMillis(sendTime);
		}
		nd.deletePushedTitle(curTime - 24*60*60*1000, curTime + 43200000);
		
		String title = nd.getTitle();
		String sendTimeStr = "before push,notifyTime=" + ca.getTime();
		Intent data = null;
		android.app.PendingIntent pi = null;
		// Shows the push only when the current time is past the send time and before 23:59 of the
		// send day, the title is not the literal "null", and isPushedTitle reports it as not yet
		// shown. Example: with a send time of 09:00, a run at 20:00 shows it, but a run the next
		// morning is past 23:59 of the send day and shows nothing.
		if (curTime > ca.getTimeInMillis() && title != null) {
			ca.set(Calendar.HOUR_OF_DAY, 23);
			ca.set(Calendar.MINUTE, 59);
			if (curTime < ca.getTimeInMillis()) {
				if (!("null").equals(title) && !nd.isPushedTitle()) {
					nd.setLastNotificationTime(curTime);
					String[] remindRemoteView = new String[]{
						title, nd.getNotificationContent()};
					// All server pushes share id 181, so a newer one replaces an older one still
					// on screen. 181 also becomes the intent data below, which keeps these
					// PendingIntents distinct from the festival ones.
					int[] notificationData = new int[]{R.string.push_app_name, R.drawable.push_icon, 181, nd.getSoundSort()};
					
					if ("1".equals(nd.getAction())) {
						
						data = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
						data.setAction(Intent.ACTION_MAIN);
						data.addCategory(Intent.CATEGORY_LAUNCHER);
						data.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
						
						pi = pushAdapter.action1(data, context);
						getNotification(context, notificationData, pi, remindRemoteView);
					} else if ("2".equals(nd.getAction())) {
						String link = nd.getActionContent();
						Uri netUri = Uri.parse(link);
						
						data = new Intent(Intent.ACTION_VIEW);
						data.putExtra("action_content", nd.getActionContent());
						data.setData(netUri);
						data.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						// Pins the link to the first activity that resolves it; with no match the
						// intent stays unpinned.
						List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(data, PackageManager.MATCH_DEFAULT_ONLY);
						if (activities.size() > 0) {
				            data.setPackage(activities.get(0).activityInfo.packageName);//僅用默認Browser打開
						}
						
						pi = pushAdapter.action2(data, context);
						getNotification(context, notificationData, pi, remindRemoteView);
				    } else if ("3".equals(nd.getAction())) {
						//下载文件
						data = new Intent();
						data.putExtra("push_title", nd.getTitle());
						data.putExtra("action_content", nd.getActionContent());
						data.setData(Uri.parse(notificationData[2]+""));
						// action3 starts the download while it builds this PendingIntent.
						pi = pushAdapter.action3(data, context);
						getNotification(context, notificationData, pi, remindRemoteView);
				    }else if ("4".equals(nd.getAction())) {
				    	//启动到选定应用的activity界面
				        data = new Intent();
				        data.putExtra("action_content", nd.getActionContent());
				        data.setData(Uri.parse(notificationData[2]+""));
				        pi = pushAdapter.action4(data, context);
						getNotification(context, notificationData, pi, remindRemoteView);
				    } else if ("5".equals(nd.getAction())) {
				    	//跳转到应用市场
				        data = new Intent();
				        data.putExtra("action_content", nd.getActionContent());
				        data.setData(Uri.parse(notificationData[2]+""));
				        pi = pushAdapter.action5(data, context);
						getNotification(context, notificationData, pi, remindRemoteView);
				    } 
					
					// Recorded so that isPushedTitle stops the same title from being shown again.
					nd.addOrUpdatePushTitle();
				}
				// Cleared once the time window check passes, whether or not a notification was
				// shown, so later runs that day find no title.
				nd.setTitle(null);
			}
		}
		// Saving happens on every path after a successful init, including runs where nothing was
		// fetched or shown.
		nd.savePushData();
		nd.close();
	}
	
	final void remindSpecialDate(Context context) {
		// festival_time defaults to -1 when absent, so a fresh install passes both the nonzero
		// test and the seven-hour test; a stored 0 turns the festival reminder off.
		long festivalTime = context.getSharedPreferences("push_remind", Context.MODE_PRIVATE).getLong("festival_time", -1);
		if (festivalTime != 0) {
			long curTime = java.lang.System.currentTimeMillis();
			// Example: a reminder at 07:00 stores a time between 06:00 and 09:00 today, so the
			// 7-hour gap is not reached again until 13:00 at the earliest. That is past today's
			// 6–9 window, which limits the reminder to one per morning.
			if (curTime - festivalTime > 1000 * 60 * 60 * 7) {
				Time myWhen = new Time();
				myWhen.setToNow();
				Calendar ca = Calendar.getInstance();
				ca.set(Calendar.HOUR_OF_DAY, 6);
				long getUpateTime = 0;
				getUpateTime = MyRandom.nextLong(0, 10800000);//3小时的随机数
				// Today with the hour set to 6 and the current minutes kept, plus up to 3 hours.
				long newSetTime = ca.getTimeInMillis() + getUpateTime;//设置下次更新时间
				if (myWhen.hour >= 6 && myWhen.hour < 9) {//6:00-9:00提醒一次
					FestivalData festivalData = new FestivalData(context);
					festivalData.set(myWhen.year, myWhen.month, myWhen.monthDay);
					
					String lunar = festivalData.getLunarFestival();//获得传统及阳历节日
					String solar = festivalData.getSolarFestival();
					lunar.trim();
					solar.trim();
					String terms = "".trim();
					
					String wishText_today = "";
					String wishText_lunar = "";
					String wishText_solar = "";
					
					String[] wishFestival = context.getResources().getStringArray(R.array.push_wishFestival);
					String festivalName;
					// Each entry has the form "name:greeting", and both sides pass through
					// FontConversion.complToSimple before they are compared. Within one entry, a
					// lunar match takes precedence over a solar match because of the else-if
					// order.
					for (int i = 0; i < wishFestival.length; i++) {
						//从I18N中获得节日数组，并将其拆分成节日名称和祝福语
						String[] strSegment = wishFestival[i].split(":");
						strSegment[0] = strSegment[0].trim();
						festivalName = FontConversion.complToSimple(strSegment[0]);
						if (festivalName.equals(FontConversion.complToSimple(lunar))) {
							//传统节日提醒
							wishText_lunar = strSegment[1];
						} else if (festivalName.equals(FontConversion.complToSimple(solar))) {
							//阳历节日提醒
							wishText_solar = strSegment[1];
						} else if (festivalName.equals(FontConversion.complToSimple(terms))) {
							//每日提醒
							wishText_today = strSegment[1];
						}
					}
					
					// festival_time is updated only when a greeting matches, so a morning with no
					// festival is rechecked on every run.
					if (!wishText_today.equals("")) {
						String sharedPrefsFile = "push_remind";
						Editor edit = context.getSharedPreferences(sharedPrefsFile, Context.MODE_PRIVATE).edit();
						edit.putLong("festival_time", newSetTime);
						edit.commit();
							
						String[] remindRemoteView = new String[]{
							context.getResources().getString(R.string.push_remindText_today) + "",
							wishText_today};
						//如果是每日提醒
						getNotification(context, new int[]{R.string.push_remindText_specialDate, R.drawable.push_icon, 105, 0},
								context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()),
								remindRemoteView);
					}
						
					if (!wishText_lunar.equals("")) {
						String sharedPrefsFile = "push_remind";
						Editor edit = context.getSharedPreferences(sharedPrefsFile, Context.MODE_PRIVATE).edit();
						edit.putLong("festival_time", newSetTime);
						edit.commit();
							
						String[] remindRemoteView = new String[]{
							context.getResources().getString(R.string.push_remindText_today) + lunar,
							wishText_lunar};
						//如果是提醒日
						getNotification(context, new int[]{R.string.push_remindText_specialDate, R.drawable.push_icon, 104, 0},
								context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()),
								remindRemoteView);
					}
					if (!wishText_solar.equals("")) {
						String sharedPrefsFile = "push_remind";
						Editor edit = context.getSharedPreferences(sharedPrefsFile, Context.MODE_PRIVATE).edit();
						edit.putLong("festival_time", newSetTime);
						edit.commit();
							
						String[] remindRemoteView = new String[]{
							context.getResources().getString(R.string.push_remindText_today) + solar,
							wishText_solar};
						//如果是提醒日
						getNotification(context, new int[]{R.string.push_remindText_specialDate, R.drawable.push_icon, 103, 0},
								context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()),
								remindRemoteView);
					}
				}
			} else if (curTime - festivalTime < -1000 * 60 * 60 * 12) {
				// A stored time more than 12 hours ahead, as after the clock moved back, is reset
				// to 11 hours ago so that the 7-hour test passes on the next run.
				String sharedPrefsFile = "push_remind";
				Editor edit = context.getSharedPreferences(sharedPrefsFile, Context.MODE_PRIVATE).edit();
				edit.putLong("festival_time", curTime - 11*60*60*1000);
				edit.commit();
			}
		}
	}
	
	/**
	 * Tags the intent with this class so that it is dispatched to RemindAdapter.onStart.
	 */
	public static void setPostIntent(Context context,Intent data){
		data.putExtra("class_name", RemindAdapter.class.getName());
		TrendsAdapter.setPostIntent(context, data);
	}
	@Override
	public void onStart() {
		Intent intent = (Intent) getData("intent");
		trendsComponent.superOnStart(intent, (Integer)getData("startId"));
		// Runs off the calling thread, so the network requests in remindPush do not block it.
		new Thread(new Runnable() {
			public void run() {
				SystemClock.sleep(MyRandom.nextInt(10000) + 100);
				// Locking on the service component makes overlapping starts run one at a time, and
				// finish is called inside the lock.
				synchronized (trendsComponent) {
					try {
						// Loads the subclass by name; if it cannot be loaded or created, the base
						// PushAdapter with its default plugin id is used instead.
						Class<?> pushclass = trendsComponent.getClassLoader().loadClass("oms.mmc.push.adapter.MyPushAdapter");
						pushAdapter = (PushAdapter) pushclass.newInstance();
					} catch (Exception e) {
						pushAdapter = new PushAdapter();
						e.printStackTrace();
					}
					// Festival reminders run before the push check, and pushAdapter has to be set
					// first because remindPush uses it.
					remindSpecialDate(trendsComponent);
					remindPush(trendsComponent);
					
					trendsComponent.finish();
				}
			}
		}).start();
	}
	
	
}
