package com.pelvelor.gm.en.x.utils;

import java.security.MessageDigest;

public final class EncryptUtils {
    /** Lower-case hex MD5 of the text. */
    public static String encryptMD5ToString(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
