/*
 * Drives account and payment flows through the SDK's public calls under Robolectric, against the
 * test backend, and checks the result string each callback records. Pay tests also check which
 * order paths the backend saw and in what order. Guest tests go from the login dialog's guest
 * button to the register dialog, and the bind and switch tests start from a guest or a registered
 * account. Each test sets up its own session with init, initAndRegister or guestLogin before
 * calling the SDK.
 */
package com.core.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.widget.CheckBox;

import com.core.sdk.dialog.GuestRegisterDialog;
import com.core.sdk.pay.PayDialog;
import com.core.sdk.pay.PayWebActivity;

import com.pelvelor.gm.en.ThreeGmEnFlQuantity;
import com.pelvelor.gm.en.main.ThreeGmEnFlPayBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends SdkTestBase {

    /**
     * Pay request of 4.99 for one goods id, with role and server ids set, as every pay test here
     * submits it.
     */
    private ThreeGmEnFlPayBean bean() {
        return new ThreeGmEnFlPayBean.PayBuilder().payMoney(4.99f).payOrderId("game-order-1")
                .payGoodsId("gem_pack").payRoleId("r1").payServerId("s1").build();
    }

    /**
     * Logs in as a guest from a fresh init and returns the recorded login result. Both checkboxes
     * must be ticked before the guest click, and the register dialog must be up before id_61 is
     * clicked.
     */
    private String guestLogin() throws Exception {
        init();
        AtomicReference<String> result = new AtomicReference<>();
        sdk().loginThreeGmEnFl(activity, record(result));
        ((CheckBox) view("id_12")).setChecked(true);
        ((CheckBox) view("id_27")).setChecked(true);
        view("id_21").performClick();
        // The register dialog opens asynchronously, so without this wait the next click would find
        // no such view.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof GuestRegisterDialog);
        view("id_61").performClick();
        return await(result);
    }

    @Test
    public void payMakesAnOrderAndUnpaidBillingFails() throws Exception {
        initAndRegister("erin");
        AtomicReference<String> result = new AtomicReference<>();
        sdk().payThreeGmEnFl(activity, bean(), record(result));
        // The order is made but billing does not complete here, so the callback records failure
        // 10005.
        assertTrue(await(result).startsWith("fail:10005:"));
        String paths = backend.getRequests().toString();
        assertTrue(paths.contains("path=order/mbuy") && paths.contains("path=order/sbuy"));
    }

    @Test
    public void webPayThenTheOrderQueryFindsTheOrder() throws Exception {
        initAndRegister("olga");
        // With pay tips set, the pay call opens the PayDialog, as the wait below expects.
        backend.setPayTips("choose a way");
        AtomicReference<String> result = new AtomicReference<>();
        sdk().payThreeGmEnFl(activity, bean(), record(result));
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof PayDialog);
        view("id_106").performClick();
        // Starts the web pay page from the intent the click launched and destroys it at once.
        // Closing the page with no known outcome is reported to the callback as ok.
        Robolectric.buildActivity(PayWebActivity.class, shadowOf(activity).getNextStartedActivity()).setup().destroy();
        assertTrue(await(result).startsWith("ok:"));
        // The pay statistics follow the order query only when the server found the order.
        waitUntil(() -> pathsAfter("order/search").contains("game/thridstatistics"));
        assertTrue(pathsAfter("order/search").contains("game/thridstatistics"));
    }

    /**
     * Collects, space-separated, the paths of every request after the first request to path. For
     * example, requests a, order/search, b, c give "b c ". Returns an empty string if path was
     * never requested.
     */
    private String pathsAfter(String path) {
        List<Map<String, Object>> requests = backend.getRequests();
        StringBuilder after = new StringBuilder();
        boolean seen = false;
        for (Map<String, Object> r : requests) {
            if (seen) {
                after.append(r.get("path")).append(' ');
            }
            // Set after the append check, so the first matching request itself is left out, while
            // later repeats of it are kept.
            seen |= path.equals(r.get("path"));
        }
        return after.toString();
    }

    @Test
    public void guestRegisterShowsTheAccountThenLogsIn() throws Exception {
        String result = guestLogin();
        assertTrue(result, result.startsWith("ok:"));
        assertTrue(sdk().isLoginSuccess());
    }

    @Test
    public void guestRegisterLogsInWhenStorageIsDeniedForGoodOnAnOlderAndroid() throws Exception {
        // Before API 33 the dialog asks for storage; not granted, with no rationale to show, is a
        // permanent denial.
        int sdk = Build.VERSION.SDK_INT;
        // Forces the pre-33 storage branch. The finally block restores the real level so later
        // tests in the same run see it unchanged.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 30);
        try {
            String result = guestLogin();
            assertTrue(result, result != null && result.startsWith("ok:"));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void guestBindsFacebook() throws Exception {
        guestLogin();
        AtomicReference<String> result = new AtomicReference<>();
        sdk().bindAccountThreeGmEnFl(activity, ThreeGmEnFlQuantity.BIND_FB, record(result));
        String bound = await(result);
        assertTrue(bound, bound.startsWith("ok:"));
    }

    @Test
    public void bindIsRefusedForAnAccountThatIsNoVisitor() throws Exception {
        initAndRegister("frank");
        AtomicReference<String> result = new AtomicReference<>();
        sdk().bindAccountThreeGmEnFl(activity, ThreeGmEnFlQuantity.BIND_FB, record(result));
        // A registered account that is not a guest gets failure 10001 from the bind call.
        assertTrue(await(result).startsWith("fail:10001:"));
    }

    @Test
    public void switchAccountLogsInAnotherAccount() throws Exception {
        initAndRegister("gina");
        AtomicReference<String> result = new AtomicReference<>();
        sdk().switchAccountThreeGmEnFl(activity, record(result));
        // The switch opens a register form. Filling it with a new name and clicking id_29 logs
        // that account in, and its name must appear in the result.
        fillRegisterForm("hank");
        view("id_29").performClick();
        String switched = await(result);
        assertTrue(switched, switched.startsWith("ok:") && switched.contains("hank"));
    }
}
