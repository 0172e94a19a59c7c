/*
 * Tracks battery level, battery status and mobile signal strength for an Activity and pushes each
 * update into Utils. The constructor only builds the battery receiver, its filter and the
 * telephony listener. Nothing is delivered until resume registers them, and pause unregisters
 * them, so the two calls should alternate with the activity lifecycle. A null Activity leaves
 * every field null and turns both methods into no-ops.
 */
package com.alvilor.community.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;

public class PhoneStatus {
	private static final 	String			TAG					=	"PhoneStatus";
	private BroadcastReceiver 	mBatteryLevelRcvr 	= null;
	private IntentFilter 		mBatteryLevelFilter = null;
	private PhoneStateListener 	mMobileStateListener = null;
	private TelephonyManager 	mTel = null;
	private Activity			gActivity			= null;

	public PhoneStatus(Activity act) {
		if(act == null){
			Log.d(TAG, "PhoneStatus init failed");
			return;
		}
		gActivity = act;
		monitorBatteryState();
		monitorMobileState();
	}

	public void pause() {
		if(gActivity == null) return;
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, so pause must follow a resume.
		if(mBatteryLevelRcvr != null) gActivity.unregisterReceiver(mBatteryLevelRcvr);
		if(mTel != null) mTel.listen(mMobileStateListener, PhoneStateListener.LISTEN_NONE);
	}

	public void resume() {
		if(gActivity == null) return;
		if(mBatteryLevelFilter != null) {
			if(mBatteryLevelRcvr != null) gActivity.registerReceiver(mBatteryLevelRcvr, mBatteryLevelFilter);
		}
		// LISTEN_SIGNAL_STRENGTHS makes the telephony service call onSignalStrengthsChanged on
		// each change.
		if(mTel != null) mTel.listen(mMobileStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
	}

	private class MyPhoneStateListener extends PhoneStateListener{
		@Override
		public void onSignalStrengthsChanged(SignalStrength signalStrength) {
			super.onSignalStrengthsChanged(signalStrength);
			Utils.setMobileSignalLevel(signalStrength);
		}

	}

	private void monitorBatteryState(){
		Log.d(TAG, "monitorBatteryState");
		mBatteryLevelRcvr = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				int rawlevel = intent.getIntExtra("level", -1);
				int scale = intent.getIntExtra("scale", -1);
				int status =  intent.getIntExtra("status", -1);
				int level = -1;
				// Guards against missing extras (-1) and a zero scale. For example, level 45 of
				// scale 50 gives 90; otherwise -1 is stored.
				if (rawlevel >= 0 && scale > 0) {
					level = (rawlevel * 100) / scale;
				}
				
				Utils.setBatteryLevel(level);
				Utils.setBatteryStatus(status);

			}
		};
		mBatteryLevelFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
	}

	private void monitorMobileState() {
		Log.d(TAG, "monitorMobileState");
		mMobileStateListener	= new MyPhoneStateListener();
		mTel = (TelephonyManager) gActivity.getSystemService(Context.TELEPHONY_SERVICE);
	}


}
