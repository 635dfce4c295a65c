package com.core.sdk.view.common;

public class CommonDialogCallbacks {
    /** One-button dialogs: override the call the dialog makes (onConfirm or onClose). */
    public static abstract class SimpleCallback {
        public void onConfirm() {
        }

        public void onClose() {
        }
    }

    public interface CancelableCallback {
        void onConfirm();

        void onCancel();
    }
}
