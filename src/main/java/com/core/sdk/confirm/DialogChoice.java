/*
 * Immutable outcome of a dialog, holding one of two codes and built only through the cancel and
 * confirm factories.
 */
package com.core.sdk.confirm;

public class DialogChoice {
    public static final int CONFIRM = 2;
    public static final int CANCEL = 3;
    /**
     * Always CONFIRM or CANCEL, since the constructor is private.
     */
    private int code;

    private DialogChoice(int code) {
        this.code = code;
    }

    public static DialogChoice cancel() {
        return new DialogChoice(CANCEL);
    }

    public static DialogChoice confirm() {
        return new DialogChoice(CONFIRM);
    }

    public int getCode() {
        return code;
    }
}
