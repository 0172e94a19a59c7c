/*
 * Launch screen that either opens the Cocos2d-x main activity at once or first shows a Xiaomi
 * splash ad in a container view. onCreate loads the layout by name and applies fullscreen and
 * cutout settings on Android P and later. It then branches on Utils.checkNeedXiaoMiSDK. Ad
 * callbacks lead to goToMainActivity, either directly when the ad is dismissed, or through
 * dismissContainer when loading or rendering fails. The back key is swallowed while the container
 * is visible.
 */
package com.alvilor.community.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.miui.zeus.mimo.sdk.SplashAd;
import com.alvilor.community.application.PYJApplication;
import com.alvilor.community.load.LoadUtil;
import com.alvilor.community.load.LoadingManager;
import com.alvilor.community.utils.PackageNameChange;
import com.alvilor.community.utils.Utils;

public class SplashActivity extends Activity {
    private static final String TAG = "SplashActivity";
    private SplashAd mSplashAd = null;
    private ViewGroup mContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        Log.i(TAG, "SplashActivity  onCreate");

        // The layout and view ID are looked up by name through PackageNameChange, not through
        // generated R constants.
        setContentView(PackageNameChange.getLayout("activity_splash"));
        mContainer = (ViewGroup) findViewById(PackageNameChange.getId("splash_container"));
        // 沉浸式代码开始1：
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(
                   View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                   WindowManager.LayoutParams.FLAG_FULLSCREEN);
            WindowManager.LayoutParams lp = window.getAttributes();
            // SHORT_EDGES lets the fullscreen content spread into the display cutout area.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
        }
        // 沉浸式代码结束
        if(Utils.checkNeedXiaoMiSDK() == false) {
            goToMainActivity();
            // The early return stops the ad from loading after the activity has already begun to
            // finish.
            return;
        }
        showXiaoMiSplashAd();
    }

    @Override
    protected void onDestroy() {
        // Any exception from super.onDestroy or from releasing the ad is swallowed, so teardown
        // cannot crash the app.
        try {
            super.onDestroy();
            if (mSplashAd != null) {
                mSplashAd.destroy();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 广告容器显示时屏蔽返回键
        boolean flag = true;
        // Returning true uses up the back key only while the container is visible; once
        // dismissContainer hides it, back gets normal handling.
        if ( (event.getKeyCode() == KeyEvent.KEYCODE_BACK) && mContainer.getVisibility() == View.VISIBLE) {
            flag = true;
        } else {
            flag = super.dispatchKeyEvent(event);
        }

        return flag;
    }

    private void goToMainActivity() {
        // Finishing after the main activity starts keeps the splash screen off the back stack;
        // clearing the container first lets go of the ad views.
        LoadingManager.startCocos2dx(SplashActivity.this);
        mContainer.removeAllViews();
        finish();
    }


    private SplashAd.SplashAdListener mSplashAdListener = new SplashAd.SplashAdListener() {
        @Override
        public void onAdLoaded() {
            Log.e(TAG, "onAdLoaded");
        }

        @Override
        public void onAdLoadFailed(int errorCode, String message) {
            Log.e(TAG, "onAdLoadFailed errorCode=" + errorCode + ",errorMessage=" + message);
            dismissContainer();
        }

        @Override
        public void onAdRenderFailed() {
            Log.e(TAG, "onAdRenderFailed");
            dismissContainer();
        }

        @Override
        public void onAdShow() {
            Log.e(TAG, "onAdShow");
        }

        @Override
        public void onAdClick() {
            Log.e(TAG, "onAdClick");
        }

        @Override
        public void onAdDismissed() {
            Log.e(TAG, "onAdDismissed");
            goToMainActivity();
        }
    };

    /**
     * 显示小米开屏广告
     */
    private void showXiaoMiSplashAd() {
        mSplashAd = new SplashAd(this);
        String adId = LoadUtil.splashAdCodeId;
        Log.i(TAG, "ad code id = " + adId);
        // A blank code ID from LoadUtil falls back to the ad position ID held in a string
        // resource.
        if (adId.equals(""))
            adId = PYJApplication.gPYJApplication.getResources().getString(PackageNameChange.getString("miad_splash_position_id"));
        mSplashAd.loadAndShow(mContainer, adId, mSplashAdListener);
    }

    private void dismissContainer() {

        // The work is posted to the UI thread because the view is changed here. Hiding the
        // container also turns off the back-key block in dispatchKeyEvent.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //隐藏广告加载的container
                mContainer.setVisibility(View.GONE);
                goToMainActivity();
            }
        });
    }
}
