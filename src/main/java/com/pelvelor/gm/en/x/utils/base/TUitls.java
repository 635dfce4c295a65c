package com.pelvelor.gm.en.x.utils.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.NetworkInfo;

import com.pelvelor.gm.en.x.utils.NetworkUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/** Assets and network-type helpers. */
public final class TUitls {
    /** The assets file as Properties, or null when it can't be read. */
    public static Properties readAssetsConfig(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            Properties properties = new Properties();
            properties.load(in);
            return properties;
        } catch (IOException e) {
            return null;
        }
    }

    /** The assets image, or null when it is missing. */
    public static Bitmap getImageFromAssetsFile(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    /** "WIFI", "MOBILE", or "NONE" without a network. */
    public static String getNetWorkTypeName() {
        NetworkInfo info = NetworkUtils.getActiveInfo();
        if (info == null || !info.isConnected()) return "NONE";
        return info.getType() == android.net.ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
    }
}
