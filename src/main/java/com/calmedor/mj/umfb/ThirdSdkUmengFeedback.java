/*
 * Opens the feedback SDK's screen with the player's uid attached. initUmFeedback creates the
 * agent, syncs stored feedback and turns on voice feedback. umfeedback does nothing until that has
 * run, since fb stays null.
 */
package com.calmedor.mj.umfb;

import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.UserInfo;
import com.umeng.fb.util.Log;
import com.calmedor.mj.mi.MJActivity;

import java.util.HashMap;
import java.util.Map;

public class ThirdSdkUmengFeedback {
	static FeedbackAgent fb;
	/**
	 * Empty means not set; setUpUmengFeedback then fills it from MJActivity.uid.
	 */
	public static String sMyGameUid = "";
	
	public static void initUmFeedback() {
		// 禁用LOG
		Log.LOG = false;
		fb = new FeedbackAgent(MJActivity.getInstance());

		// 同步反馈内容
		fb.sync();

		// 开启语音反馈
		fb.openAudioFeedback();
	}

	public static void umfeedback() {
		if (fb != null) {
			setUpUmengFeedback();
			fb.startFeedbackActivity();
		}
	}

	private static void setUpUmengFeedback() {
		// Existing user info and contact map are reused, so other contact entries are kept and
		// only "uid" is replaced.
		UserInfo info = fb.getUserInfo();
		if (info == null) {
			info = new UserInfo();
		}
		Map<String, String> contact = info.getContact();
		if (contact == null) {
			contact = new HashMap<String, String>();
		}
		android.util.Log.i("", "sMyGameUid = " + sMyGameUid);
		// After the first fallback the field is no longer empty, so later calls keep that value
		// even if MJActivity.uid changes.
		if (sMyGameUid.length() <= 0) {
			sMyGameUid = MJActivity.uid;
		}
		contact.put("uid", sMyGameUid);
		info.setContact(contact);
		info.setAgeGroup(1);
		info.setGender("male");
		fb.setUserInfo(info);

		// updateUserInfo runs on a new thread, so the feedback screen opens without waiting for
		// it.
		new Thread(new Runnable() {
			@Override
			public void run() {
				fb.updateUserInfo();
			}
		}).start();
	}
}
