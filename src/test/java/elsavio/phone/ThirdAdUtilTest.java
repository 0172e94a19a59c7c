/*
 * Tests ThirdAdUtil in AppActivity. setAdSlot supplies slot ids, loadAd and showAd act per ad
 * type, and results reach the scripts as entries under the "Cocos2dxJavascriptJavaBridge" log tag.
 * The log tags show types 0, 1 and 3 as reward video, banner and interstitial ads. The main looper
 * is idled after each group of calls so that posted work and callbacks run before anything is
 * asserted.
 */
package elsavio.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.MimoStandIn;

import elsavio.phone.ad.BannerAdImplement;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

import testsupport.Logs;

@RunWith(RobolectricTestRunner.class)
public class ThirdAdUtilTest {
    /** The banner's loaded flag is static: each test starts with no banner loaded. */
    @Before
    public void noBannerLoaded() throws Exception {
        // Private and static, so it is reset by reflection: a static field with a null target.
        Field loaded = BannerAdImplement.class.getDeclaredField("loadSuccess");
        loaded.setAccessible(true);
        loaded.setBoolean(null, false);
    }

    @Test
    public void loadsShowsAndClosesEachAdType() throws Exception {
        AppActivity app = Robolectric.buildActivity(AppActivity.class).setup().get();
        // "R9" becomes the reward video's id and 77 the interstitial's, as their load logs show.
        // The banner logs a fixed position id that does not come from this call.
        ThirdAdUtil.setAdSlot(0, "R9", 0, 77, "", 0, "", 0, "", 0);
        ThirdAdUtil.loadAd(0, 0);
        ThirdAdUtil.loadAd(1, 2);
        ThirdAdUtil.loadAd(3, 0);
        idle();
        assertTrue(Logs.has("RewardVideoAd", "loadAd R9"));
        assertTrue(Logs.has("BannerAd", "loadAd YOUR_MIMO_BANNER_POSITION_ID"));
        assertTrue(Logs.has("InterstitialAd", "loadAd 77"));

        ThirdAdUtil.showAd(0);
        ThirdAdUtil.showAd(1);
        ThirdAdUtil.showAd(3);
        idle();
        // Each loaded type sends one loadAdCallback, in load order. Only the shown reward video
        // adds adPlayComplete.
        assertEquals(List.of("ThirdAdUtil.loadAdCallback('0','0','');", "ThirdAdUtil.loadAdCallback('0','1','');",
                "ThirdAdUtil.loadAdCallback('0','3','');", "ThirdAdUtil.adPlayComplete('0');"),
                Logs.of("Cocos2dxJavascriptJavaBridge"));
        ViewGroup content = app.findViewById(android.R.id.content);
        // The banner container is the content view's last child and holds the one banner view.
        ViewGroup banner = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        assertEquals(1, banner.getChildCount());
        assertTrue(Logs.has("InterstitialAd", "destroy"));

        ThirdAdUtil.closeBannerAd();
        ThirdAdUtil.destroyAd();
        idle();
        // closeBannerAd hides the container. destroyAd recycles the reward video and destroys the
        // banner.
        assertEquals(View.GONE, banner.getVisibility());
        assertTrue(Logs.has("RewardVideoAd", "recycle"));
        assertTrue(Logs.has("BannerAd", "destroy"));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void adsLoadAgainAfterAFailureOrACloseAndOnlyAWatchedVideoRewards() throws Exception {
        AppActivity app = Robolectric.buildActivity(AppActivity.class).setup().get();
        ThirdAdUtil.setAdSlot(0, "R9", 0, 77, "", 0, "", 0, "", 0);
        // Makes the next load fail, so the first banner load sends no callback and loadAd(1, 2)
        // has to be called again.
        MimoStandIn.failNextLoad(5);
        ThirdAdUtil.loadAd(1, 2);
        idle();
        ThirdAdUtil.loadAd(1, 2);
        ThirdAdUtil.loadAd(3, 0);
        idle();
        ThirdAdUtil.showAd(1);
        ThirdAdUtil.showAd(3);
        idle();
        ThirdAdUtil.closeBannerAd();
        // After closeBannerAd, the banner and interstitial can be loaded and shown again.
        ThirdAdUtil.loadAd(1, 2);
        ThirdAdUtil.loadAd(3, 0);
        idle();
        ThirdAdUtil.showAd(1);
        ThirdAdUtil.showAd(3);
        idle();
        // Four callbacks only: the failed load sends none.
        assertEquals(List.of("ThirdAdUtil.loadAdCallback('0','1','');", "ThirdAdUtil.loadAdCallback('0','3','');",
                "ThirdAdUtil.loadAdCallback('0','1','');", "ThirdAdUtil.loadAdCallback('0','3','');"),
                Logs.of("Cocos2dxJavascriptJavaBridge"));
        ViewGroup content = app.findViewById(android.R.id.content);
        ViewGroup banner = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The same container is shown again and still holds a single banner view.
        assertEquals(1, banner.getChildCount());
        assertEquals(2, Logs.of("InterstitialAd").stream().filter(m -> m.equals("show")).count());

        ThirdAdUtil.loadAd(0, 0);
        // Closing the video before its end gives no reward.
        MimoStandIn.closeNextVideoEarly();
        ThirdAdUtil.showAd(0);
        idle();
        assertFalse(Logs.has("Cocos2dxJavascriptJavaBridge", "adPlayComplete"));
        // A second showAd(0), with no new loadAd, plays to the end and rewards.
        ThirdAdUtil.showAd(0);
        idle();
        assertTrue(Logs.has("Cocos2dxJavascriptJavaBridge", "ThirdAdUtil.adPlayComplete('0');"));
        ThirdAdUtil.closeBannerAd();
        idle();
    }
}
