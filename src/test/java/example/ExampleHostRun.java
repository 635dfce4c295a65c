/*
 * Launches ExampleHostActivity against a local BackendServer, waits for its login dialog, fills
 * the register form and clicks id_29, then polls SdkFacade until a login is reported. It asserts
 * nothing, so it fails only when a step throws, for example when no dialog ever appears.
 */
package example;

import android.widget.CheckBox;
import android.widget.EditText;

import com.core.sdk.SdkFacade;
import com.pelvelor.gm.en.config.ThreeGmEnFlHouUrl;
import com.pelvelor.gm.en.x.utils.base.ResUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;

/**
 * Runs the example host under Robolectric against the backend stand-in: init, then the login
 * dialog, where it registers a player as a person would.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHostRun {

    @Test
    public void run() throws Exception {
        BackendServer backend = BackendServer.start(0);
        // HOST must be set before the activity is built, because onCreate starts init at once.
        ThreeGmEnFlHouUrl.HOST = backend.getBaseUrl();
        ExampleHostActivity activity = Robolectric.buildActivity(ExampleHostActivity.class).setup().get();
        // Up to 1000 rounds of idle, each sleeping 10 ms, so roughly 10 s, until a dialog exists
        // and is showing.
        for (int i = 0; i < 1000 && (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()); i++) {
            idle();
        }
        android.view.View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(ResUtil.getID("id_24", activity))).setText("player1");
        ((EditText) dialog.findViewById(ResUtil.getID("id_25", activity))).setText("secret");
        ((CheckBox) dialog.findViewById(ResUtil.getID("id_12", activity))).setChecked(true);
        ((CheckBox) dialog.findViewById(ResUtil.getID("id_27", activity))).setChecked(true);
        dialog.findViewById(ResUtil.getID("id_29", activity)).performClick();
        // Up to 300 rounds, roughly 3 s; the loop simply ends if login never completes.
        for (int i = 0; i < 300 && !SdkFacade.isLoggedIn(); i++) {
            idle();
        }
        backend.stop();
    }

    /**
     * Runs the queued main-thread tasks, then sleeps so work on other threads, such as the HTTP
     * calls, can move on.
     */
    private static void idle() throws InterruptedException {
        ShadowLooper.idleMainLooper();
        Thread.sleep(10);
    }
}
