package com.core.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.os.Looper;

import com.pelvelor.gm.en.ThreeGmEnFlMainSDK;
import com.pelvelor.gm.en.event.Bus;
import com.pelvelor.gm.en.event.annotation.BusReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class RulesTest extends SdkTestBase {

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
        assertEquals(Looper.getMainLooper().getThread(), await(receiver.main));
        assertNotEquals(Looper.getMainLooper().getThread(), await(receiver.background));
        assertNull(receiver.other.get());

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
        assertEquals("fail:10005:sdk not initial.", await(login));
        AtomicReference<String> bind = new AtomicReference<>();
        ThreeGmEnFlMainSDK.getInstance().bindAccountThreeGmEnFl(activity, "fb", record(bind));
        assertEquals("fail:10005:sdk not initial.", await(bind));
    }
}
