/*
 * Tests the share helpers through the chooser intent they start from the game activity. shared
 * takes the chooser MJActivity started, checks it wraps an ACTION_SEND and returns that inner
 * intent. A text-only invite is checked first, with a fixed store link appended and no attachment.
 * Then a screenshot is written as PNG to the cache path and shared with its text, link and file
 * stream.
 */
package com.calmedor.mj.share;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.calmedor.mj.mi.MJActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XiMiShareTest {
    private MJActivity mj;

    private Intent shared() {
        Intent chooser = shadowOf(mj).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The real share intent travels inside the chooser as EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    @Test
    public void sharesInviteCodeAndScreenShot() throws Exception {
        mj = Robolectric.buildActivity(MJActivity.class).setup().get();
        // With an empty link, the invite text gets the store link added after a space.
        XiMiShare.ShareInviteCode("code 42", true, "");
        Intent invite = shared();
        assertEquals("code 42 http://m.app.mi.com/detail/104841", invite.getStringExtra(Intent.EXTRA_TEXT));
        assertNull(invite.getParcelableExtra(Intent.EXTRA_STREAM));

        XiMiShare.takeScreenShot();
        File png = new File(XiMiShare.GetCachePath(), "ximi_screenshot.png");
        // Bytes 1 to 3 of every PNG file spell "PNG", which shows that the screenshot was written
        // in that format.
        assertEquals("PNG", new String(Files.readAllBytes(png.toPath()), 1, 3, "US-ASCII"));
        XiMiShare.ShareScreenShot("look", true, "http://127.0.0.1/i", png.getPath());
        Intent screenShot = shared();
        assertEquals("look http://127.0.0.1/i", screenShot.getStringExtra(Intent.EXTRA_TEXT));
        // The screenshot is attached as a file uri to the same path that was passed in.
        assertEquals(Uri.fromFile(png), screenShot.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
