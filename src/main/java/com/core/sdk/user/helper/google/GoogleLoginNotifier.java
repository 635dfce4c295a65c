package com.core.sdk.user.helper.google;

import android.app.Activity;

import com.pelvelor.gm.en.event.Bus;

/**
 * Posts GoogleLoginHelper's failed outcomes on the Bus as ACTION_FAILED results; a cancelled
 * sign-in (result not OK) is one of them.
 */
class GoogleLoginNotifier {

    static void notifyFailed(Activity activity) {
        Bus.getDefault().post(new GoogleLoginResult(GoogleLoginResult.ACTION_FAILED, "google sign-in failed."));
    }

    static void notifyResultNotOk(Activity activity, int requestCode, int resultCode) {
        String msg = resultCode == Activity.RESULT_CANCELED ? "user cancel."
                : "sign-in result not ok, requestCode " + requestCode + ", resultCode " + resultCode;
        Bus.getDefault().post(new GoogleLoginResult(GoogleLoginResult.ACTION_FAILED, msg));
    }
}
