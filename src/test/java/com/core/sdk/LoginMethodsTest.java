/*
 * Robolectric tests that drive the SDK's login dialog by finding its views through ResUtil ids and
 * clicking them, while the local BackendServer from SdkTestBase answers the SDK's HTTP calls. Most
 * tests initialise the SDK and open the login dialog with id_12 and id_27 ticked. They then click
 * one button and wait on the recorded callback text, "ok:data" or "fail:code:desc". Request checks
 * search the toString of the backend's request log for a path, so they depend on the path text and
 * not on the order of requests.
 */
package com.core.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.core.sdk.user.helper.line.LineAuthActivity;
import com.kakao.sdk.user.UserApiClient;
import com.pelvelor.gm.en.x.utils.base.ResUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class LoginMethodsTest extends SdkTestBase {

    /**
     * Starts a login with a recording callback and ticks id_12 and id_27 in the newest dialog; the
     * returned reference stays null until the SDK calls back, so callers hand it to await.
     */
    private AtomicReference<String> openAgreedLoginDialog() {
        AtomicReference<String> result = new AtomicReference<>();
        sdk().loginThreeGmEnFl(activity, record(result));
        ((CheckBox) view("id_12")).setChecked(true);
        ((CheckBox) view("id_27")).setChecked(true);
        return result;
    }

    /**
     * Looks a view up in a given dialog rather than the newest one, so a test can go back to the
     * login dialog after other dialogs have been shown.
     */
    private View in(Dialog dialog, String key) {
        return dialog.getWindow().getDecorView().findViewById(ResUtil.getID(key, activity));
    }

    /**
     * Clicks id_17 and then fills three fields and clicks id_113; each lookup goes through view(),
     * which reads whichever dialog is newest at that moment.
     */
    private void changePassword(String account, String oldPassword, String newPassword) {
        view("id_17").performClick();
        ((EditText) view("id_110")).setText(account);
        ((EditText) view("id_111")).setText(oldPassword);
        ((EditText) view("id_112")).setText(newPassword);
        view("id_113").performClick();
    }

    @Test
    public void changedPasswordIsTheOneThatLogsIn() throws Exception {
        // Registers ivy with the password pw-ivy (fillRegisterForm uses "pw-" + name), then logs
        // out before the second login.
        initAndRegister("ivy");
        sdk().logoutThreeGmEnFl(activity);
        AtomicReference<String> result = openAgreedLoginDialog();
        // Kept so in() can reach this dialog later, because changePassword's view() lookups follow
        // the newest dialog.
        Dialog login = ShadowDialog.getLatestDialog();
        changePassword("ivy", "pw-ivy", "fresh-pw");
        // Waits only until the request is logged; idling the main looper afterwards runs the
        // main-thread tasks still queued before the login form is used.
        waitUntil(() -> backend.getRequests().toString().contains("user/modifyupwd"));
        ShadowLooper.idleMainLooper();
        ((EditText) in(login, "id_9")).setText("ivy");
        ((EditText) in(login, "id_10")).setText("fresh-pw");
        in(login, "id_14").performClick();
        String loggedIn = await(result);
        // The recorded text is the assertion message, so a failure shows the whole callback
        // string; the test passes only if the new password is accepted for ivy.
        assertTrue(loggedIn, loggedIn.startsWith("ok:") && loggedIn.contains("ivy"));
    }

    @Test
    public void changePasswordChecksEmptyFieldsBeforeAnyRequest() throws Exception {
        init();
        openAgreedLoginDialog();
        // All three fields empty: the first toast must be str_25.
        changePassword("", "", "");
        ShadowLooper.idleMainLooper();
        assertEquals("str_25", ShadowToast.getTextOfLatestToast());
        ((EditText) view("id_110")).setText("ivy");
        view("id_113").performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("str_26", ShadowToast.getTextOfLatestToast());
        // Neither submit may reach user/modifyupwd on the backend.
        assertFalse(backend.getRequests().toString().contains("user/modifyupwd"));
    }

    @Test
    public void facebookSignInLogsIn() throws Exception {
        init();
        AtomicReference<String> result = openAgreedLoginDialog();
        view("id_23").performClick();
        assertTrue(await(result).startsWith("ok:"));
        // Each log entry is a map whose toString reads like "{path=self/loginreg, payload={...}}",
        // so this finds any request to that path.
        assertTrue(backend.getRequests().toString().contains("path=self/loginreg"));
    }

    @Test
    public void googleSignInResultComesBackThroughOnActivityResult() throws Exception {
        init();
        AtomicReference<String> result = openAgreedLoginDialog();
        view("id_22").performClick();
        // Robolectric records an activity started for result without running it; the test waits
        // for that record and then feeds RESULT_OK with the same request code and intent back
        // through the SDK's onActivityResult hook.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        sdk().onActivityResultThreeGmEnFl(activity, started.requestCode, Activity.RESULT_OK, started.intent);
        assertTrue(await(result).startsWith("ok:"));
    }

    @Test
    public void lineSignInWithTheChannelIdFromInitLogsIn() throws Exception {
        init();
        AtomicReference<String> result = openAgreedLoginDialog();
        view("id_121").performClick();
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // Builds LineAuthActivity from the intent the SDK started, because Robolectric records
        // started activities without creating them; setup() runs its lifecycle so that it starts
        // its own activity for result.
        Activity line = Robolectric.buildActivity(LineAuthActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ShadowActivity.IntentForResult login = shadowOf(line).getNextStartedActivityForResult();
        // Answers that request with RESULT_OK and uses the request intent as the result data.
        shadowOf(line).receiveResult(login.intent, Activity.RESULT_OK, login.intent);
        String loggedIn = await(result);
        assertTrue(loggedIn, loggedIn.startsWith("ok:") && loggedIn.contains("uid"));
        assertTrue(backend.getRequests().toString().contains("path=self/loginreg"));
    }

    @Test
    public void kakaoSignInWithAScopeStillToAgreeLogsInAfterTheExtraConsent() throws Exception {
        // declinedScopes is static and shared by every test, so the finally block resets it to an
        // empty list even when an assertion fails.
        UserApiClient.declinedScopes = Arrays.asList("birthday");
        try {
            init();
            AtomicReference<String> result = openAgreedLoginDialog();
            view("id_123").performClick();
            String loggedIn = await(result);
            assertTrue(loggedIn, loggedIn != null && loggedIn.startsWith("ok:"));
            assertTrue(backend.getRequests().toString().contains("path=self/loginreg"));
        } finally {
            UserApiClient.declinedScopes = new ArrayList<>();
        }
    }

    @Test
    public void lineSignInFailsAndFinishesWhenTheLoginScreenCannotStart() throws Exception {
        init();
        AtomicReference<String> result = openAgreedLoginDialog();
        view("id_121").performClick();
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // As on a device: starting an intent that no declared activity answers throws.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Activity line = Robolectric.buildActivity(LineAuthActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        String failed = await(result);
        // Only the code prefix is checked; no callback within the 10 s of await gives null, which
        // fails here with a null message.
        assertTrue(failed, failed != null && failed.startsWith("fail:10005:"));
        // isFinishing is true once the activity has called finish.
        assertTrue(line.isFinishing());
    }

    @Test
    public void closingTheDialogBeforeTheSignInCheckAnswersStartsNoSignIn() throws Exception {
        init();
        AtomicReference<String> result = openAgreedLoginDialog();
        Dialog login = ShadowDialog.getLatestDialog();
        // The two clicks run back to back with no looper turn between them, so the close happens
        // before any answer is handled.
        view("id_23").performClick();
        view("id_8").performClick();
        // The check request must have been sent before the test can show that its answer is
        // ignored.
        waitUntil(() -> backend.getRequests().toString().contains("path=binit/index"));
        // Half a second of looper time lets a late answer arrive. The callback must still hold the
        // 10006 failure, and no sign-in may have started.
        runLooperFor(500);
        assertTrue(result.get(), result.get().startsWith("fail:10006:"));
        // The same dialog object is still the newest, so no other dialog was shown.
        assertSame(login, ShadowDialog.getLatestDialog());
        assertFalse(backend.getRequests().toString().contains("path=self/loginreg"));
    }
}
