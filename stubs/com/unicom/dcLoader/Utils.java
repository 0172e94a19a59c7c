/*
 * Stand-in for China Unicom's pay SDK: no carrier here, so payOnline answers failure (flag 2)
 * unless a test's own call sets another flag.
 */
package com.unicom.dcLoader;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class Utils {
    private static final String TAG = "UnicomUtils";
    private static final Utils sInstance = new Utils();
    private static int sPayFlag = 2;

    public interface UnipayPayResultListener {
        void PayResult(String paycode, int flag, int flag2, String error);
    }

    public static Utils getInstances() {
        return sInstance;
    }

    /** A test's call: the flag that the next pays answer. */
    public static void setPayFlag(int flag) {
        sPayFlag = flag;
    }

    public void initSDK(Context context, UnipayPayResultListener listener) {
        Log.i(TAG, "initSDK");
    }

    public void payOnline(Activity activity, String paycode, String type, String orderId,
                          UnipayPayResultListener listener) {
        int flag = sPayFlag;
        Log.i(TAG, "payOnline " + paycode + " " + orderId + " -> " + flag);
        listener.PayResult(paycode, flag, 0, flag == 2 ? "unpaid" : "");
    }
}
