package com.core.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.core.sdk.user.UserManager;
import com.pelvelor.gm.en.ThreeGmEnFlMainSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class LoginJobTest extends SdkTestBase {

    private AtomicReference<String> openLoginDialog() {
        AtomicReference<String> result = new AtomicReference<>();
        ThreeGmEnFlMainSDK.getInstance().loginThreeGmEnFl(activity, record(result));
        return result;
    }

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
        Thread.sleep(1500);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertNull(second.get());
        assertTrue(!ThreeGmEnFlMainSDK.getInstance().isLoginSuccess());
        assertEquals("wrong password", ((android.widget.TextView) view("id_37")).getText().toString());
    }
}
