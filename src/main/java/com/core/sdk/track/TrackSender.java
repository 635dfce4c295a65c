/*
 * Starts an order lookup for one session. Each track call builds a fresh sender with its own retry
 * count and main-thread handler. TrackCallback reads and clears that handler to schedule or stop
 * retries.
 */
package com.core.sdk.track;

import android.os.Handler;
import android.os.Looper;

import com.core.sdk.net.params.OrderSearchParams;
import com.pelvelor.gm.en.x.x;

public class TrackSender {
    int retryCount = 0;
    Handler handler;

    private TrackSender() {
        handler = new Handler(Looper.getMainLooper());
    }

    public static void track(String session) {
        new TrackSender().sendTrack(session);
    }

    final void sendTrack(String session) {
        // A null session sends nothing and drops the handler at once.
        if (session == null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
            return;
        }
        OrderSearchParams searchParams = new OrderSearchParams();
        x.http().post(searchParams, new TrackCallback(this, session));
    }
}
