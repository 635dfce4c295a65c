package com.core.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.pelvelor.gm.en.ThreeGmEnFlMainSDK;
import com.pelvelor.gm.en.config.ThreeGmEnFlHouUrl;
import com.pelvelor.gm.en.main.ThreeGmEnFlCallBack;
import com.pelvelor.gm.en.main.ThreeGmEnFlInterFace;
import com.pelvelor.gm.en.x.utils.base.ResUtil;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Starts the backend stand-in, points HOST at it, and runs a host Activity. */
public abstract class SdkTestBase {
    protected BackendServer backend;
    protected Activity activity;

    /** Each test starts as a fresh process would: no SDK instance, an empty bus. */
    private static void resetStatic(Class<?> type, String field, Object value) throws Exception {
        java.lang.reflect.Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    @Before
    public void startBackend() throws Exception {
        resetStatic(ThreeGmEnFlMainSDK.class, "instance", null);
        resetStatic(com.pelvelor.gm.en.event.Bus.class, "defaultBus", null);
        resetStatic(SdkFacade.class, "initialized", false);
        resetStatic(SdkFacade.class, "loggedIn", false);
        resetStatic(com.core.sdk.flow.InitFlow.class, "initializing", false);
        backend = BackendServer.start(0);
        ThreeGmEnFlHouUrl.HOST = backend.getBaseUrl();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** The SDK as the game gets it; a new instance in each test. */
    protected static ThreeGmEnFlInterFace sdk() {
        return ThreeGmEnFlMainSDK.getInstance();
    }

    /** Runs the main looper until the condition holds or 10 s pass. */
    protected static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Runs the main looper for this long, for answers that should not come. */
    protected static void runLooperFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        waitUntil(() -> System.currentTimeMillis() >= end);
    }

    /** Runs the main looper until the reference is set or 10 s pass. */
    protected static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        waitUntil(() -> ref.get() != null);
        return ref.get();
    }

    /** A callback that records "ok:data" or "fail:code:desc". */
    protected static ThreeGmEnFlCallBack record(final AtomicReference<String> ref) {
        return new ThreeGmEnFlCallBack() {
            @Override
            public void onSuccess(String data) {
                ref.set("ok:" + data);
            }

            @Override
            public void onFail(int code, String desc) {
                ref.set("fail:" + code + ":" + desc);
            }
        };
    }

    protected View view(String key) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.getWindow().getDecorView().findViewById(ResUtil.getID(key, activity));
    }

    /** Init, then register a new account in the login dialog; returns the login result. */
    protected String initAndRegister(String name) throws InterruptedException {
        init();
        AtomicReference<String> result = new AtomicReference<>();
        ThreeGmEnFlMainSDK.getInstance().loginThreeGmEnFl(activity, record(result));
        fillRegisterForm(name);
        view("id_29").performClick();
        return await(result);
    }

    /** Fills the login dialog's register form: the name, "pw-" + name, both agreements ticked. */
    protected void fillRegisterForm(String name) {
        ((EditText) view("id_24")).setText(name);
        ((EditText) view("id_25")).setText("pw-" + name);
        ((CheckBox) view("id_12")).setChecked(true);
        ((CheckBox) view("id_27")).setChecked(true);
    }

    protected String init() throws InterruptedException {
        AtomicReference<String> result = new AtomicReference<>();
        ThreeGmEnFlMainSDK.getInstance().initThreeGmEnFl(activity, "landscape", record(result));
        return await(result);
    }
}
