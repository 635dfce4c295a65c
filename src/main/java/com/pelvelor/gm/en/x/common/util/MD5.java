/*
 * Computes an MD5 digest of a string's UTF-8 bytes and writes it as 32 lower-case hex digits.
 */
package com.pelvelor.gm.en.x.common.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class MD5 {
    private MD5() {
    }

    /** Lower-case hex MD5 of the UTF-8 bytes of the text. */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // The mask gives 0..255, so each byte prints as exactly two digits: -1 becomes 255
                // and prints as ff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5; this line only turns the checked exception
            // into an unchecked one.
            throw new IllegalStateException(e);
        }
    }
}
