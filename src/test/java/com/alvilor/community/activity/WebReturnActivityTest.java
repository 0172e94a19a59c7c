/*
 * Follows a web link from WebReturnActivity to AppActivity and checks that the link's query
 * reaches Utils.getWebLaunchData, both at first start and on a new intent.
 */
package com.alvilor.community.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.alvilor.community.utils.Utils;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WebReturnActivityTest {
    /**
     * Returns the intent WebReturnActivity started for a VIEW intent carrying link, or null if it
     * started none.
     */
    private static Intent open(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, link == null ? null : Uri.parse(link));
        return shadowOf(Robolectric.buildActivity(WebReturnActivity.class, view).setup().get()).getNextStartedActivity();
    }

    @Test
    public void linkQueryReachesScripts() {
        Intent next = open("ximiweb://open?a=1&b=2");
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<AppActivity> app = Robolectric.buildActivity(AppActivity.class, next).setup();
        assertEquals("a=1&b=2", Utils.getWebLaunchData());
        // newIntent goes through AppActivity.onNewIntent, which replaces the stored query.
        app.newIntent(open("ximiweb://open?c=3"));
        assertEquals("c=3", Utils.getWebLaunchData());
        // A VIEW intent with no data starts no activity.
        assertNull(open(null));
    }
}
