package com.pelvelor.gm.en.x.utils;

/** Hidden-string look-up. No decoder ships with this build: the text comes back as given. */
public final class EncodeUtils {
    public static String decrypt(String text, String key) {
        return text;
    }
}
