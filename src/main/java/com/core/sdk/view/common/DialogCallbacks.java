/*
 * Listener that CommonDialogs.showConfirm calls for the OK and cancel buttons.
 */
package com.core.sdk.view.common;

public class DialogCallbacks {
    public interface ConfirmListener {
        void onConfirm();

        void onCancel();
    }
}
