/*
 * Stand-in for Umeng feedback: no feedback service here. It keeps the user info and logs sync,
 * audio, the feedback screen and user info updates.
 */
package com.umeng.fb;

import android.content.Context;
import android.util.Log;

import com.umeng.fb.model.UserInfo;

public class FeedbackAgent {
    private static final String TAG = "FeedbackAgent";
    private UserInfo mUserInfo;

    public FeedbackAgent(Context context) {
    }

    public void sync() {
        Log.i(TAG, "sync");
    }

    public void openAudioFeedback() {
        Log.i(TAG, "openAudioFeedback");
    }

    public void startFeedbackActivity() {
        Log.i(TAG, "startFeedbackActivity");
    }

    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        mUserInfo = userInfo;
    }

    public void updateUserInfo() {
        Log.i(TAG, "updateUserInfo " + (mUserInfo == null ? null : mUserInfo.getContact()));
    }
}
