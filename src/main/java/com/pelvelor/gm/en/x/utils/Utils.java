/*
 * Keeps one process-wide context for the utility classes; getContext returns null until init has
 * run.
 */
package com.pelvelor.gm.en.x.utils;

import android.app.Application;
import android.content.Context;

import java.util.Locale;

/** Holds the application context for the SDK's utilities. */
public final class Utils {
    private static Context context;

    public static void init(Context ctx) {
        // Keeps the application context, so a passed Activity is not held; when that is null, ctx
        // itself is stored.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }

    public static String getSystemLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
