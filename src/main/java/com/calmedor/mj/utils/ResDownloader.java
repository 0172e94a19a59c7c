/*
 * Downloads a file from a URL into device storage, resuming from a partial temp file when the
 * saved version matches, then either installs it as an APK or unzips it into a resource folder.
 * All state is static: init must supply the Context first, setDownloadType must set a nonzero
 * type, and setDownloadVersion decides whether an earlier partial download is resumed.
 * ResDownloaderSub writes the received chunks to a temp file and posts messages 0, 1 and 2 to the
 * Handler from getMessageHandler. Message 2 with arg1 1 starts the install or a background unzip,
 * after which saveFileList records a listing. isFileListComplete later checks the folder against
 * that listing by MD5, and callers poll getDownloadStatus and the byte counters for progress.
 */
package com.calmedor.mj.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.calmedor.mj.mi.MJActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public class ResDownloader {

	public static Context mContext;
	private static String TAG = "ResDownloader";
	private static int DOWNLOAD_STATUS_NULL = 0;
	private static int DOWNLOAD_STATUS_LOADING = 1;
	private static int DOWNLOAD_STATUS_UNZIPING = 2;
	private static int DOWNLOAD_STATUS_FINISH = 3;
	private static int DOWNLOAD_STATUS_ERR = 4;
	/**
	 * Moves from LOADING to UNZIPING when the Handler gets a successful finish, and from there to
	 * FINISH or ERR; endDownload puts it back to NULL.
	 */
	private static int mDownloadStatus = DOWNLOAD_STATUS_NULL;

	private static int DOWNLOAD_APK = 1;
	private static int DOWNLOAD_RES = 2;
	/**
	 * 0 means unset, and startDownload refuses to run until this is DOWNLOAD_APK (1) or
	 * DOWNLOAD_RES (2).
	 */
	private static int mCurrentDownloadType = 0;
	private static int mCurrentDownloadVersion = 0;

	private static ResDownloaderSub mDownloadSub;
	private static String DOWNLOAD_TAG = "DownloadingVer";

	private static String RES_DOWNLOAD_URL = "http://download.example/resources.zip";
	private static String RES_SAVE_NAME = "/ximi.tmp";
	private static String RES_DIR = "/ximi_res";
	private static String CFG_DIR_NAME = "cfg";

	public static void init(Context c) {
		mContext = c;
	}

	/**
	 * A bundled asset named "FullResource" counts as valid on its own, and the downloaded folder
	 * is checked only when that asset cannot be opened.
	 */
	public static boolean checkResValid() {
		boolean ret = false;
		ret = isFileExists("FullResource");
		if (true == ret) {
			ret = true;
		} else {
			ret = isFileListComplete();
		}
		return ret;
	}

	public static boolean checkSdcardResValid() {
		return isFileListComplete();
	}

	/**
	 * Status is set to LOADING before the sub object is built, so a poll reports loading from the
	 * start; the handler must be attached before tryToLoad so that no early message is lost.
	 */
	public static boolean startDownload(String url) {
		if (mCurrentDownloadType == 0) {
			Log.d(TAG, "set mCurrentDownloadType first!");
			return false;
		}
		Log.d(TAG, "mCurrentDownloadType=" + mCurrentDownloadType);
		Log.d(TAG, "url=" + url);
		RES_DOWNLOAD_URL = url;
		mDownloadStatus = DOWNLOAD_STATUS_LOADING;
		mDownloadSub = new ResDownloaderSub(getDownloadResName(),
				RES_DOWNLOAD_URL);
		mDownloadSub.setMessageHandler(getMessageHandler());
		mDownloadSub.tryToLoad();
		return true;
	}

	/**
	 * Does nothing when no download is active, and still returns true.
	 */
	public static boolean endDownload() {
		if (mDownloadSub != null) {
			mDownloadSub.cancelLoading();
			mDownloadSub = null;
			mDownloadStatus = DOWNLOAD_STATUS_NULL;
		}
		return true;
	}

	public static long getLoadedBytes() {
		return mDownloadSub == null ? 0 : mDownloadSub.getLoadedBytes();
	};

	public static long getTotalBytes() {
		return mDownloadSub == null ? 0 : mDownloadSub.getTotalBytes();
	};

	public static int getDownloadStatus() {
		return mDownloadStatus;
	};

	public static String getDownloadResRoot() {
		String channel_id = Utils.getChannelId();
		// Gets the channel suffix; for example, channel "12" gives root + "/ximi_res12", while ""
		// or "0" gives root + "/ximi_res".
		return channel_id.length() == 0 ? getStorageRoot() + RES_DIR
				: channel_id.equals("0") ? getStorageRoot() + RES_DIR
						: getStorageRoot() + RES_DIR + channel_id;
	}

	/**
	 * Final path of the downloaded file, suffixed the same way as getDownloadResRoot, for example
	 * root + "/ximi.tmp12".
	 */
	public static String getDownloadResName() {
		String channel_id = Utils.getChannelId();
		return channel_id.length() == 0 ? getStorageRoot() + RES_SAVE_NAME
				: channel_id.equals("0") ? getStorageRoot() + RES_SAVE_NAME
						: getStorageRoot() + RES_SAVE_NAME + channel_id;
	}

	private static Handler mMessageHandler = null;

	/**
	 * Creates the Handler lazily with the no-argument constructor, so it is bound to the Looper of
	 * the thread that makes the first startDownload call.
	 */
	private static Handler getMessageHandler() {
		if (mMessageHandler == null) {
			mMessageHandler = new Handler() {
				public void handleMessage(Message msg) {
					Log.d(TAG, "hanlde msg " + msg.what);
					switch (msg.what) {
					case 2: {
							// arg1 is 1 only when the temp file was renamed to its final path in
							// the Finish state.
							if (msg.arg1 == 1) {
								mDownloadStatus = DOWNLOAD_STATUS_UNZIPING;
								if (mCurrentDownloadType == DOWNLOAD_APK) {
									try {
										chmod(mDownloadSub.getLocalFile());
									} 
									catch (IOException e) {
										Log.d(TAG,e.toString());
									}
									Utils.installApk(mDownloadSub.getLocalFile(),mContext);
									mDownloadStatus = DOWNLOAD_STATUS_FINISH;
								//case: download and unzip the resource files.
								}else {
									// Unzipping runs off the handler thread, and status stays
									// UNZIPING until the listing is written; an unzip failure
									// returns early, so no listing is saved.
									Thread newThread = new Thread(new Runnable() {
										public void run() {
											try{
												XZip.UnZipFolder(mDownloadSub.getLocalFile(), getDownloadResRoot());
											}
											catch (Exception e) {
												Log.d(TAG,e.toString());
												mDownloadStatus = DOWNLOAD_STATUS_ERR;
												return;
											}
											saveFileList();
											mDownloadStatus = DOWNLOAD_STATUS_FINISH;
										}
									});
									newThread.start();
								}
							} else {
								mDownloadStatus = DOWNLOAD_STATUS_ERR;
							}
						}
						break;
					default: {
							break;
						}
					}
				};
			};
		}
		return mMessageHandler;
	}

	private static class ResDownloaderSub extends RemoteObject {
		private String mLocalPath;
		private RandomAccessFile mTempRAF;
		private long mLastSendMessageTime;
		private Handler mMessageHandler;

		public ResDownloaderSub(String dst, String url) {
			super();
			mLocalPath = dst;
			// Runs before setRemoteAddress and decides the resume offset passed to
			// tellStartPosition.
			long lastLength = initDownloadedLength();
			Log.d(TAG, "lastLength=" + lastLength);
			Log.d(TAG, "mLocalPath=" + dst);
			setRemoteAddress(url);
			tellAllowCompress(false);
			tellTimeForRead(3000);
			tellTimeForConnection(3000);
			tellStartPosition(lastLength);
		}

		private String getTemp() {
			// Chunks go to the final path plus ".tmp", for example root + "/ximi.tmp.tmp", and
			// only a completed load is renamed away.
			return mLocalPath + ".tmp";
		}

		public String getLocalFile() {
			return mLocalPath;
		}

		private void saveVersion() {
			// The key is per download type; type 2 gives "DownloadingVer2".
			String key = DOWNLOAD_TAG
					+ Integer.toString(mCurrentDownloadType);
			MJActivity.saveManager.updateData(key, mCurrentDownloadVersion);
			MJActivity.saveManager.writeDataToFile();
		}

		/**
		 * If the stored version equals the requested one, it resumes at the temp file's current
		 * length; otherwise it deletes the temp file, stores the new version and starts from 0. A
		 * missing key reads as 0, so version 0 resumes whatever temp file exists.
		 */
		private long initDownloadedLength() {
			String key = DOWNLOAD_TAG
					+ Integer.toString(mCurrentDownloadType);
			int lastVer = MJActivity.saveManager.getData(key, 0);
			Log.d(TAG,"mCurrentDownloadVersion=" + mCurrentDownloadVersion + " last=" + lastVer);
			if (mCurrentDownloadVersion == lastVer) {
				return getFileLength(getTemp());
			}
			rmFile(getTemp());
			saveVersion();
			return 0;
		}

		protected void handleLoading(RemoteObjectLoadingState state) {
			switch (state) {
			case Prepare: {
					notifyMessage(0, 0, 0);
					try {
						// Mode "rw" creates the temp file if absent and keeps existing bytes, so a
						// resumed load can append after the seek.
						mTempRAF = new RandomAccessFile(getTemp(), "rw");
						if (getStartPosition() != 0) {
							try {
								mTempRAF.seek(getStartPosition());
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}
				break;
			case Loading: {
					if (mTempRAF != null) {
						long count = getBufferAvailable();
						byte[] buff = getBuffer();
						try {
							// the chunk's place in the file: a load restarted from 0 rewrites it
							mTempRAF.seek(getLoadedBytes());
							mTempRAF.write(buff, 0, (int) count);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					long now = System.currentTimeMillis();
					// Progress messages are limited to one per 500 ms so the handler is not
					// flooded by every chunk.
					if (now - mLastSendMessageTime > 500) {
						mLastSendMessageTime = now;
						notifyMessage(1, 0, 0);
					}
				}
				break;
			case Load_Stop: {
					notifyMessage(1, 0, 0);
					if (mTempRAF != null) {
						try {
							// After the last write the file pointer should equal the loaded byte
							// count; any mismatch or I/O error cancels the load.
							if (mTempRAF.getFilePointer() != getLoadedBytes()) {
								cancelLoading();
							}
						} catch (IOException e) {
							cancelLoading();
							e.printStackTrace();
						}
					}
				}
				break;
			case Finish: {
					boolean fileok = false;
					if (mTempRAF != null) {
						try {
							mTempRAF.close();
							File tmp = new File(getTemp());
							// A failed load deletes the partial file, so the next attempt starts
							// from 0 even if the version matches.
							if (!getLoadResult()) {
								tmp.delete();
							} else {
								File target = new File(mLocalPath);
								fileok = tmp.renameTo(target);
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					// Message 2 always follows Finish, with arg1 1 only if the rename succeeded.
					notifyMessage(2, fileok ? 1 : 0, 0);
				}
				break;
			}
		}

		private void notifyMessage(int what, int arg1, int arg2) {
			// Messages are dropped when no handler has been set.
			if (mMessageHandler != null) {
				mMessageHandler.sendMessage(mMessageHandler.obtainMessage(what,
						arg1, arg2));
			}
		}

		public void setMessageHandler(Handler handler) {
			mMessageHandler = handler;
		}
	};
	
	static void chmod(String fileName)throws IOException { 
		// readable for the installer, writable by this app alone
		String[] cmd = {"chmod", "644", fileName};
		Runtime runtime = Runtime.getRuntime();
		runtime.exec(cmd);
	}

	/**
	 * Opens and closes the asset only to test that it exists; any exception, including a null
	 * context, yields false.
	 */
	private static boolean isFileExists(String file) {
		boolean rValue = false;
		try {
			AssetManager am = mContext.getResources().getAssets();
			InputStream in = am.open(file);
			in.close();
			rValue = true;
		} catch (Exception e) {
		}
		return rValue;
	}

	/**
	 * The listing is the ArrayList's toString form of absolute paths, excluding filedesc.txt
	 * itself, so the file's bytes equal the string that isFileListComplete later hashes.
	 */
	public static boolean saveFileList() {
		ArrayList<String> filelist = new ArrayList<String>();
		refreshFileList(filelist, getDownloadResRoot());
		String writeFileName = getDownloadResRoot() + "/filedesc.txt";
		filelist.remove(writeFileName);
		File writeFile = new File(writeFileName);
		boolean res;
		try {
			writeFile.createNewFile();
			FileWriter fw = new FileWriter(writeFile);
			fw.write(filelist.toString());
			fw.close();
			res = true;
		} catch (IOException e) {
			e.printStackTrace();
			res = false;
		}
		return res;
	}

	/**
	 * Rebuilds the listing the same way as saveFileList and compares its MD5 with the MD5 of the
	 * saved file's bytes, so any added, removed or renamed file, or a change in listing order,
	 * makes it false. A missing listing also yields false.
	 */
	private static boolean isFileListComplete() {
		boolean res;
		String writeFileName = getDownloadResRoot() + "/filedesc.txt";
		File savedFile = new File(writeFileName);
		if (!savedFile.exists()) {
			res = false;
		} else {
			ArrayList<String> filelist = new ArrayList<String>();
			refreshFileList(filelist, getDownloadResRoot());
			filelist.remove(writeFileName);
			String fileString = filelist.toString();
			res = getStringMD5(fileString).equals(getFileMD5(savedFile));
		}

		return res;
	}

	/**
	 * Depth-first walk that adds regular files and skips any directory named exactly "cfg" at any
	 * depth; a path that is not a readable directory adds nothing.
	 */
	private static void refreshFileList(ArrayList<String> filelist,
			String strPath) {
		File dir = new File(strPath);
		File[] files = dir.listFiles(); // 该文件目录下文件全部放入数组
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory()) { // 判断是文件还是文件夹
					if (files[i].getName().compareTo(CFG_DIR_NAME) != 0) {
						refreshFileList(filelist, files[i].getAbsolutePath());
					}
				} else {
					filelist.add(files[i].getAbsolutePath());
				}
			}
		}
	}

	private static String getFileMD5(File file) {
		String s = null;
		if (file.isFile()) {
			byte[] buffer = new byte[1024];
			MessageDigest digest;
			try {
				digest = MessageDigest.getInstance("MD5");
				FileInputStream in = new FileInputStream(file);

				int len;
				while ((len = in.read(buffer, 0, 1024)) != -1) {
					digest.update(buffer, 0, len);
				}
				in.close();
				// Both MD5 helpers render the hex via BigInteger, so leading zeros are dropped on
				// both sides alike, and the comparison stays consistent.
				s = new BigInteger(1, digest.digest()).toString(16);
			}

			catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Null for a directory, a missing file or a read error, which makes the equals in
		// isFileListComplete false.
		return s;
	}

	private static String getStringMD5(String string) {
		MessageDigest digest;
		try {
			digest = MessageDigest.getInstance("MD5");
			digest.update(string.getBytes());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		}
		return new BigInteger(1, digest.digest()).toString(16);
	}

	private static String getStorageRoot() {
		String str;
		// Channel "2500" or isPhone() == 1 always uses internal app storage; otherwise external
		// storage is used only when it is mounted and writable.
		if (Utils.getChannelId().equals("2500") || Utils.isPhone() == 1) {
			str = mContext.getFilesDir().getAbsolutePath();
		} else {
			File sdDir = null;
			boolean sdCardExist = Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED);
			if (sdCardExist) {
				sdDir = Environment.getExternalStorageDirectory();
			}
			if (sdDir == null || !sdDir.canWrite()) {
				str = mContext.getFilesDir().getAbsolutePath();
			} else {
				str = sdDir.getAbsolutePath();
			}
		}
		Log.d(TAG, "StorageRoot=" + str);
		return str;
	}

	/**
	 * Returns 0 for a missing path or a directory, which is what makes a first download start at
	 * offset 0.
	 */
	private static long getFileLength(String file_path) {
		File f = new File(file_path);
		if (f.exists() && f.isFile()) {
			return f.length();
		}
		return 0;
	}

	private static void rmFile(String file_path) {
		File f = new File(file_path);
		if (f.exists() && f.isFile()) {
			f.delete();
		}
	}

	public static void setDownloadType(int type) {
		mCurrentDownloadType = type;
	}

	public static void setDownloadVersion(int ver) {
		mCurrentDownloadVersion = ver;
	}

	public static void delFolder(String folderPath) {
		try {
			delAllFile(folderPath); // 删除完里面所有内容
			File myFilePath = new File(folderPath);
			myFilePath.delete(); // 删除空文件夹
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true only if at least one subdirectory was removed; it returns false for a missing
	 * path, a non-directory or a folder holding only files.
	 */
	public static boolean delAllFile(String path) {
		boolean flag = false;
		File file = new File(path);
		if (!file.exists()) {
			return flag;
		}
		if (!file.isDirectory()) {
			return flag;
		}
		String[] tempList = file.list();
		File temp = null;
		for (int i = 0; i < tempList.length; i++) {
			if (path.endsWith(File.separator)) {
				temp = new File(path + tempList[i]);
			} else {
				temp = new File(path + File.separator + tempList[i]);
			}
			if (temp.isFile()) {
				temp.delete();
			}
			if (temp.isDirectory()) {
				delAllFile(path + "/" + tempList[i]);// 先删除文件夹里面的文件
				delFolder(path + "/" + tempList[i]);// 再删除空文件夹
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * The destination is deleted first; exec starts the mv process and returns without waiting for
	 * it.
	 */
	static void mvFolder(String src, String dest) throws IOException {
		delFolder(dest);
		String cmd = "mv " + src + " " + dest;
		Runtime runtime = Runtime.getRuntime();
		runtime.exec(cmd);
	}

	public static boolean UnzipAssets() {
		return true;
	}

	/**
	 * Removes the final downloaded file, not the ".tmp" partial.
	 */
	public static void CleanDownloadAPK() {
		File file = new File(getDownloadResName());
		if (file.exists()) {
			file.delete();
		}
	}

};
