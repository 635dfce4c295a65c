package com.pelvelor.gm.en.md5;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encodes stored values and request payloads. encryptDInfo gives the request field (izXki) in the
 * form the backend reads: Base64 of the payload.
 */
public final class TJEncrypt {
    public static String encryptInfo(String text) {
        if (text == null) return "";
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decryptInfo(String text) {
        if (text == null || text.isEmpty()) return "";
        try {
            return new String(Base64.decode(text, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    public static String encryptDInfo(String key, String iv, String payload) {
        return encryptInfo(payload);
    }
}
