/*
 * Tests the game activity's launch, dialogs, device queries and helpers against Robolectric
 * shadows and the logs of the SDK calls. start builds a fully set-up activity. await polls a
 * condition for up to five seconds and drains the main looper after each pause, so work posted
 * from background threads gets to run. click presses a button on the newest dialog and drains the
 * looper, so the button's handler has finished when it returns. killed reads the shadow's record
 * of whether this process was killed, and that record lasts until it is cleared.
 */
package com.calmedor.mj.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.Process;
import android.telephony.TelephonyManager;

import com.calmedor.elsavio.ThirdPayConfig;
import com.calmedor.mj.other.XiaoMiPushSDK;
import com.calmedor.mj.umfb.ThirdSdkUmengFeedback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.util.function.BooleanSupplier;

import testsupport.Logs;

@RunWith(RobolectricTestRunner.class)
public class MJActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void resetKillCount() {
        // The kill count is static and one test lowers it to 1, so it is restored to keep later
        // tests from ending early.
        ThirdPayConfig.m_killself_count = 200;
    }

    private static MJActivity start() {
        return Robolectric.buildActivity(MJActivity.class).setup().get();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // 50 rounds of 100 ms cap the wait at about five seconds; the loop gives up quietly, so
        // the caller's assertion reports a timeout.
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static boolean killed() {
        return ShadowProcess.wasKilled(Process.myPid());
    }

    private static AlertDialog click(int button) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void launchSetsUpSdksAndWithoutNetworkLeavesTheGame() {
        MJActivity activity = start();
        assertNotNull(MJActivity.saveManager);
        assertTrue(Logs.has("ShareSDK", "initSDK"));
        assertTrue(Logs.has("MobclickAgent", "updateOnlineConfig"));
        assertTrue(Logs.has("MiPushClient", "registerPush"));
        assertTrue(Logs.has("FeedbackAgent", "sync"));
        assertTrue(activity.isNetworkConnected(activity));

        // The connectivity shadow belongs to the whole application, so the network has to be
        // removed before the second activity is built.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ShadowLog.clear();
        activity = start();
        // Without a network, launch skips push registration and the feedback sync, and shows the
        // error dialog.
        assertFalse(Logs.has("MiPushClient", "registerPush") || Logs.has("FeedbackAgent", "sync"));
        assertEquals("网络连接错误", shadowOf(click(AlertDialog.BUTTON_POSITIVE)).getTitle());
        Intent home = shadowOf(activity).getNextStartedActivity();
        // Confirming the dialog sends the user to the home screen and kills the process.
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(killed());
        assertFalse(activity.isNetworkConnected(activity));
        assertFalse(activity.isNetworkAvailable());
    }

    @Test
    public void backgroundTimerEndsTheGameAndResumeStopsIt() throws Exception {
        ActivityController<MJActivity> controller = Robolectric.buildActivity(MJActivity.class).setup();
        // Pausing starts the background service, and resuming stops it again.
        controller.pause();
        assertEquals(MJService.class.getName(), shadowOf(controller.get()).getNextStartedService().getComponent().getClassName());
        controller.resume();
        assertEquals(MJService.class.getName(), shadowOf(controller.get()).getNextStoppedService().getComponent().getClassName());

        // With a kill limit of 1, the service has counted 2 ticks when it kills the process; await
        // waits for that to happen.
        ThirdPayConfig.SetKillself_count("1");
        ServiceController<MJService> timer = Robolectric.buildService(MJService.class).create();
        await(MJActivityTest::killed);
        MJService service = timer.destroy().get();
        assertTrue(killed());
        assertEquals(2, service.timer_count);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void dialogButtonsAnswerUnityOrEndTheGame() {
        start();
        MJActivity.CommonAlert("sure?");
        click(AlertDialog.BUTTON_POSITIVE);
        // The positive and negative buttons send alertBtn_confirm and alertBtn_cancel to
        // NGUI_Camera.
        MJActivity.CommonAlert("sure?");
        click(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("[NGUI_Camera.JavaMessage(alertBtn_confirm), NGUI_Camera.JavaMessage(alertBtn_cancel)]",
                Logs.of("UnityPlayer").toString());
        MJActivity.AlertOK("ok");
        assertFalse(click(AlertDialog.BUTTON_POSITIVE).isShowing());
        // Declining the update ends the game.
        MJActivity.AlertUpdateApk("new", "http://127.0.0.1/a.apk");
        click(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(killed());
        // The kill record persists, so it is cleared before checking that the error dialog alone
        // does not kill.
        ShadowProcess.clearKilledProcesses();
        MJActivity.AlertErrorExit("bad");
        assertFalse(killed());
        click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(killed());
    }

    @Test
    public void deviceAndNetworkInfo() throws Exception {
        MJActivity activity = start();
        WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi.getConnectionInfo()).setInetAddress(InetAddress.getByName("192.168.1.25"));
        shadowOf(wifi.getConnectionInfo()).setMacAddress("aa:bb:cc:dd:ee:ff");
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        assertTrue(activity.isWiFiActive());
        // After Wi-Fi is turned off, isWiFiActive is false, yet getIpAddress still answers and
        // Wi-Fi is enabled again afterwards.
        wifi.setWifiEnabled(false);
        assertFalse(activity.isWiFiActive());
        // The four octets of the Wi-Fi address are joined with the separator that is passed in.
        assertEquals("192:168:1:25", activity.getIpAddress(":"));
        assertTrue(wifi.isWifiEnabled());
        assertEquals("aa:bb:cc:dd:ee:ff", activity.getMac());
        assertEquals("860000000000001", activity.getDeviceInfo(6));
        assertEquals("", activity.getDeviceInfo(3));
        assertEquals(1, activity.getVersionCode());
        assertTrue(activity.get3GIpAddress("").matches("\\d{12}"));
        Method get3GIp = MJActivity.class.getDeclaredMethod("get3GIp", String.class, String.class);
        get3GIp.setAccessible(true);
        assertEquals("010.000.012.001", get3GIp.invoke(activity, "10.0.12.1", "."));
    }

    @Test
    public void copyStringFillsTheClipboard() throws Exception {
        start().CopyString("invite 123");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard is filled asynchronously, so the test waits for a primary clip before
        // reading it.
        await(clipboard::hasPrimaryClip);
        assertEquals("invite 123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void analyticsFeedbackAndPushAlias() throws Exception {
        start();
        UmengCount.count(7, "7");
        UmengCount.count(3, " buy ");
        // Each count logs an event with its id and label, followed by a flush.
        assertEquals("[updateOnlineConfig, onResume, onEvent 7, flush, onEvent 3 buy, flush]",
                Logs.of("MobclickAgent").toString());
        XiaoMiPushSDK.SetUid2PushAlias("42");
        assertEquals("42", MJActivity.uid);
        assertTrue(Logs.has("MiPushClient", "setAlias 42"));
        // With no game uid set, feedback falls back to the uid stored by the push alias, 42, and
        // sends it asynchronously.
        ThirdSdkUmengFeedback.sMyGameUid = "";
        MJActivity.getInstance().UmFeedBackStart();
        assertTrue(Logs.has("FeedbackAgent", "startFeedbackActivity"));
        await(() -> Logs.has("FeedbackAgent", "updateUserInfo {uid=42}"));
        assertTrue(Logs.has("FeedbackAgent", "updateUserInfo {uid=42}"));
    }

    @Test
    public void restartFinishesAndStartsTheUnityClientOnTop() {
        MJActivity activity = start();
        activity.restartApplication();
        assertTrue(activity.isFinishing());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MJActivity.class.getName(), restart.getComponent().getClassName());
        // The restart intent targets the activity with CLEAR_TOP, so the new instance replaces
        // what is on the task stack.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void savesSurviveWriteDataToFile() {
        start();
        // updateData only buffers values; nothing reaches the preferences file until
        // writeDataToFile.
        MJActivity.saveManager.updateData("gold", 2.5f);
        MJActivity.saveManager.updateData("level", 7);
        MJActivity.saveManager.updateData("name", "li");
        SharedPreferences prefs = app.getSharedPreferences("XMSaveFile1", 0);
        assertFalse(prefs.contains("level"));
        MJActivity.saveManager.writeDataToFile();
        // A fresh activity reloads the saves from the file, keeping each value's float, int or
        // String type.
        start();
        assertEquals(2.5f, MJActivity.saveManager.getData("gold", 0f), 0f);
        assertEquals(7, MJActivity.saveManager.getData("level", 0));
        assertEquals("li", MJActivity.saveManager.getData("name", ""));
    }
}
