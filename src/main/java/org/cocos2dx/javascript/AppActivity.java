package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;

import com.alvilor.community.utils.PhoneStatus;
import com.alvilor.community.utils.Utils;

import org.cocos2dx.lib.Cocos2dxActivity;

import elsavio.phone.ThirdAdUtil;
import elsavio.phone.ThirdSdkPay;
import elsavio.phone.ThirdSdkXiaoMi;

/**
 * The Cocos2d-x client's activity: starts the SDKs that need an activity, follows the phone's
 * battery and signal while it runs, and hands a web link's query to the scripts.
 */
public class AppActivity extends Cocos2dxActivity {
    public static AppActivity instance;
    private PhoneStatus mPhoneStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        ThirdSdkPay.initpay(this);
        ThirdAdUtil.initActivity(this);
        ThirdAdUtil.initContext(this);
        ThirdSdkXiaoMi.getInstance().initXiaoMiSdk(this);
        mPhoneStatus = new PhoneStatus(this);
        Utils.setWebLaunchData(getIntent().getStringExtra("ximiwebquery"));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        Utils.setWebLaunchData(intent.getStringExtra("ximiwebquery"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPhoneStatus.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPhoneStatus.pause();
    }
}
