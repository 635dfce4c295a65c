/*
 * Reads a package's installed version name through the context Utils holds; an unknown package and
 * a null versionName both give "".
 */
package com.pelvelor.gm.en.x.utils;

import android.content.pm.PackageManager;

public final class AppUtils {
    public static String getAppVersionName(String packageName) {
        try {
            String name = Utils.getContext().getPackageManager().getPackageInfo(packageName, 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
