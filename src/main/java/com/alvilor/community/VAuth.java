/*
 * Reads the subscriber ID through the running AppActivity's telephony service and saves it in
 * Cocos2d-x local storage under key "e", where script code can read it.
 */
package com.alvilor.community;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxLocalStorage;

public class VAuth {

    private static final String TAG = "VAuth";

    /**
     * register 将用户标识(subscriberId)存入本地存储
     */
    public static void register() {
        Log.d(TAG, "register()");

        TelephonyManager tm = (TelephonyManager) AppActivity.instance.getSystemService(Context.TELEPHONY_SERVICE);
        // getSubscriberId needs phone-state permission and may return null; the value is stored as
        // returned.
        String subscriberId = tm.getSubscriberId();
        Cocos2dxLocalStorage.setItem("e", subscriberId);
    }
}
