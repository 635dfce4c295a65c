package logging;

import android.util.Log;

/** Writes the SDK's log lines under one tag. */
public class Logger {
    private final String tag;

    Logger(String tag) {
        this.tag = tag;
    }

    public void e(String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
