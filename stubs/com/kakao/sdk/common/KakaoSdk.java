// Stand-in for the Kakao SDK's KakaoSdk: keeps the app key given to init. UserApiClient refuses to
// work before init has run.
package com.kakao.sdk.common;

import android.content.Context;

public final class KakaoSdk {

    private static volatile String appKey;

    private KakaoSdk() {
    }

    public static void init(Context context, String appKey) {
        KakaoSdk.appKey = appKey;
    }

    public static String getAppKey() {
        return appKey;
    }
}
