package example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calmedor.mj.mi.MJActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the Unity client as Android would: the launcher MJActivity through onCreate and onResume,
 * printing what the program logged. Run: mvn -B -q test -Dtest=UnityClientStart -Drobolectric.logging=stdout
 */
@RunWith(RobolectricTestRunner.class)
public class UnityClientStart {
    @Test
    public void start() {
        MJActivity activity = Robolectric.buildActivity(MJActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println(activity.getClass().getName() + " resumed");
    }
}
