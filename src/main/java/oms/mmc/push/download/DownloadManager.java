/*
 * Queues APK download requests, runs them one at a time on a DownloadThread, and turns the
 * worker's status reports into status-bar notifications, listener callbacks and an install prompt.
 * Requests go into mRequestDownloadQueue. progressData decides whether to start the worker, park
 * it or tear it down, and it runs on every add, after each finished download and on every
 * connectivity broadcast. The worker reports back by posting Messages built by getMessage to
 * mMainHandlerThread. handleMessage then dispatches on the status in arg1, and the error type
 * travels in arg2. The queue and each task's isStop flag are shared between the caller's thread
 * and the worker, and one Notification object is reused for every task.
 */
package oms.mmc.push.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.apache.http.client.HttpClient;

import oms.mmc.push.R;

public class DownloadManager implements Handler.Callback {
	private static final String TAG = "DownloadManager";
	/**
	 * Resolved once at class load from the external storage root. Finished APKs go in
	 * DOWNLOAD_DIR, and partial files, suffixed .temp, go in the hidden .cache folder below it.
	 */
	public static final String BASE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/pushNotification";
	public static final String DOWNLOAD_DIR = BASE_DIR + "/app";
	public static final String DOWNLOAD_CACHE_DIR = DOWNLOAD_DIR + "/.cache";
	
	private static final String APK_SUFFIX = "apk";
	/**
	 * Minimum percentage step between two notification refreshes during STATUS_TYPE_UPDATE;
	 * listeners are still told of every step.
	 */
	private static final int SHOW_NOTIFY_GAP = 7;
	
	/**
	 * Holds pending requests only: the worker polls the head off when it starts a download, so the
	 * active task is not in here. It is a concurrent queue because both the caller's thread and
	 * the worker read and modify it.
	 */
	ConcurrentLinkedQueue<DownloadData> mRequestDownloadQueue;
	
	private HashSet<OnProgressLinstener> mProgressLinsteners;
	final Context mContext;
	private DownloadThread mDownloadThread;
	Handler mMainHandlerThread;
	final NotificationManager mNotificationManager;
	/**
	 * Built lazily by getNotification and reused for every task; tasks differ only by the id
	 * passed to notify.
	 */
	private Notification mNotification;
	/**
	 * Connectivity changes call progressData, so a queue parked for lack of network resumes when a
	 * network returns.
	 */
	private BroadcastReceiver mReceiver = new ConnectivityReceiver(this);
	private static final int MESSAGE_ONPROGRESS_MESSAGE = 123;
	/**
	 * 准备下载
	 */
	public static final int STATUS_TYPE_PREPARE = 0;
	/**
	 * 开始下载
	 */
	public static final int STATUS_TYPE_START = 1;
	/**
	 * 下载更新
	 */
	public static final int STATUS_TYPE_UPDATE = 2;
	/**
	 * 完成
	 */
	public static final int STATUS_TYPE_FINISH = 3;
	/**
	 * 正在停止
	 */
	public static final int STATUS_TYPE_STOPPING = 4;
	/**
	 * 已经停止
	 */
	public static final int STATUS_TYPE_STOPPED = 5;
	/**
	 * 错误
	 */
	public static final int STATUS_TYPE_ERROR = 6;
	
	/**
	 * Error types travel in Message.arg2; getMessage(data) passes 0, meaning no error.
	 */
	private static final int ERROR_TYPE_REQUEST_URL = -1;
	
	private static final int ERROR_TYPE_NONETWORK = -2;
	private static final int ERROR_TYPE_NETWORKABORT = -3;
	private static final int ERROR_TYPE_TIMEOUT = -4;
	private static final int ERROR_TYPE_NOSPACE = -5;
	private static final int ERROR_TYPE_PACKAGE = -6;
	
	/**
	 * Percent at the last notification refresh. It is reset to 0 on each start, so the throttle in
	 * onProgressAction begins afresh for every task.
	 */
	private int lastPercent = 0;
	public DownloadManager(Context context){
		mContext = context;
		mRequestDownloadQueue = new ConcurrentLinkedQueue<DownloadData>();
		mProgressLinsteners = new HashSet<OnProgressLinstener>();
		// The handler binds to the looper of the thread that constructs this manager, so
		// construction needs a thread with a Looper; every worker status message is handled there.
		mMainHandlerThread = new Handler(this);
		mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		// Registered for the manager's lifetime; quit unregisters it.
		context.registerReceiver(mReceiver, new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION));
	}
	
	/**
	 * 添加下载请求
	 * @param downloadURL
	 * @param name
	 * @param title
	 * @param version
	 */
	public void addDownloadTask(String downloadURL, String name,String title, String version) {
		// Null or empty URLs are ignored silently. Only queued requests are compared for
		// duplicates, because the task currently downloading has already been polled out of the
		// queue.
		if(!isStringNull(downloadURL)){
			for (DownloadData downloadData : mRequestDownloadQueue) {
				if(downloadURL.equals(downloadData.url)){
					Toast.makeText(mContext, R.string.push_download_tip_task_exist, Toast.LENGTH_SHORT).show();
					// 存在
					return;
				}
			}
			// The new task gets a fresh id, which later serves as its notification id.
			DownloadData dd = new DownloadData(downloadURL, name, title, version);
			String tip = mContext.getString(R.string.push_download_tip_task_added, title);
			Toast.makeText(mContext, tip, Toast.LENGTH_SHORT).show();
			addDownloadTask(dd);
		}
	}
	
	/**
	 * 添加下载请求
	 * @param data
	 */
	final void addDownloadTask(DownloadData data) {
		// Also used by the worker to requeue a task after a failure with no network. Resetting the
		// status makes the first message a prepare event.
		data.status = DownloadManager.STATUS_TYPE_PREPARE;
		mRequestDownloadQueue.offer(data);
		mMainHandlerThread.sendMessage(getMessage(data));
		// Starts the worker if it is idle and a network is present; otherwise the task waits in
		// the queue.
		progressData();
	}
	
	/** 
	 * 添加进度监听
	 * @param linstener
	 */
	public void addOnProgressListener(OnProgressLinstener linstener) {
		// A HashSet, so registering the same listener twice keeps one entry, and the order of
		// calls across listeners is unspecified.
		mProgressLinsteners.add(linstener);
	}
	
	/**
	 * 删除进度监听
	 * @param linstener
	 */
	public void removeOnProgressListener(OnProgressLinstener linstener){
		mProgressLinsteners.remove(linstener);
	}
	
	/**
	 * 获取下载列表
	 * <ul>
	 * <li> 如果数量为 0，表示没有下载任务<br>
	 * </ul>
	 * <ul>
	 * <li> 如果数量大于 1，其中第一条是<b>正在下载</b><br>
	 * </ul>
	 * @return
	 */
	public List<DownloadData> getDownloadList() {
		// Entries are clones, so callers cannot change the live objects. The active download comes
		// first, followed by the queue in order.
		List<DownloadData> list = new ArrayList<DownloadData>();
		if(isDownloading()){
			DownloadData currentDownloading = mDownloadThread.mDownloadingData.clone();
			if(currentDownloading != null){
				list.add(currentDownloading);
			}
		}
		for (DownloadData dd : mRequestDownloadQueue) {
			DownloadData data  =  dd.clone();
			if(data != null)
				list.add(data);
		}
		return list;
	}
	
	/**
	 * 获取下载列表大小
	 * @return
	 */
	public int getDownloadTaskSize(){
		// Example: two queued tasks plus one active download give 3.
		int size = mRequestDownloadQueue.size();
		if(isDownloading()){
			size++;
		}
		return size;
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MESSAGE_ONPROGRESS_MESSAGE:
			onProgressAction(msg);
			break;
		default:
			break;
		}
		// Always reports the message as handled, including unknown what codes.
		return true;
	}
	
	private void onProgressAction(Message msg) {
		// Reads the snapshot the worker put in the Bundle rather than the live DownloadData, which
		// the worker keeps changing.
		if (msg == null || msg.getData() == null)
			return;
		Bundle bundle = msg.getData();
		String url = bundle.getString("url");
		String name = bundle.getString("name");
		long size = bundle.getLong("size");
		long progress = bundle.getLong("progress");
		int percent = bundle.getInt("percent");
		int taskid = bundle.getInt("id");
		
		// One iterator serves whichever branch runs, and that branch drains it once.
		Iterator<OnProgressLinstener> iterator = mProgressLinsteners.iterator();
		
		// 刚刚准备
		if (msg.arg1 == STATUS_TYPE_PREPARE) {
			while (iterator.hasNext()) {
				iterator.next().onProgressPrepare(url, name);
			}
		} 
		// 开始
		else if (msg.arg1 == STATUS_TYPE_START) {
			// 通知面板处理
			Notification notify = getNotification(msg);
			mNotificationManager.notify(taskid, notify);
			lastPercent = 0;
			while (iterator.hasNext()) {
				iterator.next().onProgressStart(url, name, size, progress, percent);
			}
		} 
		// 更新
		else if (msg.arg1 == STATUS_TYPE_UPDATE) {
			// Throttle example: with lastPercent at 0, an update at 5 skips the notification, 7
			// refreshes it and sets lastPercent to 7, 13 skips and 14 refreshes. An update at 100
			// always refreshes.
			if (percent - lastPercent >= SHOW_NOTIFY_GAP || percent == 100) {
				lastPercent = percent;
				// 通知面板处理
				Notification notify = getNotification(msg);
				mNotificationManager.notify(taskid, notify);
			}
			// 主面板处理
			while (iterator.hasNext()) {
				iterator.next().onProgressUpdate(url, name, size, progress, percent);
			}

		} 
		// 完成
		else if (msg.arg1 == STATUS_TYPE_FINISH) {
			// Only the worker's finish messages carry a path. If the path is missing or the file
			// is gone, there is no install and no listener call.
			String aPath = bundle.getString("path");
			
			File file = null;
			if(!isStringNull(aPath)){
				file = new File(aPath);
			}
			if (file != null && file.exists()) {
				// Called for its side effect: the FINISH branch of getNotification cancels this
				// task's notification.
				Notification notify = getNotification(msg);
				// Opens the system installer as a new task from the manager's context.
				installApplication(mContext, file);
				while (iterator.hasNext()) {
					iterator.next().onProgressFinish(url, name, file);
				}
			}
		} 
		// 错误
		else if (msg.arg1 == STATUS_TYPE_ERROR) {
			Notification notify = getNotification(msg);
			mNotificationManager.notify(taskid, notify);
			while (iterator.hasNext()) {
				iterator.next().onProgressError(url, name);
			}
		} 
		// 停止中
		else if(msg.arg1 == STATUS_TYPE_STOPPING){
			Notification notify = getNotification(msg);
			mNotificationManager.notify(taskid, notify);
			while (iterator.hasNext()) {
				iterator.next().onProgressStopping(url, name);
			}
		}
		// 停止
		else if(msg.arg1 == STATUS_TYPE_STOPPED){
			// A stopped task loses its notification outright, so the STOPPED layout in
			// getNotification is not posted from here.
			mNotificationManager.cancel(taskid);
			while (iterator.hasNext()) {
				iterator.next().onProgressStopped(url, name, size, progress);
			}
		}
	}
	
	/** 获取消息实体 */
	final Message getMessage(DownloadData data) {
		return getMessage(0, data);
	}
	
	/** 获取消息实体 */
	final Message getMessage(int errType, DownloadData data) {
		// Copies every field into the Bundle at send time. The handler therefore sees the values
		// as they were, even though the worker keeps updating the same object.
		Message msg = new Message();
		msg.what = MESSAGE_ONPROGRESS_MESSAGE;
		msg.arg1 = data.status;
		msg.arg2 = errType;
		
		Bundle bundle = new Bundle();
		bundle.putInt("percent", data.percent);
		
		bundle.putLong("size", data.size);
		bundle.putLong("progress", data.progress);

		bundle.putString("url", data.url);
		bundle.putString("name", data.name);
		bundle.putString("title", data.title);
		bundle.putString("version", data.version);
		
		bundle.putInt("id", data.id);
		msg.setData(bundle);
		return msg;
	}
	
	/**
	 * Returns null for 0 or any unlisted type.
	 */
	private String getErrorTypeString(int errorType){
		String errorTip = null;
		switch (errorType) {
		case ERROR_TYPE_NONETWORK:
			errorTip = mContext.getString(R.string.push_message_error_nonetwork);
			break;
		case ERROR_TYPE_NETWORKABORT:
			errorTip = mContext.getString(R.string.push_message_error_networkabort);
			break;
		case ERROR_TYPE_NOSPACE:
			errorTip = mContext.getString(R.string.push_message_error_nospace);
			break;
		case ERROR_TYPE_PACKAGE:
			errorTip = mContext.getString(R.string.push_message_error_package);
			break;
		case ERROR_TYPE_TIMEOUT:
			errorTip = mContext.getString(R.string.push_message_error_timeout);
			break;
		case ERROR_TYPE_REQUEST_URL:
			errorTip = mContext.getString(R.string.push_message_error_timeout);
			break;
		default:
			break;
		}
		return errorTip;
	}
	
	/** 通知面板处理 */
	private Notification getNotification(Message msg) {
		Bundle bundle = msg.getData();
		String name = bundle.getString("name");
		String title = bundle.getString("title");
		int percent = bundle.getInt("percent");
		int taskid = bundle.getInt("id");
		
		// The RemoteViews layout is inflated only once; later calls rewrite the same views.
		if (mNotification == null) {
			mNotification = new Notification();
			RemoteViews notifyView = new RemoteViews(mContext.getPackageName(), R.layout.push_download_notify_layout);
			mNotification.contentView = notifyView;
		}
		
		mNotification.contentView.setImageViewResource(R.id.notify_icon_img, android.R.drawable.stat_sys_download);
		
		mNotification.when = System.currentTimeMillis();
		
		mNotification.contentView.setTextViewText(R.id.notify_title_text, title);
		// Both optional areas are hidden first, so each status shows only the parts it turns back
		// on below.
		mNotification.contentView.setViewVisibility(R.id.notify_top_layout, View.GONE);
		mNotification.contentView.setViewVisibility(R.id.notify_message_text, View.GONE);
		
		String message = null;
		int errorType = msg.arg2;
		
		switch (msg.arg1) {
		// Prepare leaves the views as reset above; onProgressAction never posts a notification for
		// this status.
		case STATUS_TYPE_PREPARE:
			break;
		case STATUS_TYPE_START:
			mNotification.icon = android.R.drawable.stat_sys_download;
			mNotification.contentView.setViewVisibility(R.id.notify_top_layout, View.VISIBLE);
			// While a download runs, the entry cannot be swiped away.
			mNotification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
			
			mNotification.contentView.setProgressBar(R.id.notify_progressbar, 100, percent, false);
			// Percent is padded to three characters: 7 becomes "  7%" and 100 becomes "100%".
			mNotification.contentView.setTextViewText(R.id.notify_percent_text, String.format("%3d%%", percent));
			break;
		case STATUS_TYPE_UPDATE:
			// 下载中，不能自动取消
			mNotification.icon = android.R.drawable.stat_sys_download;
			mNotification.contentView.setViewVisibility(R.id.notify_top_layout, View.VISIBLE);
			mNotification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
			
			mNotification.contentView.setProgressBar(R.id.notify_progressbar, 100, percent, false);
			mNotification.contentView.setTextViewText(R.id.notify_percent_text, String.format("%3d%%", percent));
			break;
		case STATUS_TYPE_FINISH:
			// 完成后取消
			mNotificationManager.cancel(taskid);
			break;
		case STATUS_TYPE_STOPPING:
			mNotification.icon = android.R.drawable.stat_sys_download_done;
			mNotification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
			String str_stopping = mContext.getString(R.string.push_message_info_stopping);
			mNotification.contentView.setViewVisibility(R.id.notify_message_text, View.VISIBLE);
			mNotification.contentView.setTextViewText(R.id.notify_message_text, str_stopping);
			break;
		case STATUS_TYPE_STOPPED:
			mNotification.icon = android.R.drawable.stat_sys_download_done;
			// Stopped and error entries drop the ongoing flags, so the user can clear them.
			mNotification.flags = Notification.FLAG_AUTO_CANCEL;
			String str_stoped = mContext.getString(R.string.push_message_info_stoped);
			mNotification.contentView.setViewVisibility(R.id.notify_message_text, View.VISIBLE);
			mNotification.contentView.setTextViewText(R.id.notify_message_text, str_stoped);
			break;
		case STATUS_TYPE_ERROR:
			mNotification.icon = android.R.drawable.stat_sys_download_done;
			mNotification.flags = Notification.FLAG_AUTO_CANCEL;
			message = getErrorTypeString(errorType);
			mNotification.contentView.setViewVisibility(R.id.notify_message_text, View.VISIBLE);
			mNotification.contentView.setTextViewText(R.id.notify_message_text, message);
			break;
		default:
			break;
		}
		return mNotification;
	}
	
	private boolean isDownloading(){
		// A download counts as running only while the worker holds a task whose isStop is false,
		// so a task being stopped is no longer counted.
		return (mDownloadThread != null && mDownloadThread.mDownloadingData != null &&!mDownloadThread.mDownloadingData.isStop);
	}
	
	/**
	 * 进度数据处理
	 */
	final void progressData() {
		// There are three outcomes. With no network, any pending start message is removed but the
		// worker is kept. With a network and an idle worker, it either starts the next queued task
		// or, if the queue is empty, tears the worker down. An active download leaves everything
		// as is.
		if (!NetWorkUtil.hasNetWorkStatus(mContext, false)) {
			removeRequestDownload();
		} else if (!isDownloading()) {
			if (!mRequestDownloadQueue.isEmpty()) {
				requestDownload();
			} else {
				// removeRequestDownload creates the worker if it is absent, so the quit call below
				// always has a thread to stop.
				removeRequestDownload();
				mDownloadThread.quit();
				// A later request builds a new DownloadThread.
				mDownloadThread = null;
			}
		}
	}
	
	private void removeRequestDownload(){
		if(mDownloadThread == null){
			// The thread is started before removeRequestDownload runs, since that method needs the
			// thread's Looper.
			mDownloadThread = new DownloadThread(this);
			mDownloadThread.start();
		}
		mDownloadThread.removeRequestDownload();
	}
	
	private void requestDownload(){
		if(mDownloadThread == null){
			mDownloadThread = new DownloadThread(this);
			mDownloadThread.start();
		}
		mDownloadThread.requestDownloading();
	}
	
	/**
	 * 销毁
	 */
	public void quit() {
		mContext.unregisterReceiver(mReceiver);
		mProgressLinsteners.clear();
		mRequestDownloadQueue.clear();
		
		// isDownloading is checked before isStop is set below, so an active download's
		// notifications get cancelled.
		if(isDownloading()){
			mNotificationManager.cancelAll();
		}
		
		if(mDownloadThread != null){
			if (mDownloadThread.mDownloadingData != null) {
				 // The worker's read loop sees this flag before its next chunk and ends; the
				 // worker then finds the cleared queue.
				 mDownloadThread.mDownloadingData.isStop = true;
			}
		}
	}
	
	/**
	 * 删除下载队列里请求
	 * @param downloadURL
	 */
	@SuppressWarnings("deprecation")
	public void removeDownloadTask(String downloadURL) {
		if(isStringNull(downloadURL)){
			return;
		}
		// 判断是否是正在进行
		if (isDownloading()) {
			// 要暂停是否是正在下载的
			if (mDownloadThread.mDownloadingData.url.equals(downloadURL)) {
				// Stopping the active task works in steps. STOPPING is reported first, then isStop
				// is set and the connection manager is shut down so a blocked read fails at once.
				// The worker then reports STOPPED, either from exceptionWork or from saveFile.
				DownloadData data = mDownloadThread.mDownloadingData;
				data.status = DownloadManager.STATUS_TYPE_STOPPING;
				mMainHandlerThread.sendMessage(getMessage(data));
				data.isStop = true;// 停止下载
				// 关闭网络
				if (data.httpclient != null) {
					data.httpclient.getConnectionManager().shutdown();
				}
				return;
			}
		}

		// 在下载队列中
		Iterator<DownloadData> it = mRequestDownloadQueue.iterator();
		while (it.hasNext()) {
			DownloadData data = it.next();
			if (downloadURL.equals(data.url)) {
				// Removes the task through the iterator while the worker may poll concurrently;
				// only the first matching URL is removed.
				it.remove();
				// 回调通知
				data.status = DownloadManager.STATUS_TYPE_STOPPED;
				data.isStop = true;
				mMainHandlerThread.sendMessage(getMessage(data));
				break;
			}
		}
	}
	
	
	/**
	 * 通过文件名与版本号获取缓存文件名称
	 * @param fileName
	 * @param version
	 * @return
	 */
	public static String buildFileName(String fileName,String version){
		StringBuilder sb = new StringBuilder();
		sb.append(fileName);
		if(!isStringNull(version)){
			sb.append("@").append(version);
		}
		sb.append(".").append(APK_SUFFIX);
		return sb.toString();
	}
	
	public static boolean isStringNull(String string){
		// Treats null and the empty string alike; whitespace counts as content.
		return string == null || string.equals("");
	}
	
	/**
	 * 安装应用程序
	 * @param context
	 * @param apkFile
	 */
	public static void installApplication(Context context, File apkFile) {
		context.startActivity(getInstallApplicationIntent(context,apkFile));
	}
	
	public static Intent getInstallApplicationIntent(Context context, File apkFile){
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets the installer start from a context that is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		return intent;
	}
	
	public static class DownloadData implements Cloneable{
		// 自己使用
		HttpClient httpclient;
		/**
		 * Counts the failures of this task that reached exceptionWork.
		 */
		int errorTimes;
		/**
		 * Volatile because the caller's thread sets it and the worker's read loop polls it.
		 */
		volatile boolean isStop; 
		/**
		 * 下载状态
		 * <ul>
		 * <li> 0. 准备阶段
		 * <li> 1. 开始下载
		 * <li> 2. 正在更新
		 * <li> 3. 完成
		 * <li> 4. 正在停止
		 * <li> 5. 终止或停止
		 * <li> 6. 出错
		 * </ul>
		 */
		public int status;
		
		public int id;
		
		public long size;
		public long progress;
		/**
		 * Ranges from 0 to 100 and is computed by the worker from progress and size.
		 */
		public int percent;
		
		public String url;
		public String name;
		public String title;
		public String version;
		
		
		DownloadData(String url, String name, String title,String version){
			// Drawn from a Random seeded with the current time and offset by 1000; it serves as
			// the notification id.
			id = new Random(System.currentTimeMillis()).nextInt() + 1000;
			size = 0;
			progress = 0;
			
			isStop = false;
			errorTimes = 0;
			this.url = url;
			this.name = name;
			this.title = title;
			this.version = version;
		}
		
		@Override
		protected DownloadData clone() {
			DownloadData DownloadData = null;
			try {
				// A shallow copy: scalar fields are copied, while httpclient and the strings are
				// shared with the original.
				DownloadData = (DownloadData)super.clone();
			} catch (CloneNotSupportedException e) {
			}
			// Null only if cloning fails; getDownloadList checks for that.
			return DownloadData;
		}
	}
	
	/**
	 * 进度监听
	 */
	public interface OnProgressLinstener {
		/**
		 * 准备进度
		 * @param url 下载URL
		 * @param name 名称
		 */
		public void onProgressPrepare(String url, String name);
		
		/**
		 * 开始进度
		 * @param url 下载URL
		 * @param name 名称
		 * @param size 字节长度
		 * @param progress 已经下载字节长度
		 * @param percent 进度百分比
		 */
		public void onProgressStart(String url, String name, long size, long progress, int percent);
		
		/**
		 * 更新进度
		 * @param url 下载URL
		 * @param name 名称
		 * @param size 字节长度
		 * @param progress 已经下载字节长度
		 * @param percent 进度百分比
		 */
		public void onProgressUpdate(String url, String name, long size, long progress, int percent);
		
		/**
		 * 完成进度
		 * @param url 下载URL
		 * @param name 名称
		 * @param apkFile 完成文件
		 */
		public void onProgressFinish(String url, String name, File apkFile);
		
		/**
		 * 停止事件<br>
		 * 
		 * @param url 下载URL
		 * @param name 名称
		 */
		public void onProgressStopping(String url, String name);
		
		/**
		 * 停止事件<br>
		 * 
		 * @param url 下载URL
		 * @param name 名称
		 * @param size 字节长度  
		 * @param progress 已经下载字节长度
		 */
		public void onProgressStopped(String url, String name, long size, long progress);

		/**
		 * 错误事件<br>
		 * 
		 * @param url 下载URL
		 * @param name 名称
		 */
		public void onProgressError(String url, String name);
	}
}
