/*
 * Shows user-facing text by handing it to MJActivity's handler, and writes info logs under one
 * tag.
 */
package com.calmedor.elsavio;

import android.os.Message;
import android.util.Log;

import com.calmedor.mj.mi.MJActivity;

/**
 * 提示，弹出提示框
 */
public class ThirdPayToast {
	public static String LOG_TAG = "ThridPayToast_LogInfo";
	
	public static void show(String msgStr) {
		// The toast is posted as a message rather than shown here, so it is displayed on the
		// handler's own thread.
		Message msg = MJActivity.getInstance().handler.obtainMessage(MJActivity.MSG_SHOW_TOAST);
		msg.obj = msgStr;
		msg.sendToTarget();
	}
	
	public static void LogInfo(String msg)
	{
		Log.i(LOG_TAG, msg);
	}
}
