package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alvilor.community.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * Starts the Cocos2d-x client as Android would: the launcher SplashActivity, then the activity it
 * starts, printing what the program logged. Run: mvn -B -q test -Dtest=CocosClientStart -Drobolectric.logging=stdout
 */
@RunWith(RobolectricTestRunner.class)
public class CocosClientStart {
    @Test
    public void start() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        System.out.println("SplashActivity started " + next.getComponent().getClassName()
                + (splash.get().isFinishing() ? " and finished" : ""));
        Activity app = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println(app.getClass().getName() + " resumed");
    }
}
