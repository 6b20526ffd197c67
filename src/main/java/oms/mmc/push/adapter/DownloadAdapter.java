/*
 * Runs background file downloads inside the shared trends service. onStart reads the url, name,
 * title and version extras that PushAdapter.gotoDownload put on the intent, and queues them on one
 * DownloadManager kept in the adapter's shared data. Because of that, repeated starts add tasks to
 * the same manager. The adapter listens for progress and finishes itself once the finish callback
 * sees no tasks left. onDestroy quits the manager only when its task count is zero.
 */
package oms.mmc.push.adapter;

import android.content.Context;
import android.content.Intent;

import java.io.File;

import oms.mmc.push.download.DownloadManager;
import oms.mmc.push.download.DownloadManager.OnProgressLinstener;
import oms.mmc.push.service.TrendsAdapter;
import oms.mmc.push.service.TrendsService;

public class DownloadAdapter extends TrendsAdapter<TrendsService> implements OnProgressLinstener{
	
	DownloadManager mDownloadManager;
	
	/**
	 * Creates the manager at most once per shared data store, and registers only that first
	 * adapter as progress listener; later calls reread the stored instance into the field.
	 */
	private DownloadManager getDownloadManager() {
		if(getData("downloadManager")==null){
    		mDownloadManager = new DownloadManager(trendsComponent);
    		mDownloadManager.addOnProgressListener(this);
    		putData("downloadManager", mDownloadManager);
    	}
		mDownloadManager = (DownloadManager)getData("downloadManager");
		return mDownloadManager;
    }
	/**
	 * Tags the intent with this class name before passing it on, which is how
	 * PushAdapter.gotoDownload routes a download request here.
	 */
	public static void setPostIntent(Context context,Intent data){
		data.putExtra("class_name", DownloadAdapter.class.getName());
		TrendsAdapter.setPostIntent(context, data);
	}
	@Override
	public void onStart() {
		Intent intent = (Intent)getData("intent");
		trendsComponent.superOnStart(intent, (Integer)getData("startId"));
		String url = intent.getStringExtra("url");
		String title = intent.getStringExtra("name");
		String name =intent.getStringExtra("title");
		String version = intent.getStringExtra("version");
		// Arguments go in as the url, the "name" extra (the hashed file name from gotoDownload),
		// the "title" extra (the push title) and version "1".
		getDownloadManager().addDownloadTask(url, title, name,version);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Quitting only at zero tasks keeps downloads that are still queued or running alive when
		// the adapter is destroyed.
		if(mDownloadManager!=null && mDownloadManager.getDownloadTaskSize()<=0){
			mDownloadManager.quit();
		}
	}
	@Override
	public void onProgressPrepare(String aUrl, String aFileName) {
		
	}
	@Override
	public void onProgressStart(String aUrl, String aFileName,
			long aFileSize, long aFilePosition, int aServerPort) {
		
	}
	@Override
	public void onProgressUpdate(String aUrl, String aFileName,
			long aFileSize, long aFilePosition, int aServerPort) {
		
	}
	@Override
	public void onProgressStopping(String aUrl, String aFileName) {
		
	}
	@Override
	public void onProgressStopped(String aUrl, String aFileName,
			long aFileSize, long aFilePosition) {
		
	}
	@Override
	public void onProgressFinish(String aUrl, String aFileName, File aFile) {
		// Finishes only when this was the last queued task; while others are pending the adapter
		// stays up to receive their callbacks.
		if(mDownloadManager.getDownloadTaskSize()<=0){
			finish();
		}
	}
	@Override
	public void onProgressError(String aUrl, String aFileName) {
		
	}
	
}
