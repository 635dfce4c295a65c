package com.pelvelor.gm.en.x.utils;

import com.pelvelor.gm.en.x.common.util.MD5;

public final class EncryptUtils {
    /** Lower-case hex MD5 of the text. */
    public static String encryptMD5ToString(String text) {
        return MD5.md5(text);
    }
}
