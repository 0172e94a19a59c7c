/*
 * Tests that AppActivity keeps battery and signal readings in Utils status only while it is
 * resumed. The battery level is stored as a percentage of the broadcast's scale. The cell signal
 * is stored as a level.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.alvilor.community.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.SignalStrengthBuilder;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    /**
     * The scale is fixed at 50, so a level of 45 is stored as 90. Idling the looper delivers the
     * broadcast.
     */
    private static void battery(AppActivity app, int level, int status) {
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 50)
                .putExtra(BatteryManager.EXTRA_STATUS, status));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void batteryAndSignalFollowedWhileResumed() {
        ActivityController<AppActivity> app = Robolectric.buildActivity(AppActivity.class).setup();
        battery(app.get(), 45, BatteryManager.BATTERY_STATUS_CHARGING);
        assertEquals(90, Utils.getStatusInt("BatteryLevel"));
        assertEquals(BatteryManager.BATTERY_STATUS_CHARGING, Utils.getStatusInt("BatteryStatus"));
        shadowOf(app.get().getSystemService(TelephonyManager.class)).setSignalStrength(SignalStrengthBuilder.newBuilder()
                .setCellSignalStrengths(List.of(CellSignalStrengthGsmBuilder.newBuilder().setRssi(-51).build())).build());
        // A GSM RSSI of -51 is stored as signal level 4.
        assertEquals(4, Utils.getStatusInt("MobileSignalLevel"));
        app.pause();
        battery(app.get(), 10, BatteryManager.BATTERY_STATUS_DISCHARGING);
        // After pause, the level-10 broadcast leaves the stored level at 90.
        assertEquals(90, Utils.getStatusInt("BatteryLevel"));
    }
}
