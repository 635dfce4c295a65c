/*
 * Resends the lookup through the callback's own sender and session, so the retry count carries
 * over.
 */
package com.core.sdk.track;

class RetryRunnable implements Runnable {
    final TrackCallback callback;

    RetryRunnable(TrackCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.sender.sendTrack(callback.session);
    }
}
