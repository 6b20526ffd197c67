/*
 * Turns a push's action code into the PendingIntent a notification fires. Codes 1, 2, 4 and 5 wrap
 * the given intent as an activity intent, while code 3 first rewrites it as a download request for
 * the trends service. Subclasses override the plugin id and individual actions, and RemindAdapter
 * loads such a subclass by reflection and calls these methods. Every PendingIntent uses request
 * code 0 with FLAG_UPDATE_CURRENT, so intents that compare equal share one PendingIntent whose
 * extras the latest call replaces; callers set distinct data to keep them apart.
 */
package oms.mmc.push.adapter;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

import oms.mmc.push.service.TrendsService;
import oms.mmc.push.util.UtilsTools;

public class PushAdapter {
	
	public String getPluginId(Context context){
		// RemindAdapter uses this as the key for stored push state and sends it to the server as
		// pluginId.
		return "oms.mmc.push";
	}
	/**
	 * 推送action为1，跳转到指定应用首页
	 * 
	 * @param newIntent		Intent instance
	 * @param context		Context instance
	 * @return PendingIntent
	 */
	public PendingIntent action1(Intent newIntent, Context context){
		return android.app.PendingIntent.getActivity(context, 0, newIntent, android.app.PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}
	
	/**
	 * Say into dynamic URL.
	 * <br>推送action为2，访问url默认启动系统浏览器。
	 * 
	 * @param newIntent		Intent instance
	 * @param context		Context instance
	 * @return PendingIntent
	 */
	public PendingIntent action2(Intent newIntent,Context context){
		return android.app.PendingIntent.getActivity(context, 0, newIntent, android.app.PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}
	
	/**
	 * Download files for path.
	 * <br>推送action为3，希望在后台下载文件
	 * 
	 * @param newIntent		Intent instance
	 * @param context		Context instance
	 * @return PendingIntent
	 */
	public PendingIntent action3(Intent newIntent,Context context){
		// The intent is rewritten and posted to the download path right away, when the
		// notification is built; the same intent then backs a service PendingIntent.
		gotoDownload(newIntent, context);
		return android.app.PendingIntent.getService(context, 0, newIntent, android.app.PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}
	
	/**
	 * 推送action为4，直接启动到选定应用的activity界面
	 * <ol><li>如果在创建<b>newIntent</b>的时候需要带其它参数，请自行添加
	 * </ol>
	 * 
	 * @param newIntent		Intent instance
	 * @param context		Context instance
	 * @return PendingIntent
	 */
	public PendingIntent action4(Intent newIntent,Context context){
		return android.app.PendingIntent.getActivity(context, 0, newIntent, android.app.PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}
	
	/**
	 * Launch Market to the specified application.
	 * <br>推送action为5，指定应用到Market
	 * 
	 * <ol><li>如果在创建<b>newIntent</b>的时候需要带其它参数，请自行添加
	 * <li>action_content 只需要填写的是应用的包名
	 * <br>例如<blockquote>packagename</blockquote>
	 * </ol>
	 * @param newIntent		Intent instance
	 * @param context		Context instance
	 * @return PendingIntent
	 */
	public PendingIntent action5(Intent newIntent,Context context){
		return android.app.PendingIntent.getActivity(context, 0, newIntent, android.app.PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}
	
	/**
	 * Shrinks the name by averaging each pair of adjacent characters until 16 or fewer remain; for
	 * example, a 40-character url becomes 20 characters and then 10. An odd length drops its last
	 * character in each pass. The result is encoded, and '=', '/' and '+' are swapped for 'a', 'b'
	 * and 'c'. startname must be non-null.
	 */
	private String getUrlFileName(String startname) {
		while (startname.length() > 16) {
			String temp = "";
			for (int k = 0; k < startname.length() / 2; k++) {
				// 相邻两个字符取平均值，长度减半
				char temp_s = (char) ((startname.charAt(k * 2) + startname.charAt(k * 2 + 1)) / 2);
				temp += temp_s;
			}
			startname = temp;
		}
		return UtilsTools.encode(startname.getBytes()).replace('=', 'a')
				.replace('/', 'b').replace('+', 'c');
	}
	
	/**
	 * Start the download service program.
	 * 
	 * @param intent
	 * @param context
	 */
	protected void gotoDownload(Intent intent,Context context){
		// Targeting TrendsService explicitly makes this the intent that action3 wraps with
		// getService.
		intent.setClass(context, TrendsService.class);
		String url = intent.getStringExtra("action_content");
		String title = intent.getStringExtra("push_title");
		// Derives the file name from the url alone, so the same url always maps to the same name.
		String name = getUrlFileName(url);
		intent.putExtra("name", name);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		intent.putExtra("version", "1");
		
		// The class name tag set here is what sends the request to DownloadAdapter.onStart.
		DownloadAdapter.setPostIntent(context, intent);
	}
	
	/**
	 * Tries the first store package if it declares the expected activity, then the second store
	 * package, and only then falls back to a web page. A missing package and a missing activity
	 * both end in NameNotFoundException, so the same catch handles either.
	 */
	protected void openMMMarket(Intent newIntent,Context context){
		String packageName = newIntent.getStringExtra("action_content");

		PackageManager pm = context.getPackageManager();
		boolean isMMMarketInstall = false;
		newIntent.setAction(Intent.ACTION_VIEW);
		newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		try {
        	PackageInfo info = pm.getPackageInfo("com.aspire.mm", PackageManager.GET_ACTIVITIES);
            for (int i = 0; i < info.activities.length; i++) {
            	if (("com.aspire.mm.app.HotSaleActivity").equals(info.activities[i].name)) {
            		isMMMarketInstall = true;
            		break;
            	} 
            	isMMMarketInstall = false;
            }

        	if (!isMMMarketInstall) {
        		// Thrown on purpose so that a package without the activity falls through to the
        		// next store.
        		throw new PackageManager.NameNotFoundException();
        	}
        	newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			newIntent.setClassName("com.aspire.mm", "com.aspire.mm.app.HotSaleActivity");   
			newIntent.setData(Uri.parse("market://details?id=" + packageName));
        	
        } catch (PackageManager.NameNotFoundException e) {
    		try {
    			isMMMarketInstall = false;
            	PackageInfo info = pm.getPackageInfo("oms.mmarket", PackageManager.GET_ACTIVITIES);
                for (int i = 0; i < info.activities.length; i++) {
                	if (("oms.mmarket.plugin.view.MarketInPluginActivtiy").equals(info.activities[i].name)) {
                		isMMMarketInstall = true;
                		break;
                	}
                	isMMMarketInstall = false;
                }

            	if (!isMMMarketInstall) {
            		throw new PackageManager.NameNotFoundException();
            	}
            	newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    			newIntent.setClassName("oms.mmarket", "oms.mmarket.plugin.view.MarketInPluginActivtiy");
    			newIntent.setData(Uri.parse("market://details?id=" + packageName));
            	
            } catch (PackageManager.NameNotFoundException ee) {
            	// 两个市场都不可用时，用网页打开
            	newIntent.setData(Uri.parse("http://a.10086.cn/pams2/l/s.do?gId=100002825101377100000572388300000863435&c=1427&j=l&p=72&blockId=17589&ver=2"));
            	// Pins the web fallback to the first activity that can open it; with no match the
            	// intent stays unpinned.
            	List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(newIntent, PackageManager.MATCH_DEFAULT_ONLY);
        		if (activities.size() > 0) {
        			newIntent.setPackage(activities.get(0).activityInfo.packageName);
        		}
            }
        }
	}
	
}
