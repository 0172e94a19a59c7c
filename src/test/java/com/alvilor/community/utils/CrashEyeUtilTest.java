/*
 * Checks that CrashEyeUtil's calls reach Crasheye, as seen in the lines logged under the Crasheye
 * tag.
 */
package com.alvilor.community.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.xsj.crasheye.Crasheye;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Logs;

@RunWith(RobolectricTestRunner.class)
public class CrashEyeUtilTest {
    @After
    public void defaultLogLines() {
        // errorReportLogLine is a shared status value, so putting back 900 keeps one test's
        // setting from reaching the next.
        Utils.setStatusString("errorReportLogLine", "900");
    }

    @Test
    public void scriptExceptionSentWithoutLogcatLines() {
        Utils.setStatusString("errorReportLogLine", "0");
        CrashEyeUtil.SendScriptException("game", "boom", "at main.js:1");
        // The logged text joins name and message with a space and puts the stack after a newline.
        assertTrue(Logs.has("Crasheye", "sendScriptException game boom\nat main.js:1"));
    }

    @Test
    public void reportDetailsReachCrasheye() {
        assertEquals(Crasheye.getCrasheyeUUID(), CrashEyeUtil.GetUUId());
        CrashEyeUtil.SendScriptExceptionEx("game", "ex", "at a.js:3", "3rd");
        CrashEyeUtil.SendExtraData("uid", "7");
        CrashEyeUtil.SendBreadcrumb("login");
        // Setting the resVersion status is enough to bring a setAppVersion call with that value.
        Utils.setStatusString("resVersion", "1.2.3");
        for (String call : new String[]{"sendScriptException game ex", "addExtraData uid=7", "leaveBreadcrumb login",
                "setAppVersion 1.2.3"}) {
            assertTrue(call, Logs.has("Crasheye", call));
        }
    }
}
