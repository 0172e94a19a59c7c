/*
 * Starts the Cocos2d-x AppActivity from the activity the caller passes, leaving that activity
 * unfinished.
 */
package com.alvilor.community.load;

import android.app.Activity;
import android.content.Intent;

import org.cocos2dx.javascript.AppActivity;

public class LoadingManager {
    public static void startCocos2dx(Activity activity) {
        activity.startActivity(new Intent(activity, AppActivity.class));
    }
}
