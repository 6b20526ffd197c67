/*
 * Runs as a worker thread that downloads one queued APK per wake-up message and reports each stage
 * to the manager's handler. requestDownloading posts message 0. handleMessage then polls the next
 * DownloadData, runs its download synchronously on this thread, clears mDownloadingData and calls
 * progressData, which posts the next wake-up while work remains. A download resumes from a partial
 * .temp file with a Range request and appends to it. Once complete, the file is renamed into the
 * install folder and checked to parse as a package before success is reported. Stops and failures
 * go through exceptionWork, which tells a requested stop from an error and requeues the task when
 * the network is gone.
 */
package oms.mmc.push.download;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

import oms.mmc.push.download.DownloadManager.DownloadData;

class DownloadThread extends HandlerThread implements Handler.Callback{
	final DownloadManager downloadManager;
	private Handler mLoaderThreadHandler;
	/** 正在下载对象 */
	volatile DownloadData mDownloadingData = null;
	
	public DownloadThread(DownloadManager downloadManager) {
		super("DownloadThread");
		this.downloadManager = downloadManager;
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		// The polled task leaves the queue; isDownloading and getDownloadList see it through
		// mDownloadingData until it is cleared below.
		mDownloadingData = downloadManager.mRequestDownloadQueue.poll();
		if (mDownloadingData != null) {
			// Clears any stale stop flag so a requeued task can run again.
			mDownloadingData.isStop = false;
			doGetMethodDownload(mDownloadingData);
			mDownloadingData = null;
		}
		// Runs on this thread after every message, even an empty poll, and either chains to the
		// next queued task or parks the worker.
		downloadManager.progressData( );// 进度数据
		return true;
	}
	
	/** get download */
	private void doGetMethodDownload(DownloadData downloadData) {
		/** ****************参数准备*************** */
		// 获取文件名称 以及 临时文件
		String fileName = DownloadManager.buildFileName(downloadData.name, downloadData.version);
		File cacheDir = new File(DownloadManager.DOWNLOAD_CACHE_DIR);
		if(!cacheDir.exists()){
			cacheDir.mkdirs();
		}
		File install = new File(DownloadManager.DOWNLOAD_DIR);
		if(!install.exists()){
			install.mkdirs();
		}
		final File installFile = new File(install, fileName);
		
		// An existing install file is reported as finished without any network access.
		if(installFile.exists()){
			// 打开应用程序
			downloadData.status = DownloadManager.STATUS_TYPE_FINISH;
			Message msg = downloadManager.getMessage(downloadData);
			msg.getData().putString("path", installFile.getAbsolutePath());
			downloadManager.mMainHandlerThread.sendMessage(msg);
			return;
		}
		
		final File tempFile = new File(cacheDir, fileName + ".temp");
		try {
			String urlvale = downloadData.url;
			// The -1 sent below is ERROR_TYPE_REQUEST_URL in the manager.
			if(DownloadManager.isStringNull(urlvale)){
				downloadData.status = DownloadManager.STATUS_TYPE_ERROR;
				// 防止空指针
				downloadManager.mMainHandlerThread.sendMessage(downloadManager.getMessage(-1, downloadData));
				return;
			}
			// Line breaks and surrounding spaces are removed before the URL is parsed.
			String url = urlvale.replace("\n", "").trim();
			/******************* 开始下载文件 *********************/
			// 1. 开始下载
			downloadData.status = DownloadManager.STATUS_TYPE_START;
			downloadManager.mMainHandlerThread.sendMessage(downloadManager.getMessage(downloadData));
			// 2. get方法下载
			DefaultHttpClient httpclient = new DefaultHttpClient();
			BasicHttpParams httpParameters = new BasicHttpParams();
			// Connect and read each time out after 10 seconds. A connect timeout surfaces as
			// ConnectTimeoutException, while a read timeout surfaces as another IOException.
			HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);// 10秒超时
			HttpConnectionParams.setSoTimeout(httpParameters, 10000);// 10秒超时
			httpclient.setParams(httpParameters);
			HttpGet httpget = new HttpGet(url);
			// Resume example: a 4096-byte temp file sets progress to 4096 and requests
			// bytes=4096-.
			if (tempFile != null && tempFile.exists() && tempFile.length() > 0) {
				downloadData.progress = tempFile.length();
				httpget.addHeader("Range", "bytes=" + downloadData.progress + "-");
			} 
			
			downloadData.httpclient = httpclient;
			HttpResponse httpResponse = downloadData.httpclient.execute(httpget);
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			// Any status other than 206 means the whole file is coming, so the partial file is
			// discarded and counting restarts at 0. A 200 then proceeds, and anything else fails.
			if (statusCode != 206) {
				tempFile.delete();
				downloadData.progress = 0;
			}
			if (statusCode != 200 && statusCode != 206) {
				throw new IOException("http status " + statusCode);
			}
			// 3. 保存文件
			saveFile(httpResponse, downloadData, tempFile, installFile);
			// After saveFile returns, the reference is cleared so a later stop request does not
			// touch a finished client.
			downloadData.httpclient.getConnectionManager().shutdown();
			downloadData.httpclient = null;

		} catch (ConnectTimeoutException e) {
			String.format("请求下载文件-->超时%s发现ConnectTimeoutException, 错误次数:%d", downloadData.title, downloadData.errorTimes);
			// -4 is ERROR_TYPE_TIMEOUT. This catch must stay ahead of the IOException one, because
			// ConnectTimeoutException is an IOException.
			downloadData.status = DownloadManager.STATUS_TYPE_ERROR;
			downloadManager.mMainHandlerThread.sendMessage(downloadManager.getMessage(-4, downloadData));
		} catch(IOException e){
			exceptionWork(e, downloadData);
		}
		catch (Exception e) {
			exceptionWork(e, downloadData);
		} 
	}
	
	private void exceptionWork(Exception e, DownloadData mDownloadingData){
		// If isStop is set, the failure came from a requested stop, such as the connection being
		// shut down by removeDownloadTask, so it is reported as STOPPED.
		if(mDownloadingData.isStop){
			mDownloadingData.status = DownloadManager.STATUS_TYPE_STOPPED;
			downloadManager.mMainHandlerThread.sendMessage(downloadManager.getMessage(mDownloadingData));
		} else {
			mDownloadingData.errorTimes += 1;// 错误次数
			String.format("请求下载文件%s发现IOExcetion, 错误次数:%d", mDownloadingData.title, mDownloadingData.errorTimes);
			// 重新尝试网络
			if (testErrorDownloadTask(mDownloadingData)) {
				mDownloadingData.status = DownloadManager.STATUS_TYPE_ERROR;
				downloadManager.mMainHandlerThread.sendMessage(downloadManager.getMessage(-2, mDownloadingData));
			} else {
				mDownloadingData.status = DownloadManager.STATUS_TYPE_ERROR;
				downloadManager.mMainHandlerThread.sendMessage(downloadManager.getMessage(-3, mDownloadingData));
			}
		}
	}
	
	/**
	 * 保存文件
	 * @param response
	 * @param downloadData
	 * @param tempFile
	 * @param installFile
	 */
	private void saveFile(HttpResponse response, DownloadData downloadData, File tempFile, File installFile){
		InputStream is = null;
		FileOutputStream fos = null;
		HttpEntity entity = response.getEntity();
		try {
			// For a 206 reply, the entity length is what remains, so adding progress gives the
			// full size. Example: 4096 bytes saved plus 10000 remaining gives 14096.
			downloadData.size = entity.getContentLength() + downloadData.progress;// 文件总大小
			/** *****************保存文件******************** */
			fos = new FileOutputStream(tempFile,true);
			is = entity.getContent();
			// The stream opened above appends, so resumed bytes follow the saved part. Reads come
			// in chunks of up to 100 KB, and each chunk posts an UPDATE.
			byte[] buffer = new byte[100 * 1024];
			int ch = -1;
			// isStop is checked before each read, so a stop takes effect at the next chunk unless
			// the read itself is aborted.
			while (!downloadData.isStop && (ch = is.read(buffer)) != -1) {
				try {
					fos.write(buffer, 0, ch);
				} catch (IOException e) {
					// 文件未保存，不能修改。否则一定要报前台数据
					downloadData.status = DownloadManager.STATUS_TYPE_ERROR;
					// -5 is ERROR_TYPE_NOSPACE. The loop ends, and no further message follows
					// unless isStop is also set.
					downloadManager.mMainHandlerThread.sendMessage(downloadManager.getMessage(-5, downloadData));
					break;
				}
				downloadData.progress += ch;
				// 百分比
				downloadData.percent = (int) ((downloadData.progress * 100) / downloadData.size);
				// 4. 更新进度
				downloadData.status = DownloadManager.STATUS_TYPE_UPDATE;
				downloadManager.mMainHandlerThread.sendMessage(downloadManager.getMessage(downloadData));
			}
			/******************* 结束更新 *********************/
			if (downloadData.progress >= downloadData.size) {
				boolean isRenameOK = false;
				tempFile.renameTo(installFile);
				PackageManager pm = downloadManager.mContext.getPackageManager();
				try{
					// A null PackageInfo means the file does not parse as a package, so it is
					// deleted and reported as -6, ERROR_TYPE_PACKAGE.
					PackageInfo info = pm.getPackageArchiveInfo(installFile.getAbsolutePath(), 0);
					isRenameOK = info != null;
				}catch(Exception e){
				}
				if(!isRenameOK){
					installFile.delete();
					// 不知道为什么，下载下来的文件竟然是错的，包管理器无法获取
					downloadData.status = DownloadManager.STATUS_TYPE_ERROR;
					Message message = downloadManager.getMessage(-6,downloadData);
					downloadManager.mMainHandlerThread.sendMessage(message);
					return;
				}
				downloadData.status = DownloadManager.STATUS_TYPE_FINISH;
				Message message = downloadManager.getMessage(downloadData);
				message.getData().putString("path", installFile.getAbsolutePath());
				downloadManager.mMainHandlerThread.sendMessage(message);
			} else {
				if(downloadData.isStop){
					downloadData.status = DownloadManager.STATUS_TYPE_STOPPED;
					downloadManager.mMainHandlerThread.sendMessage(downloadManager.getMessage(downloadData));
				}
			}
			
		} catch (IOException e) {
			exceptionWork(e, downloadData);
		} catch (Exception e) {
			exceptionWork(e, downloadData);
		} finally {
			/******** 关闭 ********/
			if (fos != null) {
				// Both streams are closed on every path, and close failures are ignored.
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
	}
	
	/**
	 * 重新添加Task
	 * @param data
	 * @return
	 */
	private boolean testErrorDownloadTask(DownloadData data){
		// Returns true after requeueing when there is no network; the manager then leaves the task
		// queued until a connectivity broadcast calls progressData.
		if(!NetWorkUtil.hasNetWorkStatus(downloadManager.mContext, false)){
			downloadManager.addDownloadTask(data);
			return true;
		}
		return false;
	}
	
	/**
	 * 移除待处理的下载请求
	 */
	public void removeRequestDownload(){
		if( mLoaderThreadHandler == null){
			// Created lazily on this thread's Looper; getLooper waits for the looper, and
			// DownloadManager starts the thread before calling here.
			mLoaderThreadHandler = new Handler(getLooper(), this);
		}
		// Drops a pending wake-up so no new download starts; an active download is not affected.
		mLoaderThreadHandler.removeMessages(0);
	}
	
	/**
	 * 开始请求下载
	 */
	public void requestDownloading(){
		if( mLoaderThreadHandler == null){
			mLoaderThreadHandler = new Handler(getLooper(), this);
		}
		// Posts a wake-up only when no task is held, so a call during a download adds nothing; the
		// worker chains to the next task by itself.
		if(mDownloadingData == null){
			mLoaderThreadHandler.sendEmptyMessage(0);
		}
	}
}
