/*
 * Reads the device's ANDROID_ID from secure settings, with the lint warning for hardware ids
 * suppressed.
 */
package com.calmedor.mj.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

public class DeviceUtils {
	// 设备ID: ANDROID_ID
	@SuppressLint("HardwareIds")
	public static String GetID(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
