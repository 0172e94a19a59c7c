/*
 * Tests ThirdSdkXiaoMi's login, pay, purchase, exit and render-mode calls.
 * MiCommplatform.setAnswers sets three result codes that the SDK calls answer with. With a first
 * answer of -102, login fails. The third answer decides whether exitGame kills the process: 0
 * leaves it, 10001 kills it. tearDown restores 0, -18003, 10001 and clears killed processes.
 */
package elsavio.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Process;

import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.cocos2dx.javascript.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.util.List;

import testsupport.Logs;

@RunWith(RobolectricTestRunner.class)
public class ThirdSdkXiaoMiTest {
    private static final String JS = "Cocos2dxJavascriptJavaBridge";

    @Before
    public void setUp() {
        Robolectric.buildActivity(AppActivity.class).setup();
    }

    @After
    public void tearDown() {
        MiCommplatform.setAnswers(0, -18003, 10001);
        ShadowProcess.clearKilledProcesses();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void failedLoginThenPayAndPurchaseLogInFirst() {
        MiCommplatform.setAnswers(-102, -18003, 10001);
        ThirdSdkXiaoMi.xmlogin();
        idle();
        ThirdSdkXiaoMi.xmpurchase("P1", "gold", 2);
        idle();
        // A failed login reports -1 with empty fields, and a purchase made after it reports -1 for
        // its order.
        assertTrue(Logs.of(JS).contains("ThirdSdkXiaoMi.miLoginResult('-1','','','');"));
        assertTrue(Logs.of(JS).contains("ThirdSdkXiaoMi.miPurchaseResult('-1','P1','gold');"));
        assertTrue(Logs.has("TalkDataSdk", "event ClientLogin LoginXiaoMi LoginFail"));

        MiCommplatform.setAnswers(0, -18003, 10001);
        // Cleared so the miLogin count below covers only the pay.
        ShadowLog.clear();
        ThirdSdkXiaoMi.xmpay("A1", "600");
        idle();
        // Pay logs in first, exactly once, then calls miUniPay. With the second answer at -18003,
        // the pay reports -1 for A1.
        assertEquals(1, Logs.of("MiCommplatform").stream().filter(m -> m.startsWith("miLogin")).count());
        assertTrue(Logs.has("MiCommplatform", "miUniPay"));
        assertEquals(List.of("ThirdSdkXiaoMi.miPayResult('-1','A1');"), Logs.of(JS));
        // The amount "600" is logged in the charge request as "6 CNY 60000".
        assertTrue(Logs.has("TalkDataSdk", "chargeRequest A1 6 CNY 60000 XiaoMiPay"));
        assertTrue(Logs.has("TalkDataSdk", "event ClientPay PayXiaoMi PayFail"));

        ThirdSdkXiaoMi.xmpurchase("P2", "gold", 1);
        idle();
        // Still one miLogin: after a successful login, a purchase does not log in again.
        assertEquals(1, Logs.of("MiCommplatform").stream().filter(m -> m.startsWith("miLogin")).count());
        assertTrue(Logs.of(JS).contains("ThirdSdkXiaoMi.miPurchaseResult('-1','P2','gold');"));
    }

    @Test
    public void exitAndRenderMode() {
        MiCommplatform.setAnswers(0, -18003, 0);
        ThirdSdkXiaoMi.exitGame();
        idle();
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        MiCommplatform.setAnswers(0, -18003, 10001);
        ThirdSdkXiaoMi.exitGame();
        idle();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        ThirdSdkXiaoMi.pauseCocos2dx();
        ThirdSdkXiaoMi.resumeCocos2dx();
        // Pause sets render mode 0 and resume sets it to 1, in call order.
        assertEquals(List.of("setRenderMode 0", "setRenderMode 1"), Logs.of("Cocos2dxGLSurfaceView"));
    }
}
