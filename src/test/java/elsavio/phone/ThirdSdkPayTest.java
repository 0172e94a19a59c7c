/*
 * Tests ThirdSdkPay. A selector activity picks alipay or wxpay, and each pay route reports
 * thirdPayResult(code, order) to the scripts under the bridge log tag. WeChat's replies come back
 * through WXPayEntryActivity for payment and WXEntryActivity for login. setUp clears the
 * selector's static shown flag. tearDown makes HyAlipay fail again and clears the stored SDK
 * result, so no test's outcome carries into the next.
 */
package elsavio.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;

import com.alvilor.community.utils.PackageNameChange;
import com.alvilor.community.utils.ThirdSdkResult;
import com.calmedor.mj.mi.wxapi.WXEntryActivity;
import com.calmedor.mj.mi.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.xiaomi.gamecenter.alipay.HyAlipay;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import testsupport.Logs;

@RunWith(RobolectricTestRunner.class)
public class ThirdSdkPayTest {
    private static final String JS = "Cocos2dxJavascriptJavaBridge";
    /**
     * Holds all seven order fields. An order with only "appid" fails, as the W2 case shows.
     */
    private static final String ORDER = "{\"appid\":\"wxa\",\"partnerid\":\"p\",\"prepayid\":\"pp\",\"package\":\"Sign=WXPay\","
            + "\"noncestr\":\"n\",\"timestamp\":\"1\",\"paySign\":\"s\"}";
    private AppActivity app;
    private ShadowActivity shadowApp;

    @Before
    public void setUp() {
        app = Robolectric.buildActivity(AppActivity.class).setup().get();
        shadowApp = shadowOf(app);
        // While this static flag is true, xmSelectPay starts no selector.
        ThirdSdkSelectPayActivity.bPayActivityIsShow = false;
    }

    @After
    public void tearDown() {
        HyAlipay.setPaySucceeds(false);
        ThirdSdkResult.clearThirdSdkResult();
    }

    /**
     * Registers a package named com.tencent.mm with the certificate the SDK expects and a pay
     * entry class in its meta-data. The SDK then treats WeChat as installed and sends pay requests
     * to com.tencent.mm/.PayEntry.
     */
    private void installWechat() throws Exception {
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.applicationInfo = new ApplicationInfo();
        wx.applicationInfo.packageName = wx.packageName;
        // the SDK accepts only WeChat's own certificate, kept in its class
        Field cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        cert.setAccessible(true);
        // A private static field, read with a null target.
        wx.signatures = new Signature[] {new Signature((String) cert.get(null))};
        wx.applicationInfo.metaData = new Bundle();
        wx.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.PayEntry");
        shadowOf(app.getPackageManager()).installPackage(wx);
    }

    /** Sends a reply to the entry activity the way WeChat does, and runs that activity. */
    private void replyFromWechat(BaseResp resp, Class<? extends Activity> entry) {
        // Addresses the message to this app's entry activity.
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entry.getName();
        args.bundle = new Bundle();
        // The response is written into the bundle the entry activity will read.
        resp.toBundle(args.bundle);
        // WeChat marks its replies with this token, which the SDK checks
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        // Reports WeChat's package name, so the message appears to come from WeChat.
        Context wechat = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        };
        assertTrue(MMessageActV2.send(wechat, args));
        // The send starts the entry activity through the app context, so the intent is recorded on
        // the app's shadow.
        Intent sent = shadowApp.getNextStartedActivity();
        // WeChat can start only a declared, exported activity
        assertTrue(app.getPackageManager().resolveActivity(sent, 0).activityInfo.exported);
        Activity a = Robolectric.buildActivity(entry, sent).setup().get();
        // The entry activity handles the reply during setup and finishes.
        assertTrue(a.isFinishing());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Checks that xmSelectPay started the selector, then runs the selector with that intent.
     */
    private ThirdSdkSelectPayActivity openSelector() {
        ThirdSdkPay.xmSelectPay();
        Intent it = shadowApp.getNextStartedActivity();
        assertEquals(ThirdSdkSelectPayActivity.class.getName(), it.getComponent().getClassName());
        return Robolectric.buildActivity(ThirdSdkSelectPayActivity.class, it).setup().get();
    }

    private static void click(ThirdSdkSelectPayActivity a, String id) {
        // Looks each view id up by its resource name.
        a.findViewById(PackageNameChange.getId(id)).performClick();
    }

    @Test
    public void selectorOpensOnceAndSendsChosenPayType() {
        ThirdSdkSelectPayActivity a = openSelector();
        ThirdSdkPay.xmSelectPay();
        // The selector is already shown, so a second call starts nothing.
        assertNull(shadowApp.getNextStartedActivity());
        click(a, "ximi_zhifubaoimage");
        click(a, "ximi_paybtn");
        idle();
        assertTrue(Logs.of(JS).contains("ThirdSdkPay.thirdPayStart('alipay');"));
        // Paying finishes the selector and clears the shown flag.
        assertTrue(a.isFinishing());
        assertFalse(ThirdSdkSelectPayActivity.bPayActivityIsShow);

        a = openSelector();
        // The last choice wins: with the weixin image clicked after the other choice, the pay
        // button sends 'wxpay'.
        click(a, "ximi_selectzhifubao");
        click(a, "ximi_weixinimage");
        click(a, "ximi_paybtn");
        idle();
        assertTrue(Logs.of(JS).contains("ThirdSdkPay.thirdPayStart('wxpay');"));
    }

    @Test
    public void closeAndBackCloseSelector() {
        ThirdSdkSelectPayActivity a = openSelector();
        click(a, "ximi_close");
        assertTrue(a.isFinishing());
        assertFalse(ThirdSdkSelectPayActivity.bPayActivityIsShow);
        a = openSelector();
        // The back key closes the selector in the same way as the close button. Neither path sends
        // thirdPayStart.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
        assertFalse(ThirdSdkSelectPayActivity.bPayActivityIsShow);
        idle();
        assertFalse(Logs.has(JS, "thirdPayStart"));
    }

    @Test
    public void alipayReportsResultWithOrder() {
        // HyAlipay fails by default and reports -1 for L1. After setPaySucceeds(true), L2 reports
        // 0.
        ThirdSdkPay.xmpay("alipay", "L1", "600");
        idle();
        HyAlipay.setPaySucceeds(true);
        ThirdSdkPay.xmpay("alipay", "L2", "600");
        idle();
        assertEquals(List.of("ThirdSdkPay.thirdPayResult('-1','L1');", "ThirdSdkPay.thirdPayResult('0','L2');"),
                Logs.of(JS));
    }

    @Test
    public void wechatPayNeedsWechatAndAWholeOrder() throws Exception {
        ThirdSdkPay.xmpay("wxpay", "W1", ORDER);
        ThirdSdkWeixinPay.me.wxlogin();
        idle();
        // Without WeChat, the pay reports -1 at once and nothing is started.
        assertEquals(List.of("ThirdSdkPay.thirdPayResult('-1','W1');"), Logs.of(JS));
        assertNull(shadowApp.getNextStartedActivity());
        // wxlogin shows this toast when WeChat is missing.
        assertEquals("登录失败，您还没有安装微信。", ShadowToast.getTextOfLatestToast());

        installWechat();
        ThirdSdkPay.xmpay("wxpay", "W2", "{\"appid\":\"wxa\"}");
        idle();
        ThirdSdkPay.xmpay("wxpay", "W3", ORDER);
        idle();
        assertTrue(Logs.of(JS).contains("ThirdSdkPay.thirdPayResult('-1','W2');"));
        // A whole order sends no result yet. It starts WeChat's pay entry with the prepay id and
        // waits for a reply.
        assertFalse(Logs.has(JS, "'W3'"));
        Intent sent = shadowApp.getNextStartedActivity();
        assertEquals("com.tencent.mm/.PayEntry", sent.getComponent().flattenToShortString());
        assertEquals("pp", sent.getStringExtra("_wxapi_payreq_prepayid"));
    }

    @Test
    public void wechatRepliesReachTheScripts() throws Exception {
        installWechat();
        ThirdSdkPay.xmpay("wxpay", "W4", ORDER);
        PayResp paid = new PayResp();
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        replyFromWechat(paid, WXPayEntryActivity.class);
        PayResp cancelled = new PayResp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // Both replies report against W4, the order given to xmpay: ERR_OK gives '0' and
        // ERR_USER_CANCEL gives '-2'.
        replyFromWechat(cancelled, WXPayEntryActivity.class);
        idle();
        assertEquals(List.of("ThirdSdkPay.thirdPayResult('0','W4');", "ThirdSdkPay.thirdPayResult('-2','W4');"),
                Logs.of(JS));

        SendAuth.Resp login = new SendAuth.Resp();
        login.code = "c1";
        login.state = "nqmddz";
        replyFromWechat(login, WXEntryActivity.class);
        // A login reply is not sent through the bridge log. It is stored as a JSON result for
        // ThirdSdkResult to return.
        JSONObject result = new JSONObject(ThirdSdkResult.getThirdSdkResult());
        assertEquals("wxlogin", result.getString("funcname"));
        assertEquals("0", result.getString("resultcode"));
        assertEquals("c1", result.getString("usercode"));
        assertEquals("nqmddz", result.getString("extra"));
    }
}
