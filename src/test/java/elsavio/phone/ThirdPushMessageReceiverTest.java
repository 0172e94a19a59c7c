/*
 * Tests that a push message broadcast addressed to the app, and an alias set through MiPushClient,
 * both reach the app's push receiver, which logs each under the "bbx" tag. Idling the main looper
 * delivers them, and the log keeps the message before the command.
 */
package elsavio.phone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import testsupport.Logs;

@RunWith(RobolectricTestRunner.class)
public class ThirdPushMessageReceiverTest {
    @Test
    public void messageAndCommandResultReachReceiver() {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits delivery to receivers in this app.
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(app.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_CONTENT, "hi").putExtra(PushMessageReceiver.EXTRA_NOTIFIED, true));
        MiPushClient.setAlias(app, "u7", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("message.toString() = MiPushMessage{content=hi, notified=true}",
                "command.toString() = set-alias"), Logs.of("bbx"));
    }
}
