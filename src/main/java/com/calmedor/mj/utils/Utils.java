/*
 * Answers device questions for the game through the activity that MJActivity.getInstance()
 * returns, so that activity must exist before any call except installApk, which hands a stored APK
 * file to the system installer.
 */
package com.calmedor.mj.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.alvilor.community.utils.PackageNameChange;
import com.calmedor.mj.mi.MJActivity;

import java.io.File;

public class Utils {
	public static final int DEVICE_INFO_MAC = 2;
	public static final int DEVICE_INFO_IMEI = 6;

	// type: 2--MAC地址, 6--IMEI, 其余返回""
	@SuppressLint({"HardwareIds", "MissingPermission"})
	public static String getDeviceInfo(int type) {
		String info = null;
		switch (type) {
		case DEVICE_INFO_MAC:
			WifiManager wifiManager = (WifiManager) MJActivity.getInstance().getApplicationContext()
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			info = wifiInfo == null ? null : wifiInfo.getMacAddress();
			break;
		case DEVICE_INFO_IMEI:
			TelephonyManager tm = (TelephonyManager) MJActivity.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
			info = tm.getDeviceId();
			break;
		default:
			break;
		}
		// A null MAC from missing Wi-Fi info and a null device id both come back as "", just like
		// unknown types.
		return info == null ? "" : info;
	}

	// 渠道号, 取自字符串资源 channelId
	public static String getChannelId() {
		// PackageNameChange gives the int resource id for the name, and the channel is whatever
		// that string resource holds.
		return MJActivity.getInstance().getString(PackageNameChange.getString("channelId"));
	}

	// 有电话功能返回1, 否则返回0
	public static int isPhone() {
		return MJActivity.getInstance().getPackageManager()
				.hasSystemFeature(PackageManager.FEATURE_TELEPHONY) ? 1 : 0;
	}

	// 安装apk
	public static void installApk(String path, Context context) {
		File apkFile = new File(path);
		// A missing file does nothing: no error and no intent.
		if (apkFile.exists()) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
			// NEW_TASK lets a plain Context, not only an activity, start the installer.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}
