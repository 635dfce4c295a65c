// Stand-in for the Adjust SDK's Adjust: tracking only writes the event to the log; nothing is
// sent anywhere.
package com.adjust.sdk;

import android.util.Log;

public final class Adjust {

    private Adjust() {
    }

    public static void trackEvent(AdjustEvent event) {
        Log.d("Adjust", "trackEvent " + event.eventToken + " " + event.callbackParameters
                + (event.orderId == null ? "" : " order " + event.orderId));
    }
}
