// Stand-in for the Kakao SDK's Utility: getKeyHash gives the Base64 SHA-1 hash of the app's first
// signing certificate, or "" when the package carries no signature.
package com.kakao.sdk.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Utility {

    public static final Utility INSTANCE = new Utility();

    private Utility() {
    }

    public String getKeyHash(Context context) throws PackageManager.NameNotFoundException, NoSuchAlgorithmException {
        PackageInfo info = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
        if (info.signatures == null || info.signatures.length == 0) {
            return "";
        }
        MessageDigest md = MessageDigest.getInstance("SHA");
        md.update(info.signatures[0].toByteArray());
        return Base64.encodeToString(md.digest(), Base64.NO_WRAP);
    }
}
