/*
 * Robolectric tests that drive GPSUtil through the status keys of Utils and check what comes back.
 * A shadow LocationManager switches providers and injects fixes; answers to a start key are
 * counted as lines logged under the Cocos2dxJavascriptJavaBridge tag, and the last location is
 * read as JSON from the "gps" status string.
 */
package com.alvilor.community.GPSLocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvilor.community.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import testsupport.Logs;

@RunWith(RobolectricTestRunner.class)
public class GPSUtilTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowLocationManager gps = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));

    /**
     * Waits for AMap's answers to the script's start key, feeding it a GPS fix (with satellites, else AMap takes
     * it for a mock) when fix.
     */
    private JSONObject locate(String start, boolean fix, int answers) throws InterruptedException {
        // Clearing the log first means only this call's answers are counted.
        ShadowLog.clear();
        Utils.getStatusInt(start);
        // Polls up to 150 rounds of 100 ms, about 15 s, until the wanted number of bridge lines
        // appears.
        for (int i = 0; i < 150 && Logs.of("Cocos2dxJavascriptJavaBridge").size() < answers; i++) {
            if (fix) {
                Location l = new Location(LocationManager.GPS_PROVIDER);
                l.setLatitude(48.8566);
                l.setLongitude(2.3522);
                l.setAltitude(35);
                l.setTime(System.currentTimeMillis());
                // Each round's fix is i seconds later in elapsed time, so round 3 carries
                // 3,000,000,000 ns and no two fixes match.
                l.setElapsedRealtimeNanos(i * 1_000_000_000L);
                l.setExtras(new Bundle());
                l.getExtras().putInt("satellites", 8);
                gps.simulateLocation(l);
            }
            // Advancing the main looper runs posted callbacks, and the real sleep gives other
            // threads time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Logs.of("Cocos2dxJavascriptJavaBridge").contains("GpsUtils.onReceiveLocation();"));
        return JSON.parseObject(Utils.getStatusString("gps"));
    }

    @Test
    public void onceLocationReportsFixOrSdkError() throws Exception {
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        GPSUtil.init();
        // No location permission is granted yet, so the once request answers with 12 in both
        // errorCode and locType.
        JSONObject denied = locate("startOnceGPS", false, 1);
        assertEquals(12, denied.getIntValue("errorCode"));
        assertEquals(12, denied.getIntValue("locType"));

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // With both permissions and a fix fed in, the answer carries locType 161 and the fed
        // coordinates.
        JSONObject fix = locate("startOnceGPS", true, 1);
        // an interval keeps the fixes coming
        locate("gpsSetInterv_1", true, 3);
        assertTrue(Logs.of("Cocos2dxJavascriptJavaBridge").size() >= 3);
        // Stops location before the checks; fix is already parsed, so it stays readable.
        GPSUtil.destroy();
        assertEquals(161, fix.getIntValue("locType"));
        assertEquals(48.8566, fix.getDoubleValue("latitude"), 0.01);
        assertEquals(2.3522, fix.getDoubleValue("longitude"), 0.01);
    }

    @Test
    public void providerStateAndSettingsScreens() {
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        assertEquals(0, Utils.getStatusInt("isGpsOpen"));
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        assertEquals(1, Utils.getStatusInt("isGpsOpen"));
        assertEquals(1, Utils.getStatusInt("isLocAccuacyHigh"));
        gps.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // isLocAccuacyHigh gives 1 with only GPS on and 2 once the network provider is on too.
        assertEquals(2, Utils.getStatusInt("isLocAccuacyHigh"));

        Utils.getStatusInt("openLocAccuracySet");
        // getNextStartedActivity hands out started intents in order, so each check takes the one
        // the call before it started.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        Utils.getStatusInt("openGpsSetting");
        Intent details = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:" + app.getPackageName(), details.getDataString());
    }
}
