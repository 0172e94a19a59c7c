/*
 * Reads the data URI of the incoming intent and starts AppActivity with the raw query string as
 * the "ximiwebquery" extra. CLEAR_TOP brings an existing AppActivity to the front, and NEW_TASK
 * lets it run in its own task.
 */
package com.alvilor.community.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import org.cocos2dx.javascript.AppActivity;

/**
 * 通过网页链接返回应用的入口，将链接的query转交给AppActivity
 */
public class WebReturnActivity extends Activity {
    public static final String TAG = "XimiWebEntry";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Intent intent = getIntent();
            Uri uri = intent.getData();
            // With no data URI, nothing is launched.
            if(uri != null){
                // getQuery returns the decoded query, or null when there is none; null is passed
                // on as the extra.
                String query = uri.getQuery();
                Log.d(TAG, "ximiwebquery = " + query);
                Intent intentStart = new Intent(WebReturnActivity.this, AppActivity.class);
                intentStart.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intentStart.putExtra("ximiwebquery",query);
                startActivity(intentStart);
            }
        } catch (Exception e){
            e.printStackTrace();
            Log.d(TAG, "WebReturnActivity   e===========>" + e.toString());
        }
    }
}
