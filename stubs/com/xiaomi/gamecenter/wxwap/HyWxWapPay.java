/*
 * Stand-in for the Xiaomi game center's WeChat pay: no pay service here, so a pay answers unpaid
 * (an error) unless a test's own call sets success. The answer comes on the main looper.
 */
package com.xiaomi.gamecenter.wxwap;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.xiaomi.gamecenter.wxwap.model.WxFeePurchase;

public class HyWxWapPay {
    private static final String TAG = "HyWxWapPay";
    private static boolean sPaySucceeds = false;

    public HyWxWapPay(Activity activity, String appId, String appKey) {
    }

    /** A test's call: whether the next pays succeed. */
    public static void setPaySucceeds(boolean succeeds) {
        sPaySucceeds = succeeds;
    }

    public void pay(final WxFeePurchase purchase, final PayResultCallback callback) {
        final boolean paid = sPaySucceeds;
        Log.i(TAG, "pay " + purchase + " -> " + (paid ? "paid" : "unpaid"));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (paid) {
                    callback.onSuccess(purchase.getCpOrderId());
                } else {
                    callback.onError(-1, "unpaid");
                }
            }
        });
    }
}
