/*
 * Stand-in for the Xiaomi game center SDK (account, pay, exit): no Xiaomi service here.
 * Login answers a stand-in account, pay answers unpaid (-18003) and exit answers 10001 (exit
 * confirmed); only a test's own call sets another answer. Answers come on the main looper.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

public class MiCommplatform {
    private static final String TAG = "MiCommplatform";
    private static MiCommplatform sInstance;
    private static int sLoginCode = 0;
    private static int sPayCode = -18003;
    private static int sExitCode = 10001;
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final MiAppInfo mAppInfo;

    private MiCommplatform(MiAppInfo appInfo) {
        mAppInfo = appInfo;
    }

    public static void Init(Context context, MiAppInfo appInfo) {
        sInstance = new MiCommplatform(appInfo);
        Log.i(TAG, "Init " + appInfo.getAppId());
    }

    public static MiCommplatform getInstance() {
        return sInstance;
    }

    /** A test's call: the code that the next logins, pays and exits answer. */
    public static void setAnswers(int loginCode, int payCode, int exitCode) {
        sLoginCode = loginCode;
        sPayCode = payCode;
        sExitCode = exitCode;
    }

    public void miLogin(Activity activity, final OnLoginProcessListener listener) {
        final int code = sLoginCode;
        Log.i(TAG, "miLogin " + mAppInfo.getAppId() + " -> " + code);
        mMain.post(new Runnable() {
            @Override
            public void run() {
                listener.finishLoginProcess(code, code == 0 ? new MiAccountInfo(1L, "standin-session", "standin") : null);
            }
        });
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, final OnPayProcessListener listener) {
        final int code = sPayCode;
        Log.i(TAG, "miUniPay " + buyInfo + " -> " + code);
        mMain.post(new Runnable() {
            @Override
            public void run() {
                listener.finishPayProcess(code);
            }
        });
    }

    public void miAppExit(Activity activity, final OnExitListner listener) {
        final int code = sExitCode;
        Log.i(TAG, "miAppExit -> " + code);
        mMain.post(new Runnable() {
            @Override
            public void run() {
                listener.onExit(code);
            }
        });
    }
}
