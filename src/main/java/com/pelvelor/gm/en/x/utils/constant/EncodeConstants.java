package com.pelvelor.gm.en.x.utils.constant;

/** Key handed to EncodeUtils.decrypt; it has no decoder here. */
public final class EncodeConstants {
    public static String key = "";
}
