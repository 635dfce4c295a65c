/*
 * Measures named intervals in milliseconds and logs each one when stopped, at a level chosen by
 * its length. start records a nanoTime per flag and stop removes it, so a stop with no matching
 * start does nothing.
 */
package com.pelvelor.gm.en.event;

import android.util.Log;

import java.util.HashMap;

class TimingTracker {
  private static final String TAG = "b";

  private String name;
  private HashMap<String, Long> startTimes;

  public TimingTracker(String name) {
    this.name = name;
    this.startTimes = new HashMap<String, Long>();
  }

  public void start(String flag) {
    startTimes.put(flag, System.nanoTime());
  }

  public void stop(String flag) {
    Long startTime = startTimes.remove(flag);
    if (startTime != null) {
      // Integer division truncates, so 2.9 ms counts as 2. Over 100 ms logs a warning, over 20
      // info and over 2 debug; for example 150 gives warn and 2 logs nothing.
      long diff = (System.nanoTime() - startTime) / 1000000L;
      String msg = name + " " + flag + " elapsed time: " + diff + "ms";
      if (diff > 100L) {
        Log.w(TAG, msg);
      } else if (diff > 20L) {
        Log.i(TAG, msg);
      } else if (diff > 2L) {
        Log.d(TAG, msg);
      }
    }
  }
}
