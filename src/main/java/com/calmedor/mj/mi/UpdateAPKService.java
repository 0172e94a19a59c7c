/*
 * Downloads the package at MJActivity.apkUrl with the system DownloadManager and opens the package
 * installer when it finishes. Each start command runs initDownManager, which enqueues the request
 * and then registers a completion receiver and an observer on the downloads table. The observer
 * copies total and downloaded byte counts for lastDownloadId into MJActivity.filesize and bytesDL.
 * On completion the receiver checks the download succeeded, launches the installer and stops the
 * service, and onDestroy unregisters both listeners.
 */
package com.calmedor.mj.mi;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import java.io.File;

public class UpdateAPKService extends Service
{
	/**
	 * Id returned by enqueue; the observer filters its query by it, so the published progress
	 * follows only the latest enqueued download.
	 */
	private long lastDownloadId = 0;
	DownloadManager manager;
	NetChangeReceiver receiver;
	private DownloadChangeObserver downloadObserver;
	/**
	 * The downloads provider table, watched with descendants so that any row change, progress
	 * updates included, calls onChange.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://downloads/my_downloads");

	// 软件下载
	private void initDownManager()
	{
		Log.d("hejiang","+++++++++++++++++DownNewApk+++++++++++++++");
		manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
		receiver = new NetChangeReceiver();
		DownloadManager.Request down = new DownloadManager.Request(Uri.parse(MJActivity.apkUrl));
		// 设置允许使用的网络类型，这里是移动网络和wifi都可以
		down.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
		down.setVisibleInDownloadsUi(true);
		// 设置下载文件存放的位置
		down.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, "newMJGame.apk");

		// 将下载请求放入队列
		lastDownloadId = manager.enqueue(down);

		// 注册广播接收者，监听下载状态
		IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		// The receiver is registered only after enqueue, and it handles a completion broadcast for
		// whatever id the intent carries.
		registerReceiver(receiver, filter);
		
		// A null handler means onChange is dispatched on a binder thread, not the main thread.
		downloadObserver = new DownloadChangeObserver(null);
		getContentResolver().registerContentObserver(CONTENT_URI, true,
						downloadObserver);

	}


	class DownloadChangeObserver extends ContentObserver
	{
		public DownloadChangeObserver(Handler handler)
		{
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange)
		{
			 Log.d("hejiang", "xxx On Receive APK!"+lastDownloadId);
			 DownloadManager.Query myDownloadQuery = new DownloadManager.Query();
			 myDownloadQuery.setFilterById(lastDownloadId);
			 Cursor myDownload = manager.query(myDownloadQuery);
			 // If the row is gone the query is empty, and the shared progress fields keep their
			 // last values.
			 if (myDownload.moveToFirst()) {
				 int fileSizeIdx = myDownload.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
				 int bytesDLIdx = myDownload.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
				 Log.d("hejiang", "xxx get indexs!"+fileSizeIdx+" "+bytesDLIdx);
				 // Progress is published only through these static MJActivity fields; the total
				 // size column reads -1 until the size is known.
				 MJActivity.filesize = myDownload.getLong(fileSizeIdx);
				 MJActivity.bytesDL = myDownload.getLong(bytesDLIdx);
				 Log.d("hejiang", "xxx Progresss!"+MJActivity.filesize+" "+MJActivity.bytesDL);
			 }
			 myDownload.close();
		}
	}

	class NetChangeReceiver extends BroadcastReceiver
	{
		@SuppressLint("NewApi")
		@Override
		public void onReceive(Context context, Intent intent)
		{
			long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
			String action = intent.getAction();
			if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) // 下载完成时会发送一个广播
			{
				Log.d("hejiang", "+++++++++++++++++apk is downloaded+++++++++++++++");
				// getUriForDownloadedFile gives a content:// uri since Android 7; the local uri is the file.
				// A failed or removed download has none.
				Cursor download = manager.query(new DownloadManager.Query().setFilterById(downloadId));
				// A URI is taken only when the row exists and its status is STATUS_SUCCESSFUL; the
				// local URI then points at Download/newMJGame.apk in the app's external files
				// directory.
				Uri downloadFileUri = download.moveToFirst() && download.getInt(download.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL ? Uri.parse(download.getString(download.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))) : null;
				download.close();
				if (downloadFileUri != null) {
					installAPK(downloadFileUri);
				}
				// Runs after every completion broadcast, whether or not the download succeeded, so
				// onDestroy then unregisters the listeners.
				stopSelf();
			}
		}
		
		private void installAPK(Uri uri) 
		{
			Log.d("hejiang", "++installAPK++"+uri.getPath());
			// Swaps the emulated-storage prefix for the /sdcard alias, e.g.
			// /storage/emulated/0/Android/x.apk becomes /sdcard/Android/x.apk, before the
			// existence check.
			String newPath=uri.getPath().replaceFirst("/storage/emulated/0/", "/sdcard/");
			Log.d("hejiang", "++installAPK++"+newPath);
			File apkFile = new File(newPath);
			if (apkFile.exists()) 
			{
				Uri newUri=Uri.fromFile(apkFile);
				Log.d("hejiang", "++installAPK2222++"+newUri.getPath());
				Intent install = new Intent();
				install.setAction(Intent.ACTION_VIEW);  
	            install.addCategory(Intent.CATEGORY_DEFAULT);  
	            
				install.setDataAndType(newUri, "application/vnd.android.package-archive");
				// NEW_TASK is needed because the installer is started from a service context,
				// which has no activity task.
				install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);				
				startActivity(install);
			}
	}
	}

	@Override
	public IBinder onBind(Intent arg0)
	{
		// Returning null means clients cannot bind; the service runs only as a started service.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// Every start command runs the whole download setup again.
		initDownManager();
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy()
	{
		// receiver is still null if the service is destroyed before any start command ran.
		if (receiver != null)
		{
			unregisterReceiver(receiver);
		}
		getContentResolver().unregisterContentObserver(
				downloadObserver);
		super.onDestroy();
	}
}
