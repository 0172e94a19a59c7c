/*
 * Stand-in for the Xiaomi game center's Alipay: no pay service here, so a pay answers unpaid
 * (an error) unless a test's own call sets success. The answer comes on the main looper.
 */
package com.xiaomi.gamecenter.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.xiaomi.gamecenter.alipay.model.AliBuyInfo;

public class HyAlipay {
    private static final String TAG = "HyAlipay";
    private static boolean sPaySucceeds = false;

    public HyAlipay(Activity activity, String appId, String appKey) {
    }

    /** A test's call: whether the next pays succeed. */
    public static void setPaySucceeds(boolean succeeds) {
        sPaySucceeds = succeeds;
    }

    public void pay(final AliBuyInfo order, final PayResultCallback callback) {
        final boolean paid = sPaySucceeds;
        Log.i(TAG, "pay " + order + " -> " + (paid ? "paid" : "unpaid"));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (paid) {
                    callback.onSuccess(order.getCpOrderId(), "1");
                } else {
                    callback.onError(-1, "unpaid");
                }
            }
        });
    }
}
