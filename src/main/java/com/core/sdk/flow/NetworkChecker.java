/*
 * Calls onSuccess at once when connected; otherwise it shows a network-error tip, checks once more
 * when the tip closes, and calls onSuccess or onDisconnected.
 */
package com.core.sdk.flow;

import android.app.Activity;

import com.core.sdk.view.common.CommonDialogCallbacks;
import com.core.sdk.view.common.CommonDialogs;
import com.pelvelor.gm.en.x.utils.NetworkUtils;

public class NetworkChecker {

    public static void checkNetwork(Activity activity, NetworkCallback callback) {
        if (NetworkUtils.isConnected()) {
            callback.onSuccess();
            return;
        }

        CommonDialogs.showTip(activity, "网络异常，请检查网络设置！", new CommonDialogCallbacks.SimpleCallback() {
            @Override
            public void onClose() {
                // There is only this one recheck; the caller decides whether to try again after
                // onDisconnected.
                if (NetworkUtils.isConnected()) {
                    callback.onSuccess();
                } else {
                    callback.onDisconnected();
                }
            }
        });
    }

    public interface NetworkCallback {
        void onSuccess();

        void onDisconnected();
    }
}
