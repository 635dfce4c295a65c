/*
 * Covers login and register through the login dialog, by typing into its fields and clicking its
 * buttons, with results read from the recorded callback string. Sessions are built with init or
 * initAndRegister and ended with logoutThreeGmEnFl before a second login. Several tests count the
 * backend's requests by path to show how many calls a flow made. One test rewrites the saved
 * account to test the quick login from cache.
 */
package com.core.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.core.sdk.user.UserAccount;
import com.core.sdk.user.UserManager;
import com.pelvelor.gm.en.ThreeGmEnFlMainSDK;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class LoginJobTest extends SdkTestBase {

    private AtomicReference<String> openLoginDialog() {
        AtomicReference<String> result = new AtomicReference<>();
        ThreeGmEnFlMainSDK.getInstance().loginThreeGmEnFl(activity, record(result));
        return result;
    }

    /**
     * Types name and password, ticks the checkbox, submits with id_14 and waits for the recorded
     * result.
     */
    private String loginInDialog(String name, String password) throws Exception {
        AtomicReference<String> result = openLoginDialog();
        ((EditText) view("id_9")).setText(name);
        ((EditText) view("id_10")).setText(password);
        ((CheckBox) view("id_12")).setChecked(true);
        view("id_14").performClick();
        return await(result);
    }

    @Test
    public void registerThenLogInWithThePassword() throws Exception {
        String registered = initAndRegister("alice");
        assertTrue(registered, registered.startsWith("ok:") && registered.contains("alice"));
        assertTrue(ThreeGmEnFlMainSDK.getInstance().isLoginSuccess());

        ThreeGmEnFlMainSDK.getInstance().logoutThreeGmEnFl(activity);
        assertFalse(UserManager.isLoggedIn());
        String loggedIn = loginInDialog("alice", "pw-alice");
        assertTrue(loggedIn, loggedIn.startsWith("ok:") && loggedIn.contains("alice"));
    }

    @Test
    public void aLoginSwitchAtZeroInTheInitAnswerHidesThatBoxOnly() throws Exception {
        // A zero for this init switch must hide only its own login box, id_122, while id_20 stays
        // visible.
        backend.setInitValue("is_kakao_login", 0);
        init();
        openLoginDialog();
        assertEquals(View.GONE, view("id_122").getVisibility());
        assertEquals(View.VISIBLE, view("id_20").getVisibility());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        initAndRegister("bob");
        ThreeGmEnFlMainSDK.getInstance().logoutThreeGmEnFl(activity);

        AtomicReference<String> second = openLoginDialog();
        ((EditText) view("id_9")).setText("bob");
        ((EditText) view("id_10")).setText("wrong");
        ((CheckBox) view("id_12")).setChecked(true);
        view("id_14").performClick();
        // A refused login records no callback result, so the test runs the looper for a while
        // instead of awaiting. It then checks that nothing arrived and that the error text shows
        // in id_37.
        runLooperFor(1500);
        assertNull(second.get());
        assertTrue(!ThreeGmEnFlMainSDK.getInstance().isLoginSuccess());
        assertEquals("wrong password", ((android.widget.TextView) view("id_37")).getText().toString());
    }

    /**
     * Counts the recorded requests whose path equals path exactly.
     */
    private int requestsTo(String path) {
        return (int) backend.getRequests().stream().filter(r -> path.equals(r.get("path"))).count();
    }

    /** The last account the SDK saved, as a login or bind answer of that bind type leaves it. */
    private void cacheLastAccountAsBindType(String type) throws Exception {
        // Rewrites the saved last-account JSON with the given bindtype and saves it as the current
        // user.
        UserAccount.saveCurrentUser(new JSONObject(UserAccount.getLastAccountKey()).put("bindtype", type).toString());
    }

    @Test
    public void aCachedAccountOfBindTypeThreeOrFourLogsInWithOneRequest() throws Exception {
        initAndRegister("carl");
        // Each bind type must log in from the cache, without any dialog input, with exactly one
        // more self/loginreg request. The looper run afterwards lets any late extra request be
        // counted.
        for (String type : new String[]{"4", "3"}) {
            cacheLastAccountAsBindType(type);
            int before = requestsTo("self/loginreg");
            AtomicReference<String> result = new AtomicReference<>();
            ThreeGmEnFlMainSDK.getInstance().loginThreeGmEnFl(activity, record(result));
            String loggedIn = await(result);
            assertTrue(type + " " + loggedIn, loggedIn != null && loggedIn.startsWith("ok:") && loggedIn.contains("carl"));
            runLooperFor(500);
            assertEquals(type, before + 1, requestsTo("self/loginreg"));
        }
    }

    @Test
    public void theAccountRegisterButtonRegistersWithoutStoragePermission() throws Exception {
        init();
        AtomicReference<String> result = openLoginDialog();
        fillRegisterForm("dora");
        // This register path must succeed without storage permission being granted.
        view("id_30").performClick();
        String registered = await(result);
        assertTrue(registered, registered != null && registered.startsWith("ok:") && registered.contains("dora"));
    }

    @Test
    public void closingTheDialogWhileTheLoginIsPendingLeavesTheCancel() throws Exception {
        initAndRegister("ella");
        ThreeGmEnFlMainSDK.getInstance().logoutThreeGmEnFl(activity);
        AtomicReference<String> result = openLoginDialog();
        Dialog login = ShadowDialog.getLatestDialog();
        ((EditText) view("id_9")).setText("ella");
        ((EditText) view("id_10")).setText("pw-ella");
        ((CheckBox) view("id_12")).setChecked(true);
        view("id_14").performClick();
        // Closes the dialog with id_8 right after submitting, while the login request is still
        // pending.
        view("id_8").performClick();
        waitUntil(() -> requestsTo("user/login") > 0);
        runLooperFor(500);
        // The pending login ends as failure 10006, and the login dialog stays the latest dialog,
        // so no other dialog opened.
        assertTrue(result.get(), result.get().startsWith("fail:10006:"));
        assertSame(login, ShadowDialog.getLatestDialog());
    }
}
