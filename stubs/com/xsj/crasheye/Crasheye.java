/*
 * Stand-in for the Crasheye crash reporter: no report service here. The UUID is made once per
 * process; reports, extra data, breadcrumbs and the version are logged.
 */
package com.xsj.crasheye;

import android.util.Log;

import java.util.UUID;

public class Crasheye {
    private static final String TAG = "Crasheye";
    private static final String UUID_OF_PROCESS = UUID.randomUUID().toString();

    public static String getCrasheyeUUID() {
        return UUID_OF_PROCESS;
    }

    public static void sendScriptException(String appName, String reason, String stackTrace) {
        Log.i(TAG, "sendScriptException " + appName + " " + reason + "\n" + stackTrace);
    }

    public static void addExtraData(String key, String value) {
        Log.i(TAG, "addExtraData " + key + "=" + value);
    }

    public static void leaveBreadcrumb(String breadcrumb) {
        Log.i(TAG, "leaveBreadcrumb " + breadcrumb);
    }

    public static void setAppVersion(String version) {
        Log.i(TAG, "setAppVersion " + version);
    }
}
