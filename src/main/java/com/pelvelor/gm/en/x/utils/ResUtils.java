package com.pelvelor.gm.en.x.utils;

/** Maps a resource key to its resource name: every resource is named by its key. */
public final class ResUtils {
    private static final ResUtils INSTANCE = new ResUtils();

    public static ResUtils getInstance() { return INSTANCE; }

    public String getStr(String key) { return key; }

    public String getLayoutStr(String key) { return key; }

    public String getIdStr(String key) { return key; }

    public String getIconStr(String key) { return key; }
}
