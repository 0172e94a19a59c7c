/*
 * Stand-in for WeChat's old SDK (WeixinSDK only): requests are logged; openWXApp opens the WeChat
 * app only when it is installed.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {
    private static final String TAG = "WXAPIFactory";
    static final String WECHAT_PACKAGE = "com.tencent.mm";

    /**
     * The appId is ignored in this stub. The real factory keeps it for the API's dealings with
     * WeChat.
     */
    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                Log.i(TAG, "registerApp " + id);
                return true;
            }

            @Override
            public boolean sendReq(PayReq req) {
                Log.i(TAG, "sendReq prepayId=" + req.prepayId + " sign=" + req.sign);
                // Only reports whether WeChat is installed, and nothing reaches WeChat. The real
                // API hands the request to the WeChat app.
                return context.getPackageManager().getLaunchIntentForPackage(WECHAT_PACKAGE) != null;
            }

            @Override
            public boolean openWXApp() {
                Intent launch = context.getPackageManager().getLaunchIntentForPackage(WECHAT_PACKAGE);
                if (launch == null) {
                    return false;
                }
                launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launch);
                return true;
            }
        };
    }
}
