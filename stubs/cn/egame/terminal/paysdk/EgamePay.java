/*
 * Stand-in for China Telecom's game pay SDK: no carrier here, so a pay answers payFailed unless a
 * test's own call sets success.
 */
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.util.Log;

import java.util.Map;

public class EgamePay {
    private static final String TAG = "EgamePay";
    private static boolean sPaySucceeds = false;

    /** A test's call: whether the next pays succeed. */
    public static void setPaySucceeds(boolean succeeds) {
        sPaySucceeds = succeeds;
    }

    public static void init(Activity activity) {
        Log.i(TAG, "init");
    }

    public static void pay(Activity activity, Map<String, String> params, EgamePayListener listener) {
        Log.i(TAG, "pay " + params + " -> " + (sPaySucceeds ? "paid" : "unpaid"));
        if (sPaySucceeds) {
            listener.paySuccess(params);
        } else {
            listener.payFailed(params, -1);
        }
    }
}
