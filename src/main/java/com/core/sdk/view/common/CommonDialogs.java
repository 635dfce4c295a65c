/*
 * Wraps the two dialog classes behind the SDK's callback types: message shortcuts go to
 * ConfirmDialog2 and confirm shortcuts to MessageDialog, each forwarding the dialog's button calls
 * to the caller's callback.
 */
package com.core.sdk.view.common;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;

import com.core.sdk.dialog.ConfirmDialog2;
import com.core.sdk.dialog.MessageDialog;

/** Shortcuts to the message (one button) and confirm (two button) dialogs; the context must be an Activity. */
public class CommonDialogs {

    public static void showMessage(Context context, String message) {
        // A Context that is not an Activity throws ClassCastException here.
        ConfirmDialog2.show((Activity) context, message);
    }

    public static void showMessage(Context context, String message, final CommonDialogCallbacks.SimpleCallback callback) {
        // The single button calls onConfirm.
        ConfirmDialog2.show((Activity) context, message, new ConfirmDialog2.ConfirmCallback() {
            @Override
            public void onConfirm() {
                callback.onConfirm();
            }
        });
    }

    public static void showTip(Activity activity, String message, final CommonDialogCallbacks.SimpleCallback callback) {
        ConfirmDialog2.show(activity, message, new ConfirmDialog2.ConfirmCallback() {
            @Override
            public void onConfirm() {
                // The same single button calls onClose instead, so a SimpleCallback given here
                // must override onClose.
                callback.onClose();
            }
        });
    }

    public static void showConfirmDialog(Activity activity, SpannableString message, final CommonDialogCallbacks.SimpleCallback callback) {
        // The SpannableString is wrapped in a SpannableStringBuilder for MessageDialog; its cancel
        // button reaches no callback.
        MessageDialog.show(activity, new SpannableStringBuilder(message), new MessageDialog.Listener() {
            @Override
            public void onOk() {
                callback.onConfirm();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    public static void showConfirm(Activity activity, String message, boolean cancelable, final DialogCallbacks.ConfirmListener listener) {
        // OK maps to onConfirm and cancel to onCancel.
        MessageDialog.show(activity, message, new MessageDialog.Listener() {
            @Override
            public void onOk() {
                listener.onConfirm();
            }

            @Override
            public void onCancel() {
                listener.onCancel();
            }
        });
    }

    public static void showConfirm(Context context, boolean cancelable, String message, final CommonDialogCallbacks.CancelableCallback callback) {
        // Same mapping as the Activity version, for a CancelableCallback and a Context that must
        // be an Activity.
        MessageDialog.show((Activity) context, message, new MessageDialog.Listener() {
            @Override
            public void onOk() {
                callback.onConfirm();
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }
        });
    }
}
