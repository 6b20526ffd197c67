/*
 * Customizes PushAdapter for one app. It supplies a different plugin id, which RemindAdapter uses
 * for stored push data and server requests. It adds a click_url extra for link pushes. It also
 * opens a store detail page as soon as an action 5 notification is built.
 */
package oms.mmc.push.adapter;

import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class MyPushAdapter extends PushAdapter {
	public MyPushAdapter(){
		super();
	}
	@Override
	public String getPluginId(Context context) {
		return "oms.gm.pay";
	}
	
	@Override
	public PendingIntent action2(Intent data, Context context) {
		// Copies the link into click_url so whatever reads that extra sees the same value as
		// action_content.
		data.putExtra("click_url", data.getStringExtra("action_content"));
		return super.action2(data, context);
	}
	@Override
	public PendingIntent action4(Intent data, Context context) {
		return super.action4(data, context);
	}
	@Override
	public PendingIntent action5(Intent data, Context context) {
		String packagePath = data.getStringExtra("action_content");
		try {
			// 在Google Play中打开应用详情页
			Intent ophone = new Intent("android.intent.action.VIEW");
			ophone.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Naming the store's main activity pins the view to that app; when that app is absent,
			// startActivity throws ActivityNotFoundException, which is caught.
			ophone.setClassName("com.android.vending", "com.google.android.finsky.activities.MainActivity");
			ophone.setData(Uri.parse("market://details?id=" + packagePath));
			// This starts the activity while the notification is being built, not when it is
			// tapped.
			context.startActivity(ophone);
			
		} catch (ActivityNotFoundException e) {
			try {
				System.out.println("ophone os is coming");
				
			} catch (ActivityNotFoundException ee) { }
		}
		return super.action5(data, context);
	}
}
