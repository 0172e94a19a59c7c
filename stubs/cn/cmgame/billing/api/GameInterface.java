/*
 * Stand-in for China Mobile's game billing SDK: no carrier here. initializeApp answers 1 (ready);
 * doBilling answers unpaid (2, with the error in obj) unless a test's own call sets another code.
 */
package cn.cmgame.billing.api;

import android.app.Activity;
import android.util.Log;

public class GameInterface {
    private static final String TAG = "GameInterface";
    private static int sBillingCode = 2;

    public interface ILoginCallback {
        void onResult(int resultCode, String userId, Object obj);
    }

    public interface IPayCallback {
        void onResult(int resultCode, String billingIndex, Object obj);
    }

    /** A test's call: the code that the next billings answer. */
    public static void setBillingCode(int code) {
        sBillingCode = code;
    }

    public static void initializeApp(Activity activity, String gameName, String provider, String tel,
                                     String welcome, ILoginCallback callback) {
        Log.i(TAG, "initializeApp " + tel);
        callback.onResult(1, "", "");
    }

    public static void doBilling(Activity activity, boolean useSms, boolean repeated, String billingIndex,
                                 String cpParam, IPayCallback callback) {
        int code = sBillingCode;
        Log.i(TAG, "doBilling " + billingIndex + " " + cpParam + " -> " + code);
        callback.onResult(code, billingIndex, code == 2 ? "unpaid" : "");
    }
}
