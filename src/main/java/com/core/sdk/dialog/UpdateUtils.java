/*
 * Static helpers for the update flow: showUpdateDialog builds an UpdateDialog with a default
 * config, animation and dimming and shows it, while installApk, formatSize and getFileName serve
 * that dialog. installApk and getFileName catch their own exceptions and print them instead of
 * throwing.
 */
package com.core.sdk.dialog;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.core.content.FileProvider;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import config.DialogConfig;
import animation.DialogAnimation;

public class UpdateUtils {
    public static void showUpdateDialog(Context context, boolean forceUpdate, String downloadUrl,
                                        String updateMessage, UpdateDialog.UpdateDismissCallback callback) {
        new UpdateDialog(context, forceUpdate, downloadUrl, updateMessage, callback)
                .setConfig(new DialogConfig()).setAnimation(new DialogAnimation())
                .setDimmed(true).show();
    }

    static void installApk(Context context, File file) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority is the package name plus ".fileProvider" and has to match a
            // FileProvider the app declares; if getUriForFile or startActivity throws, the catch
            // below swallows it and no installer opens.
            intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file),
                    "application/vnd.android.package-archive");
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Whole units only, truncated by integer division: 1,572,864 gives "1MB" and 1023 gives
     * "1023B". Below 1 << 30 the (int) casts lose nothing.
     */
    static String formatSize(long size) {
        if (size >= (1 << 30)) {
            return size / (1 << 30) + "GB";
        }
        if (size >= (1 << 20)) {
            return (int) size / (1 << 20) + "MB";
        }
        if (size >= (1 << 10)) {
            return (int) size / (1 << 10) + "KB";
        }
        return (int) size + "B";
    }

    static String getFileName(String url) {
        String result = null;
        // With no "/" at all lastIndexOf returns -1, so the whole url is taken; a url ending in
        // "/" leaves an empty tail.
        String lastString = url.substring(url.lastIndexOf("/") + 1);
        if (!TextUtils.isEmpty(lastString)) {
            try {
                // result stays null if guessFileName throws.
                result = URLUtil.guessFileName(url, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A name built from the current local time plus a fixed suffix.
            result = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date()) + "_tn_update.apk";
        }
        return result;
    }
}
