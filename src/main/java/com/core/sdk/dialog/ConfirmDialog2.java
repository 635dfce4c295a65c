/*
 * Shows a modal one-button confirmation whose layout, button and text view are looked up through
 * ResUtils and ResUtil by key. Each static show overload builds the dialog from either a plain
 * String or a SpannableStringBuilder, applies a fresh DialogConfig and DialogAnimation with
 * dimming, and shows it. createView fills the button and text fields that setupViews then wires,
 * so createView has to run first. Pressing the button is the only way the dialog's own code closes
 * it, since back presses and outside touches are disabled.
 */
package com.core.sdk.dialog;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.core.sdk.view.dialog.BaseDialog;
import com.pelvelor.gm.en.x.utils.ResUtils;
import com.pelvelor.gm.en.x.utils.base.ResUtil;

import config.DialogConfig;
import animation.DialogAnimation;

public class ConfirmDialog2 extends BaseDialog<ConfirmDialog2> {

    public interface ConfirmCallback {
        void onConfirm();
    }

    private ConfirmCallback callback;
    private Button confirmButton;
    private String message;
    private TextView messageView;

    /**
     * Set only by the spannable constructor; it stays null when the String constructor is used.
     */
    private SpannableStringBuilder spannedMessage;

    private ConfirmDialog2(Activity activity, String message, ConfirmCallback callback) {
        super(activity, false);
        this.callback = callback;
        this.message = message;
    }

    private ConfirmDialog2(Activity activity, SpannableStringBuilder spannedMessage, ConfirmCallback callback) {
        super(activity, false);
        this.callback = callback;
        this.spannedMessage = spannedMessage;
    }

    @Override
    public View createView() {
        View view = LayoutInflater.from(context).inflate(
                ResUtil.getLayoutID(ResUtils.getInstance().getLayoutStr("l_4"), context), null);
        confirmButton = view.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_36"), context));
        messageView = view.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_37"), context));
        return view;
    }

    @Override
    public void setupViews() {
        // Both are off, so the dialog cannot be closed without going through the button and its
        // callback.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, while the dialog is still showing; with a null
                // callback the button only closes the dialog.
                if (callback != null) {
                    callback.onConfirm();
                }
                dismiss();
            }
        });
        // If the String constructor got an empty or null message, this branch shows
        // spannedMessage, which is null in that case, so the text view shows no text.
        if (TextUtils.isEmpty(message)) {
            messageView.setText(spannedMessage);
        } else {
            messageView.setText(message);
        }
    }

    public static void show(Activity activity, String message, ConfirmCallback callback) {
        new ConfirmDialog2(activity, message, callback).setConfig(new DialogConfig())
                .setAnimation(new DialogAnimation()).setDimmed(true).show();
    }

    /**
     * Same as the three-argument String form with no callback, so confirming only closes the
     * dialog.
     */
    public static void show(Activity activity, String message) {
        new ConfirmDialog2(activity, message, null).setConfig(new DialogConfig())
                .setAnimation(new DialogAnimation()).setDimmed(true).show();
    }

    public static void show(Activity activity, SpannableStringBuilder message, ConfirmCallback callback) {
        new ConfirmDialog2(activity, message, callback).setConfig(new DialogConfig())
                .setAnimation(new DialogAnimation()).setDimmed(true).show();
    }
}
