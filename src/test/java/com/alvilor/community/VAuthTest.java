/*
 * Checks that VAuth.register reads the SIM's subscriber id and stores it in Cocos2d-x local
 * storage under the key "e".
 */
package com.alvilor.community;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.telephony.TelephonyManager;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxLocalStorage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VAuthTest {
    @Test
    public void registerStoresSubscriberId() {
        // Building AppActivity runs its onCreate start-up before the permission and the subscriber
        // id are set on the shadow telephony service.
        AppActivity app = Robolectric.buildActivity(AppActivity.class).setup().get();
        shadowOf(app.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setSubscriberId("460001234567890");
        VAuth.register();
        assertEquals("460001234567890", Cocos2dxLocalStorage.getItem("e"));
    }
}
