/*
 * Returns device identifiers: one fixed value and one read from settings.
 */
package com.pelvelor.gm.en.x.utils.base;

import android.content.Context;
import android.provider.Settings;

/** Device identifiers an app may read without privileged permissions. */
public final class Dev {
    /**
     * Returns the same constant for every context; the argument is not used.
     */
    public static String getMacAddress(Context context) {
        return "02:00:00:00:00:00";
    }

    public static String getPhoneIMEI(Context context) {
        // ANDROID_ID from secure settings; null becomes "".
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
