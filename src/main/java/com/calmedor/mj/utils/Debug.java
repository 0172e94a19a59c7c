/*
 * Writes debug messages to logcat under one tag, gated by a flag that nothing here changes.
 */
package com.calmedor.mj.utils;

import android.util.Log;

public class Debug {
	private final static String TAG_DEBUG = "XIMIDEBUG";
	private static boolean enableDebug = true;
	
	private Debug(){}
	
	public static void show(String msg){
		if(enableDebug){
			Log.d(TAG_DEBUG, msg);
		}
	}

}
