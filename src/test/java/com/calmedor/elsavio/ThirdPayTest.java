/*
 * Drives the static payment layer behind the game activity and checks what reaches Unity. An
 * activity is built before each test, and shared static settings are reset after it. toUnity idles
 * the main looper, then reads the logged Unity calls and returns the newest value sent to a given
 * function. pay clears the log, starts a payment of 6 for "order7" and reduces the LuaCallBack
 * value to its func and info fields. This lets each assertion compare one short string.
 */
package com.calmedor.elsavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import com.calmedor.elsavio.payproviders.ChinaUnicomSDK;
import com.calmedor.elsavio.payproviders.WeixinSDK;
import com.calmedor.elsavio.payproviders.XiaoMiSDK;
import com.calmedor.elsavio.payproviders.ZhiFuBaoSDK;
import com.calmedor.mj.mi.MJActivity;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import testsupport.Logs;

@RunWith(RobolectricTestRunner.class)
public class ThirdPayTest {
    private MJActivity activity;

    @Before
    public void start() {
        // The activity has to exist before the payment calls run, because ThirdPay and getDeviceID
        // work through it.
        activity = Robolectric.buildActivity(MJActivity.class).setup().get();
        // A new XiaoMi SDK object per test keeps one test's successful login from showing up as
        // login state in the next test.
        ThirdPay.mXiaoMiSdk = new XiaoMiSDK();
    }

    @After
    public void resetAnswers() {
        // These answers, the kill count and the user id are static, so they outlive a test.
        // Restoring them keeps the order in which tests run from mattering.
        MiCommplatform.setAnswers(0, -18003, 10001);
        ThirdPayConfig.m_killself_count = 200;
        ThirdPayConfig.setUserid("");
    }

    /** The last value sent to Unity's MainLoop.AndroidCallUnityFuntion for function. */
    private static String toUnity(String function) throws JSONException {
        // Unity calls can be posted to the main thread, so the looper is drained first; otherwise
        // the newest calls would not be logged yet.
        shadowOf(Looper.getMainLooper()).idle();
        String value = null;
        for (String message : Logs.of("UnityPlayer")) {
            // Each logged line carries the JSON between the first '(' and a closing ')' as its
            // last character. For example, X({"function":"f","value":"v"}) parses to function f
            // and value v.
            JSONObject call = new JSONObject(message.substring(message.indexOf('(') + 1, message.length() - 1));
            // Later matches overwrite earlier ones, so the newest call wins; null comes back when
            // nothing matched.
            if (call.getString("function").equals(function)) {
                value = call.getString("value");
            }
        }
        return value;
    }

    private static String pay(int type) throws JSONException {
        // Clearing first means toUnity can only find the callback produced by this payment.
        ShadowLog.clear();
        ThirdPay.sdkPay(type, "order7", 6f);
        JSONObject callback = new JSONObject(toUnity("LuaCallBack"));
        return callback.getString("func") + " " + callback.getString("info");
    }

    @Test
    public void unpaidAnswersReachLuaAndXiaomiSuccessAnswersTrue() throws Exception {
        ThirdPayConfig.SetPayPoint_mobile("006");
        // The second argument picks the carrier that handles pay type 1: 3 leads to pay.mobile
        // here, 1 to telecom and 2 to unicom below.
        ThirdPay.init_sdk(true, 3, true, true);
        assertEquals("pay.xiaomi false", pay(0));
        assertTrue(Logs.has("MiCommplatform", "miLogin"));
        assertEquals("pay.mobile false", pay(1));
        assertTrue(Logs.has("GameInterface", "doBilling 006 order7"));
        assertEquals("pay.zfb false", pay(4));
        assertEquals("pay.weixin false", pay(5));
        // Changing only the second answer from -18003 to 0 turns the XiaoMi payment result from
        // false to true.
        MiCommplatform.setAnswers(0, 0, 10001);
        assertEquals("pay.xiaomi true", pay(0));
        // A first answer of -102 stops the flow at login: Lua gets xiaomiLogin.pay with that code,
        // and no miUniPay call is ever logged.
        MiCommplatform.setAnswers(-102, 0, 10001);
        assertEquals("xiaomiLogin.pay -102", pay(0));
        assertFalse(Logs.has("MiCommplatform", "miUniPay"));

        ThirdPay.init_sdk(false, 1, false, false);
        assertEquals("pay.telecom false", pay(1));
        ThirdPay.init_sdk(false, 2, false, false);
        assertEquals("pay.unicom false", pay(1));
        assertTrue(Logs.has("UnicomUtils", "000000000000000000order7"));
    }

    @Test
    public void xiaomiLoginAnswersEachCallbackAndSetsLoginState() throws Exception {
        // The argument picks which Unity callback gets the login answer: 0 default, 1 active, 2
        // binding.
        MiCommplatform.setAnswers(-102, 0, 10001);
        ThirdPay.XiaoMiAccountLogin(0);
        assertEquals("{\"result\":-102,\"uid\":-1,\"session\":\"\"}", toUnity("XiaoMiLoginCallBackDefault"));
        // A failed login reports uid -1 and an empty session, and it leaves the activity's login
        // state false.
        assertFalse(activity.GetThirdSDKLoginState());

        MiCommplatform.setAnswers(0, 0, 10001);
        String ok = "{\"result\":0,\"uid\":1,\"session\":\"standin-session\"}";
        ThirdPay.XiaoMiAccountLogin(0);
        assertEquals(ok, toUnity("XiaoMiLoginCallBackDefault"));
        ThirdPay.XiaoMiAccountLogin(1);
        assertEquals(ok, toUnity("XiaoMiLoginCallBackActive"));
        ThirdPay.XiaoMiAccountLogin(2);
        assertEquals(ok, toUnity("XiaoMiBindingCallBack"));
        assertTrue(activity.GetThirdSDKLoginState());
        // Once logged in, LoginThirdSDK answers Unity with "true" without a new login.
        activity.LoginThirdSDK();
        assertEquals("true", toUnity("LoginThirdSDKCallBack"));
    }

    @Test
    public void payParamsProductNamesAndDeviceId() throws Exception {
        ThirdPayConfig.SetPayPoint_unicom("90001");
        ThirdPayConfig.SetPlayerID("p42");
        ThirdPayConfig.SetChannelID_unicom("ch3");
        ThirdPayConfig.SetCPID_unicom("cp9");
        // The unicom parameters are JSON that gathers the player id, pay point, channel and CP id
        // set just above.
        JSONObject param = new JSONObject(ThirdPayConfig.GetPayParam_unicom(""));
        assertEquals("p42 90001 ch3 cp9 1", param.getString("gameaccount") + " " + param.getString("serviceid") + " "
                + param.getString("channelid") + " " + param.getString("cpid") + " " + param.getString("appversion"));
        // The order time is checked only as 14 digits, because its value depends on the clock.
        assertTrue(param.getString("ordertime").matches("\\d{14}"));

        ThirdPayConfig.SetProducName_zfb("gold");
        ThirdPayConfig.SetNotifyURL_zfb("http://127.0.0.1/zfb");
        ThirdPayConfig.SetNotifyURL_weixin("http://127.0.0.1/wx");
        ThirdPayConfig.SetAppId_weixin("wxapp");
        ThirdPayConfig.SetApiKey_weixin("key");
        ThirdPayConfig.SetMCHId_weixin("mch");
        // The kill count arrives as text and is stored as the int that other code reads.
        ThirdPayConfig.SetKillself_count("30");
        assertEquals("gold http://127.0.0.1/zfb http://127.0.0.1/wx wxapp key mch 30",
                ThirdPayConfig.mProducName_zfb + " " + ZhiFuBaoSDK.Notify_URL + " " + WeixinSDK.Notify_URL + " "
                        + WeixinSDK.SAppId + " " + WeixinSDK.SAPI_KEY + " " + WeixinSDK.SMCH_ID + " "
                        + ThirdPayConfig.m_killself_count);

        // A price of 10 maps to a named gold amount, while 7.5 falls back to a name built from the
        // price itself.
        assertEquals("100000金币", ThirdPayConfig.getProductNameByPrice(10f));
        assertEquals("7.5元商品", ThirdPayConfig.getProductNameByPrice(7.5f));

        ThirdPayConfig.setUserid("");
        // With an empty user id, the device id is "U|" followed by the secure ANDROID_ID; once a
        // user id is set, that id is returned instead.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        assertEquals("U|a1b2", activity.getDeviceID());
        ThirdPayConfig.setUserid("u7");
        assertEquals("u7", activity.getDeviceID());
        assertEquals("", activity.getNickName());
    }
}
