/*
 * Handler that keeps the context and activity passed to its constructor, while handleMessage
 * reaches only an empty default branch and so ignores every message.
 */
package com.alvilor.community;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

public class AppHandler extends Handler {
    private Context context;
    private Activity activity;

    public AppHandler(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            default:
                break;
        }
    }
}
