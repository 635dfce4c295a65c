/*
 * Logs under one tag, joining the arguments with single spaces; null arguments print as "null",
 * and trim drops the trailing space, so calling with no arguments logs an empty message.
 */
package com.pelvelor.gm.en.x.utils;

import android.util.Log;

public final class LogUtils {
    private static final String TAG = "SDS";

    private static String join(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object p : parts) sb.append(p).append(' ');
        return sb.toString().trim();
    }

    public static void d(Object... parts) { Log.d(TAG, join(parts)); }

    public static void i(Object... parts) { Log.i(TAG, join(parts)); }

    public static void e(Object... parts) { Log.e(TAG, join(parts)); }
}
