/*
 * Shared part of the MiMo ad SDK stand-in (no ad service here): loads succeed and the show and
 * dismiss callbacks follow on the main looper; a test's own call can make the next load fail, or
 * have the user close the next reward video before its end.
 */
package com.miui.zeus.mimo.sdk;

import android.os.Handler;
import android.os.Looper;

public class MimoStandIn {
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static int sFailCode = 0;
    private static boolean sCloseEarly = false;

    /** A test's call: the next load fails with this code (0: loads succeed). */
    public static void failNextLoad(int code) {
        sFailCode = code;
    }

    /** The failure code for this load, or 0 when it succeeds. */
    static int takeLoadFailure() {
        int code = sFailCode;
        sFailCode = 0;
        return code;
    }

    /** A test's call: the user closes the next reward video before its end. */
    public static void closeNextVideoEarly() {
        sCloseEarly = true;
    }

    static boolean takeEarlyClose() {
        boolean early = sCloseEarly;
        sCloseEarly = false;
        return early;
    }
}
