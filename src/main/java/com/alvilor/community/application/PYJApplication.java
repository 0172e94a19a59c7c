package com.alvilor.community.application;

import android.app.Application;

import com.calmedor.elsavio.ThirdPay;

import elsavio.phone.ThirdAdUtil;

/**
 * The application: keeps the one instance for the static helpers and runs the SDKs' application
 * starts.
 */
public class PYJApplication extends Application {
    public static PYJApplication gPYJApplication;

    public static PYJApplication getInstance() {
        return gPYJApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        gPYJApplication = this;
        ThirdPay.appInit(this);
        ThirdAdUtil.initApplication(this);
    }
}
