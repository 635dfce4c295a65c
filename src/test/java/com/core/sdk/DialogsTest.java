/*
 * Opens each SDK screen through the public SDK calls and checks that the expected dialog class
 * becomes the latest dialog and is showing. Some tests then go on to drive that dialog. Server
 * answers are shaped through the backend setters before each call, while the splash test sets
 * static config and init state by reflection. The WebDialog tests reach the WebView inside the
 * dialog and call its clients' callbacks directly, to act out a failed load and a file pick.
 */
package com.core.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.core.sdk.pay.PayDialog;
import com.core.sdk.dialog.MessageDialog;
import com.core.sdk.dialog.SplashDialog;
import com.core.sdk.dialog.WebDialog;
import com.core.sdk.dialog.UpdateDialog;
import com.core.sdk.user.bind.BindChoiceDialog;
import com.core.sdk.user.login.WebViewDialog;
import com.pelvelor.gm.en.ThreeGmEnFlApplication;
import com.pelvelor.gm.en.ThreeGmEnFlMainSDK;
import com.pelvelor.gm.en.ThreeGmEnFlQuantity;
import com.pelvelor.gm.en.main.ThreeGmEnFlPayBean;
import com.pelvelor.gm.en.main.ThreeGmEnFlSubmitData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** The screens the jobs open, each with its layout. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest extends SdkTestBase {

    /**
     * Waits until a dialog of type is the latest one, then fails unless it is also showing. The
     * assertion message names whatever dialog was found.
     */
    private Dialog awaitDialog(Class<?> type) throws InterruptedException {
        waitUntil(() -> type.isInstance(ShadowDialog.getLatestDialog()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(dialog), type.isInstance(dialog) && dialog.isShowing());
        return dialog;
    }

    @Test
    public void updateDialogOpensFromTheInitAnswerAndBackingOutStopsItsDownload() throws Exception {
        // With these update fields in the init answer, init opens the UpdateDialog.
        backend.setInitValue("utype", 2);
        backend.setInitValue("uurl", backend.getBaseUrl() + "/game.apk");
        backend.setInitValue("uct", "new version");
        ThreeGmEnFlMainSDK.getInstance().initThreeGmEnFl(activity, "landscape", record(new AtomicReference<>()));
        Dialog update = awaitDialog(UpdateDialog.class);
        // Update, go on over mobile data, then back out of the optional update while it downloads:
        // the download's end then shows nothing.
        view("id_52").performClick();
        view("id_31").performClick();
        // Cancels while the download runs. The download still reaches the backend, and after a
        // second of looper time no MessageDialog may be showing.
        update.cancel();
        waitUntil(() -> backend.getRequests().toString().contains("path=game.apk"));
        // Gives the download's end time to post anything to the main thread before the check.
        runLooperFor(1000);
        assertFalse(ShadowDialog.getLatestDialog() instanceof MessageDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void splashOpensOnTheFirstInitWhenTheConfigSaysSo() throws Exception {
        // ThreeGmEnFlShowSplash=1 turns the splash on. The config is built through its Properties
        // constructor, made accessible by reflection, and stored in the static field.
        java.util.Properties props = new java.util.Properties();
        props.setProperty("ThreeGmEnFlShowSplash", "1");
        java.lang.reflect.Constructor<ThreeGmEnFlApplication.PlatformConfig> make =
                ThreeGmEnFlApplication.PlatformConfig.class.getDeclaredConstructor(java.util.Properties.class);
        make.setAccessible(true);
        java.lang.reflect.Field config = ThreeGmEnFlApplication.class.getDeclaredField("platformConfig");
        config.setAccessible(true);
        config.set(null, make.newInstance(props));
        java.lang.reflect.Field firstRun = com.core.sdk.flow.InitFlow.class.getDeclaredField("firstRun");
        firstRun.setAccessible(true);
        // Marks init as the first run, since the splash shows only on a first init.
        firstRun.set(null, true);
        ThreeGmEnFlMainSDK.getInstance().initThreeGmEnFl(activity, "landscape", record(new AtomicReference<>()));
        awaitDialog(SplashDialog.class);
    }

    @Test
    public void bindChoiceAndPayDialogsOpen() throws Exception {
        initAndRegister("jill");
        ThreeGmEnFlMainSDK.getInstance().bindAccountThreeGmEnFl(activity, ThreeGmEnFlQuantity.BIND_ALL, record(new AtomicReference<>()));
        awaitDialog(BindChoiceDialog.class).dismiss();

        // Pay tips make the pay call show the PayDialog instead of going on to billing.
        backend.setPayTips("limit reached");
        ThreeGmEnFlMainSDK.getInstance().payThreeGmEnFl(activity, new ThreeGmEnFlPayBean.PayBuilder().payMoney(1f)
                .payOrderId("o1").payGoodsId("gem").build(), record(new AtomicReference<>()));
        awaitDialog(PayDialog.class);
    }

    @Test
    public void protocolWebDialogOpensFromTheLoginDialog() throws Exception {
        init();
        ThreeGmEnFlMainSDK.getInstance().loginThreeGmEnFl(activity, record(new AtomicReference<>()));
        view("id_13").performClick();
        awaitDialog(WebViewDialog.class);
    }

    /** A level-up submit whose answer carries a page URL opens the WebDialog; returns its WebView. */
    private WebView openLevelUpWebDialog(String page) throws Exception {
        // The page gets the account in its query, each value whole.
        initAndRegister("Nina & Co");
        // A level-up event answered with a nurl makes the submit open the WebDialog on that page.
        backend.setEventAnswer("levelup", Collections.singletonMap("nurl", page));
        ThreeGmEnFlMainSDK.getInstance().submitDataThreeGmEnFl(activity, new ThreeGmEnFlSubmitData.SubmitBuilder()
                .submitType(ThreeGmEnFlQuantity.SUBMIT_TYPE_UPGRADE).submitRoleLevel("2").build(),
                record(new AtomicReference<>()));
        awaitDialog(WebDialog.class);
        WebView web = findWebView(view("id_42"));
        // The loaded URL is the page plus a query. Clearing the query must give back the page
        // exactly, and uname must decode to the whole "Nina & Co". That only holds if the & and
        // spaces were encoded and did not split the value.
        Uri loaded = Uri.parse(shadowOf(web).getLastLoadedUrl());
        assertEquals(page, loaded.buildUpon().clearQuery().build().toString());
        assertEquals("Nina & Co", loaded.getQueryParameter("uname"));
        return web;
    }

    @Test
    public void webDialogShowsTheErrorLayoutWhenItsPageFailsToLoad() throws Exception {
        String page = backend.getBaseUrl() + "/event/levelup";
        WebView web = openLevelUpWebDialog(page);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The error layout starts hidden while the page loads normally.
        assertEquals(View.GONE, view("id_87").getVisibility());
        // Calls the client's error callback directly with a main-frame request and a refused
        // connection. The anonymous request and error implement each abstract method of their
        // types.
        shadowOf(web).getWebViewClient().onReceivedError(web, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(page); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        }, new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_CONNECT; }
            public CharSequence getDescription() { return "net::ERR_CONNECTION_REFUSED"; }
        });
        assertEquals(View.VISIBLE, view("id_87").getVisibility());
        // Clicking id_88 in the error layout must close the whole dialog.
        view("id_88").performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void webDialogOpensTheBuiltPageAndHandsAnActivityResultToItsFileChooser() throws Exception {
        WebView web = openLevelUpWebDialog(backend.getBaseUrl() + "/event/levelup");
        AtomicReference<Uri[]> chosen = new AtomicReference<>();
        // Invokes the chrome client's file chooser as a page would. The dialog then starts a
        // chooser activity for result, and the test reads back its request code.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web,
                chosen::set, new WebChromeClient.FileChooserParams() {
                    public int getMode() { return MODE_OPEN; }
                    public String[] getAcceptTypes() { return new String[0]; }
                    public boolean isCaptureEnabled() { return false; }
                    public CharSequence getTitle() { return null; }
                    public String getFilenameHint() { return null; }
                    public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT); }
                });
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        // Passing the result through the SDK's onActivityResult with that request code must reach
        // the chooser callback with the picked URI.
        ThreeGmEnFlMainSDK.getInstance().onActivityResultThreeGmEnFl(activity, chooser.requestCode, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://files/photo.png")));
        // The URI reaches the callback asynchronously, hence the wait before reading it.
        waitUntil(() -> chosen.get() != null);
        assertEquals("content://files/photo.png", chosen.get()[0].toString());
    }

    /**
     * Depth-first search for the first WebView under view, the view itself included, returning
     * null if there is none. A view that is not a ViewGroup fails the loop condition at once.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = findWebView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
