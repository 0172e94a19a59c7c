/*
 * Robolectric tests of the Utils calls the scripts make: status values read by key, the vibrator,
 * and helpers for reflection, meta-data, web parameters and ThirdSdkResult. Each test starts with
 * a freshly built AppActivity.
 */
package com.alvilor.community.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Vibrator;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private AppActivity app;

    @Before
    public void startApp() {
        app = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @Test
    public void statusForScripts() {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // ConnectivityType is the active network's type, and -1 when no network is active.
        assertEquals(ConnectivityManager.TYPE_WIFI, Utils.getStatusInt("ConnectivityType"));
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(-1, Utils.getStatusInt("ConnectivityType"));
        assertTrue(Utils.getStatusInt("StatusBarHeight") > 0);
        // Fixed values of the test build: channel 200101, version 1 and resolution 470x320.
        assertEquals("200101", Utils.getStatusString("channelId"));
        assertEquals("1", Utils.getStatusString("appVersion"));
        assertEquals("470x320", Utils.getStatusString("resolution"));
        // An empty clipboard reads as ""; after a plain-text clip the status gives its text.
        assertEquals("", Utils.getStatusString("clipboard"));
        app.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("l", "invite 42"));
        assertEquals("invite 42", Utils.getStatusString("clipboard"));
        // gpsSetInterv_ parses what follows the underscore as an int, so "x" throws
        // NumberFormatException instead of giving 0.
        assertThrows(NumberFormatException.class, () -> Utils.getStatusInt("gpsSetInterv_x"));
        // Unknown keys are not errors: 0 as an int and "" as text.
        assertEquals(0, Utils.getStatusInt("noSuchKey"));
        assertEquals("", Utils.getStatusString("noSuchKey"));
    }

    @Test
    public void vibratorStartsPatternAndStops() {
        // A first argument of 0 starts the pattern of the four durations, and 1 cancels the
        // vibration.
        Utils.opeartorVibrator(0, 100, 200, 300, 400);
        Vibrator vibrator = app.getSystemService(Vibrator.class);
        assertArrayEquals(new long[]{100, 200, 300, 400}, shadowOf(vibrator).getPattern());
        assertTrue(shadowOf(vibrator).isVibrating());
        Utils.opeartorVibrator(1, 0, 0, 0, 0);
        assertTrue(shadowOf(vibrator).isCancelled());
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void scriptHelpers() throws Exception {
        // Class names use slashes, and a missing class or a missing method both give false.
        assertTrue(Utils.isCallStaticMethodOk("org/cocos2dx/javascript/AppActivity", "runOnGLThread"));
        assertFalse(Utils.isCallStaticMethodOk("org/cocos2dx/javascript/AppActivity", "noSuchMethod"));
        assertFalse(Utils.isCallStaticMethodOk("org/cocos2dx/javascript/NoSuchClass", "runOnGLThread"));
        assertEquals("YOUR_WECHAT_APP_ID", Utils.getApplicationMetaData("com.calmedor.wechat.appid"));
        // A missing meta-data key gives "".
        assertEquals("", Utils.getApplicationMetaData("no.such.key"));
        Utils.setWebParam("page=2");
        assertEquals("page=2", Utils.getWebParam());
        // The web parameter is handed out once, so a second read gives "".
        assertEquals("", Utils.getWebParam());
        assertTrue(Utils.checkNeedXiaoMiSDK());
        ThirdSdkResult.funcname = "wxlogin";
        ThirdSdkResult.resultcode = "0";
        ThirdSdkResult.usercode = "code1";
        ThirdSdkResult.setThirdSdkResult();
        JSONObject json = new JSONObject(ThirdSdkResult.getThirdSdkResult());
        // extra was never set, so it shows as empty and the joined text ends with a slash.
        assertEquals("wxlogin/0/code1/", json.getString("funcname") + "/" + json.getString("resultcode") + "/"
                + json.getString("usercode") + "/" + json.getString("extra"));
        ThirdSdkResult.clearThirdSdkResult();
        // Clearing empties the published result and the funcname and usercode fields.
        assertEquals("", ThirdSdkResult.getThirdSdkResult() + ThirdSdkResult.funcname + ThirdSdkResult.usercode);
    }
}
