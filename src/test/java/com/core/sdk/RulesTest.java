/*
 * Robolectric tests of three SDK rules: Bus delivery by event type and mode, refusing calls made
 * before init, and ThreeGmEnFlSDKConfig.init rejecting an sdk.ini that lacks a key. Each test
 * starts from the state SdkTestBase resets, with no SDK instance and an empty default bus.
 */
package com.core.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.os.Looper;

import com.pelvelor.gm.en.ThreeGmEnFlMainSDK;
import com.pelvelor.gm.en.config.ThreeGmEnFlSDKConfig;
import com.pelvelor.gm.en.event.Bus;
import com.pelvelor.gm.en.event.annotation.BusReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class RulesTest extends SdkTestBase {

    /**
     * Records the thread that runs each handler. Only String events match onMain and onThread, so
     * a null in other shows the Integer handler was skipped for a String post.
     */
    public static class Receiver {
        final AtomicReference<Thread> main = new AtomicReference<>();
        final AtomicReference<Thread> background = new AtomicReference<>();
        final AtomicReference<String> other = new AtomicReference<>();

        @BusReceiver(mode = Bus.EventMode.Main)
        public void onMain(String event) {
            main.set(Thread.currentThread());
        }

        @BusReceiver(mode = Bus.EventMode.Thread)
        public void onThread(String event) {
            background.set(Thread.currentThread());
        }

        @BusReceiver
        public void onOther(Integer event) {
            other.set("int");
        }
    }

    @Test
    public void busDeliversByEventTypeOnTheSchedulersThread() throws Exception {
        Receiver receiver = new Receiver();
        Bus.getDefault().register(receiver);
        Bus.getDefault().post("hello");
        // Main mode must run on the main looper's thread, and Thread mode on some other thread;
        // await polls because that delivery arrives later.
        assertEquals(Looper.getMainLooper().getThread(), await(receiver.main));
        assertNotEquals(Looper.getMainLooper().getThread(), await(receiver.background));
        assertNull(receiver.other.get());

        // After unregister, main is cleared and a new event posted; idling the main looper runs
        // any queued Main delivery, so null means none was queued.
        Bus.getDefault().unregister(receiver);
        receiver.main.set(null);
        Bus.getDefault().post("again");
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertNull(receiver.main.get());
    }

    @Test
    public void jobsBeforeInitFailWithNotInitialised() throws Exception {
        AtomicReference<String> login = new AtomicReference<>();
        ThreeGmEnFlMainSDK.getInstance().loginThreeGmEnFl(activity, record(login));
        // init() is never called here. Login and bind both fail with the same code and text.
        assertEquals("fail:10005:sdk not initial.", await(login));
        AtomicReference<String> bind = new AtomicReference<>();
        ThreeGmEnFlMainSDK.getInstance().bindAccountThreeGmEnFl(activity, "fb", record(bind));
        assertEquals("fail:10005:sdk not initial.", await(bind));
    }

    @Test
    public void sdkIniMissingAKeyThrows() throws Exception {
        File apk = File.createTempFile("assets", ".apk");
        apk.deleteOnExit();
        // Writes a one-entry zip that AssetManager can load as an asset path; its sdk.ini has two
        // keys, and the error must name ptId.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/core/sdk.ini"));
            zip.write("ThreeGmEnFlAppId=1001\nThreeGmEnFlRefer=test\n".getBytes(StandardCharsets.UTF_8));
        }
        AssetManager assets = new AssetManager();
        assets.addAssetPath(apk.getPath());
        // getAssets is overridden so init reads the zip's sdk.ini rather than the app's assets.
        ContextWrapper context = new ContextWrapper(activity) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
        RuntimeException e = assertThrows(RuntimeException.class, () -> ThreeGmEnFlSDKConfig.init(context));
        // The message is passed to assertTrue too, so a failure shows what init reported.
        assertTrue(e.getMessage(), e.getMessage().contains("ptId"));
    }
}
