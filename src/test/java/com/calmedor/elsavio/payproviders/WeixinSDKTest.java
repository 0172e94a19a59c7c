/*
 * Tests the WeChat pay provider without WeChat. The first test calls the private signing method
 * through reflection and compares it with a fixed digest. It then posts XML to a local HTTP
 * server, so that the reply and failure paths of httpPost and decodeXml can be checked. The second
 * test captures AsyncTask submissions instead of running them, and shows that init registers the
 * app id while both pay entry points do nothing when WeChat is absent.
 */
package com.calmedor.elsavio.payproviders;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import testsupport.Logs;

@RunWith(RobolectricTestRunner.class)
public class WeixinSDKTest {
    @Test
    public void unifiedOrderIsSignedPostedAndDecoded() throws Exception {
        WeixinSDK sdk = new WeixinSDK();
        WeixinSDK.SAPI_KEY = "k2";
        Method sign = WeixinSDK.class.getDeclaredMethod("genPackageSign", List.class);
        // genPackageSign is private, so reflection is the only way to call it with a chosen
        // parameter list and key.
        sign.setAccessible(true);
        assertEquals("DD865B7B455B2A1B72CAFCE76D906CD9", sign.invoke(sdk,
                Arrays.asList(new BasicNameValuePair("appid", "wx1"), new BasicNameValuePair("total_fee", "600"))));

        String answer = "<xml><return_code><![CDATA[SUCCESS]]></return_code><prepay_id><![CDATA[wx42]]></prepay_id></xml>";
        StringBuilder posted = new StringBuilder();
        // Port 0 lets the system pick a free port, which is read back below to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // The body is decoded as ISO8859-1, so the bytes posted can be compared one to one
            // with the XML sent.
            posted.append(new String(ex.getRequestBody().readAllBytes(), "ISO8859-1"));
            boolean ok = ex.getRequestURI().getPath().equals("/pay/unifiedorder");
            // Only the unified-order path answers 200 with the XML; any other path gets 500 and no
            // body (length -1), which httpPost reports as null.
            ex.sendResponseHeaders(ok ? 200 : 500, ok ? answer.length() : -1);
            ex.getResponseBody().write(ok ? answer.getBytes() : new byte[0]);
            ex.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            byte[] body = WeixinUtils.httpPost(url + "/pay/unifiedorder", "<xml><a>1</a></xml>");
            assertEquals("<xml><a>1</a></xml>", posted.toString());
            // decodeXml maps each element name to its text with CDATA unwrapped, and returns null
            // for XML that does not close.
            assertEquals("wx42", sdk.decodeXml(new String(body)).get("prepay_id"));
            assertEquals("SUCCESS", sdk.decodeXml(answer).get("return_code"));
            assertNull(sdk.decodeXml("<xml><a>"));
            assertNull(WeixinUtils.httpPost(url + "/other", "x"));
        } finally {
            server.stop(0);
        }
        // Once the server has stopped, the connection fails, and httpPost again gives null rather
        // than throwing.
        assertNull(WeixinUtils.httpPost(url + "/pay/unifiedorder", "x"));
    }

    @Test
    public void withoutWeChatInitRegistersAndPayDoesNothing() {
        List<Runnable> tasks = new ArrayList<>();
        // AsyncTasks are collected instead of executed, so an empty list proves that no pay task
        // was even submitted.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WeixinSDK sdk = new WeixinSDK();
        WeixinSDK.SAppId = "wx1";
        assertFalse(sdk.IsSDKReady());
        sdk.ActivityInitSDK(activity);
        // Init marks the SDK ready even without WeChat installed; only the registration call with
        // the app id is logged.
        assertTrue(sdk.IsSDKReady());
        assertTrue(Logs.has("WXAPIFactory", "registerApp wx1"));
        sdk.SDKPay("order1", 6f);
        sdk.StartSDKPay("order2", 6f);
        assertTrue(tasks.isEmpty());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(Logs.has("WXAPIFactory", "sendReq"));
    }
}
