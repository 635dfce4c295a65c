/*
 * Exercises the game-facing SDK calls against the test backend: config reading, event reports,
 * role submits, the exit dialog, the floating ball menu and billing queries. Event tests look a
 * report up by its event name among the backend's recorded events and wait for it to appear. The
 * ball menu test finds the menu in the activity's content view and works its rows by clicking the
 * last clickable view in each.
 */
package com.core.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import com.core.sdk.dialog.WebViewDialog;
import com.core.sdk.framework.view.BallMenuView;
import com.core.sdk.fw.service.ServiceDialog;
import com.core.sdk.user.UserManager;
import com.pelvelor.gm.en.ThreeGmEnFlQuantity;
import com.pelvelor.gm.en.main.ThreeGmEnFlOneTimePurchaseOfferDetailBean;
import com.pelvelor.gm.en.main.ThreeGmEnFlSubmitData;
import com.pelvelor.gm.en.x.utils.base.ResUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class GameJobsTest extends SdkTestBase {

    /**
     * Returns the first recorded event whose event field equals name, or null. String.valueOf
     * turns a missing field into "null" instead of throwing.
     */
    private Map<String, Object> event(String name) {
        for (Map<String, Object> event : backend.getEvents()) {
            if (name.equals(String.valueOf(event.get("event")))) {
                return event;
            }
        }
        return null;
    }

    /**
     * Events reach the backend asynchronously, so this polls until one named name is recorded.
     */
    private Map<String, Object> awaitEvent(String name) throws InterruptedException {
        waitUntil(() -> event(name) != null);
        return event(name);
    }

    /**
     * The ball menu sits directly in the activity's content view. Returns the first BallMenuView
     * child, or null.
     */
    private BallMenuView ballMenu() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof BallMenuView) {
                return (BallMenuView) content.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void configComesFromSdkIni() {
        // game_id is read from the SDK config the tests package.
        assertTrue(sdk().sdkGetConfigThreeGmEnFl(activity).contains("\"game_id\":\"1001\""));
    }

    @Test
    public void rbiEventReachesTheBackend() throws Exception {
        init();
        sdk().submitRBIThreeGmEnFl(activity, "tutorial", "step1");
        assertEquals("step1", awaitEvent("tutorial").get("ext"));
    }

    @Test
    public void submittedRoleDataReachesTheBackend() throws Exception {
        initAndRegister("carol");
        // The create answer names a package, and the SDK then opens that package's store page,
        // checked at the end.
        backend.setEventAnswer("create", Collections.singletonMap("pkg", "com.example.next"));
        AtomicReference<String> result = new AtomicReference<>();
        sdk().submitDataThreeGmEnFl(activity, new ThreeGmEnFlSubmitData.SubmitBuilder()
                .submitType(ThreeGmEnFlQuantity.SUBMIT_TYPE_CREATE).submitRoleId("r1")
                .submitRoleName("Hero").submitServerId("s1").build(), record(result));
        Map<String, Object> event = awaitEvent("create");
        assertEquals("r1", event.get("drid"));
        // Only the prefix is compared, since the rest of the result is not fixed by this test.
        assertEquals("ok:", await(result).substring(0, 3));
        // The answer's "pkg" opens that package's store page.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("market://details?id=com.example.next",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void exitDialogLetsTheGameExitOnConfirmOnly() throws Exception {
        AtomicReference<String> result = new AtomicReference<>();
        sdk().gameExitThreeGmEnFl(activity, record(result));
        // First round: id_34 declines, giving failure 10005 with message "user cancel.". The
        // second round confirms with id_35.
        view("id_34").performClick();
        assertEquals("fail:10005:user cancel.", await(result));

        // Cleared so the second await waits for the new result instead of returning the first.
        result.set(null);
        sdk().gameExitThreeGmEnFl(activity, record(result));
        view("id_35").performClick();
        assertTrue(await(result).startsWith("ok:"));
    }

    @Test
    public void ballMenuSwitchLogsOutAndTellsTheGame() throws Exception {
        initAndRegister("dave");
        AtomicReference<String> loggedOut = new AtomicReference<>();
        sdk().addLogoutCallbackThreeGmEnFl(() -> loggedOut.set("out"));
        // Runs pending main-thread tasks so the menu exists before the lookup.
        ShadowLooper.idleMainLooper();
        BallMenuView menu = ballMenu();
        assertNotNull(menu);

        // Pausing must hide the menu and resuming must show it again.
        sdk().onPauseThreeGmEnFl(activity);
        assertEquals(View.GONE, menu.getVisibility());
        sdk().onResumeThreeGmEnFl(activity);
        assertEquals(View.VISIBLE, menu.getVisibility());

        // Five rows from the login answer's xfc, then the switch row.
        ViewGroup rows = menu.findViewById(ResUtil.getID("id_93", activity));
        assertEquals(6, rows.getChildCount());
        // Each row is clicked through its last clickable view. Row 0 opens the ServiceDialog, row
        // 1 a WebViewDialog, and row 3 starts an activity for the forum URL.
        clickLast(rows.getChildAt(0));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ServiceDialog);
        clickLast(rows.getChildAt(1));
        assertTrue(ShadowDialog.getLatestDialog() instanceof WebViewDialog);
        clickLast(rows.getChildAt(3));
        assertEquals(backend.getBaseUrl() + "/menu/forum", shadowOf(activity).getNextStartedActivity().getDataString());

        // The last clickable view in the whole menu is the switch row. Confirming with id_31 must
        // fire the logout callback and clear both the SDK flag and UserManager.
        clickLast(menu);
        view("id_31").performClick();
        assertEquals("out", await(loggedOut));
        assertTrue(!sdk().isLoginSuccess());
        assertFalse(UserManager.isLoggedIn());
    }

    /** Clicks the last clickable view in the tree: the switch-account item. */
    private static boolean clickLast(View v) {
        // Children are tried from last to first, recursing, so the deepest last clickable view
        // wins. A view counts only if it has a click listener and performClick returns true.
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                if (clickLast(g.getChildAt(i))) {
                    return true;
                }
            }
        }
        return v.hasOnClickListeners() && v.performClick();
    }

    @Test
    public void billingQueryAnswersTheGame() throws Exception {
        init();
        AtomicReference<HashMap<String, ThreeGmEnFlOneTimePurchaseOfferDetailBean>> details = new AtomicReference<>();
        // The answer map is stored in details, and only its arrival is checked.
        sdk().queryBillingFlow(Collections.singletonList("gem_pack"), details::set);
        assertNotNull(await(details));
    }
}
