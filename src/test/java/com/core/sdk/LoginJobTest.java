package com.core.sdk;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.pelvelor.gm.en.ThreeGmEnFlMainSDK;
import com.pelvelor.gm.en.x.utils.base.ResUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class LoginJobTest extends SdkTestBase {

    private View view(String key) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.getWindow().getDecorView().findViewById(ResUtil.getID(key, activity));
    }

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
        init();
        AtomicReference<String> result = openLoginDialog();
        ((EditText) view("id_24")).setText("alice");
        ((EditText) view("id_25")).setText("secret1");
        ((CheckBox) view("id_12")).setChecked(true);
        ((CheckBox) view("id_27")).setChecked(true);
        view("id_29").performClick();
        String registered = await(result);
        assertTrue(registered, registered.startsWith("ok:") && registered.contains("alice"));
        assertTrue(ThreeGmEnFlMainSDK.getInstance().isLoginSuccess());

        ThreeGmEnFlMainSDK.getInstance().logoutThreeGmEnFl(activity);
        String loggedIn = loginInDialog("alice", "secret1");
        assertTrue(loggedIn, loggedIn.startsWith("ok:") && loggedIn.contains("alice"));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        init();
        AtomicReference<String> result = openLoginDialog();
        ((EditText) view("id_24")).setText("bob");
        ((EditText) view("id_25")).setText("right");
        ((CheckBox) view("id_12")).setChecked(true);
        ((CheckBox) view("id_27")).setChecked(true);
        view("id_29").performClick();
        await(result);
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
    }
}
