/*
 * Stand-in for the Unity engine's UnityPlayer: there is no engine here, so each message meant for a
 * Unity object is logged.
 */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    private static final String TAG = "UnityPlayer";

    public static void UnitySendMessage(String obj, String method, String msg) {
        Log.i(TAG, obj + "." + method + "(" + msg + ")");
    }
}
