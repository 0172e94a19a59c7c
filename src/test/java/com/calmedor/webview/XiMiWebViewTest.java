/*
 * Tests MJActivity's web overlay. InitWeb gives the page API its uid, token and versions, and
 * SetWebMargin sets margins before OpenWeb lays a WebView over the content view. The return key or
 * CloseWeb takes the overlay down again. API calls meant for Unity are checked in the log under
 * the "UnityPlayer" tag, where each call records a JSON message. A client on the view keeps the
 * page's own host inside it and sends other links to an external activity.
 */
package com.calmedor.webview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.calmedor.mj.mi.MJActivity;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import testsupport.Logs;

@RunWith(RobolectricTestRunner.class)
public class XiMiWebViewTest {
    private MJActivity mj;

    /**
     * OpenWeb adds its layout as the last child of the content view. That layout holds the WebView
     * as its first child.
     */
    private ViewGroup opened() {
        mj.OpenWeb("http://127.0.0.1/page", "640", "360");
        ViewGroup content = mj.findViewById(android.R.id.content);
        return (ViewGroup) content.getChildAt(content.getChildCount() - 1);
    }

    @Test
    public void openWebGivesThePageItsApiAndClosesOnReturn() throws Exception {
        mj = Robolectric.buildActivity(MJActivity.class).setup().get();
        mj.InitWeb("42", new byte[] {0x0a, (byte) 0xff}, "1.2", "3.4");
        mj.SetWebMargin("1", "2", "3", "4");
        ViewGroup layout = opened();
        WebView web = (WebView) layout.getChildAt(0);
        ShadowWebView page = shadowOf(web);
        assertEquals("http://127.0.0.1/page", page.getLastLoadedUrl());
        FrameLayout.LayoutParams frame = (FrameLayout.LayoutParams) web.getLayoutParams();
        // The view's width is half the display's width.
        assertEquals(mj.getWindowManager().getDefaultDisplay().getWidth() / 2, frame.width);
        // SetWebMargin's first argument becomes the top margin and its third the left margin.
        assertEquals(1, frame.topMargin);
        assertEquals(3, frame.leftMargin);
        // the page's own links stay in the view (loaded once, by the view); others go to the browser
        WebViewClient client = page.getWebViewClient();
        shadowOf(mj).clearNextStartedActivities();
        assertFalse(client.shouldOverrideUrlLoading(web, "http://127.0.0.1/next"));
        assertTrue(client.shouldOverrideUrlLoading(web, "http://other.example/x"));
        assertEquals("http://other.example/x", shadowOf(mj).getNextStartedActivity().getDataString());
        // The last loaded URL is unchanged, so a same-host link is left to the view and not loaded
        // again through loadUrl.
        assertEquals("http://127.0.0.1/page", page.getLastLoadedUrl());

        XiMiJavaScriptAPI api = (XiMiJavaScriptAPI) page.getJavascriptInterface("XiMiJavaScriptAPI");
        // the page reaches only the methods marked for it
        for (Method m : api.getClass().getDeclaredMethods()) {
            if (Modifier.isPublic(m.getModifiers())) {
                assertNotNull(m.getName(), m.getAnnotation(JavascriptInterface.class));
            }
        }
        assertEquals(42, api.getmUid());
        // The token bytes come back as upper-case hex: 0x0a, 0xff gives "0AFF".
        assertEquals("0AFF", api.getmToken());
        assertEquals("1.2", api.getApkVersion());
        assertEquals("3.4", api.getResVersion());
        api.jumpScene(5);
        List<String> unity = Logs.of("UnityPlayer");
        String last = unity.get(unity.size() - 1);
        assertTrue(last.startsWith("MainLoop.AndroidCallUnityFuntion("));
        // Takes the text between the first "(" and the final character as the JSON argument. Its
        // "value" field is itself a JSON string and is parsed again below.
        JSONObject sent = new JSONObject(last.substring(last.indexOf('(') + 1, last.length() - 1));
        assertEquals("LuaCallBack", sent.getString("function"));
        JSONObject lua = new JSONObject(sent.getString("value"));
        assertEquals("JumpScene.OnJumpScene", lua.getString("func"));
        assertEquals(5, lua.getInt("info"));

        page.pushEntryToHistory("http://127.0.0.1/page");
        page.pushEntryToHistory("http://127.0.0.1/next");
        // With two history entries, the first return goes back a page and reports that it handled
        // the key.
        assertTrue(mj.onReturnKeyInWeb());
        assertEquals(1, page.getGoBackInvocations());
        // With no page left to go back to, the return key removes the WebView, destroys it and
        // reports false.
        assertFalse(mj.onReturnKeyInWeb());
        assertEquals(0, layout.getChildCount());
        assertTrue(page.wasDestroyCalled());

        layout = opened();
        assertEquals(View.VISIBLE, layout.getVisibility());
        mj.CloseWeb();
        // CloseWeb hides the layout and empties it. After that the return key is no longer
        // handled.
        assertEquals(View.GONE, layout.getVisibility());
        assertEquals(0, layout.getChildCount());
        assertFalse(mj.onReturnKeyInWeb());

        // ExistWeb finishes the activity.
        api.ExistWeb();
        assertTrue(mj.isFinishing());
    }
}
