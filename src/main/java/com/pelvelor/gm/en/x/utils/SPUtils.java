/*
 * Wraps one SharedPreferences file, named per instance. Every call asks the context Utils holds
 * for the file again, so no file handle is kept between calls. Writes use apply, except for the
 * boolean overload whose isCommit asks for commit. Reads fall back to fixed defaults when a key is
 * missing.
 */
package com.pelvelor.gm.en.x.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** SharedPreferences by file name; opened on first use, after Utils.init. */
public final class SPUtils {
    private final String name;

    private SPUtils(String name) { this.name = name; }

    /**
     * Callers that give no name all share the "spUtils" file.
     */
    public static SPUtils getInstance() { return getInstance("spUtils"); }

    public static SPUtils getInstance(String name) { return new SPUtils(name); }

    private SharedPreferences sp() {
        return Utils.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * apply updates memory at once and writes to disk later, so a read straight after sees the new
     * value, but a process kill may lose it.
     */
    public void put(String key, String value) { sp().edit().putString(key, value).apply(); }

    public void put(String key, int value) { sp().edit().putInt(key, value).apply(); }

    public void put(String key, boolean value) { sp().edit().putBoolean(key, value).apply(); }

    /** isCommit true writes at once (commit), false in the background (apply). */
    public void put(String key, boolean value, boolean isCommit) {
        SharedPreferences.Editor editor = sp().edit().putBoolean(key, value);
        if (isCommit) editor.commit(); else editor.apply();
    }

    /**
     * A missing key reads as "" here, -1 from getInt and false from getBoolean, so a stored -1 or
     * false can't be told apart from an absent key.
     */
    public String getString(String key) { return sp().getString(key, ""); }

    public String getString(String key, String def) { return sp().getString(key, def); }

    public int getInt(String key) { return sp().getInt(key, -1); }

    public boolean getBoolean(String key) { return sp().getBoolean(key, false); }

    public boolean getBoolean(String key, boolean def) { return sp().getBoolean(key, def); }
}
