/*
 * A message dialog with OK and Cancel that cannot be closed by back or an outside touch. The show
 * overloads build it from a plain string, with or without a listener, or from styled text.
 * setupViews picks which text to display and wires each button to call its Listener method, when
 * one is given, and then dismiss.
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

/**
 * 消息弹窗Dialog
 */
public class MessageDialog extends BaseDialog<MessageDialog> {

    private String message;
    /**
     * Set only by the styled-text constructor; it stays null for the string constructors.
     */
    private SpannableStringBuilder spannableMessage;
    private Listener callback;

    private Button okButton;
    private Button cancelButton;
    private TextView messageView;

    private MessageDialog(Activity activity, String message, Listener callback) {
        super(activity, false);
        this.callback = callback;
        this.message = message;
    }

    @Override
    public View createView() {
        View v = LayoutInflater.from(context).inflate(ResUtil.getLayoutID(ResUtils.getInstance().getLayoutStr("l_2"),context), null);
        okButton = v.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_31"),context));
        cancelButton = v.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_32"),context));
        messageView = v.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_33"),context));
        return v;
    }

    @Override
    public void setupViews() {
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onOk();
                }
                // The listener runs first, then the dialog closes.
                dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCancel();
                }
                dismiss();
            }
        });

        // Example: when built from styled text, message is null, so the styled text is shown. When
        // built from an empty string, spannableMessage is null, and setText(null) shows blank
        // text.
        if (TextUtils.isEmpty(message)) {
            messageView.setText(spannableMessage);
        } else {
            messageView.setText(message);
        }
    }

    public static void show(Activity activity, String message, Listener callback) {
        new MessageDialog(activity, message,callback)
                .setConfig(new DialogConfig())
                .setAnimation(new DialogAnimation())
                .setDimmed(true)
                .show();
    }

    private MessageDialog(Activity activity, SpannableStringBuilder message, Listener callback) {
        super(activity, false);
        this.callback = callback;
        this.spannableMessage = message;
    }

    /**
     * Has no listener, so both buttons only dismiss the dialog.
     */
    public static void show(Activity activity, String message) {
        new MessageDialog(activity, message,null)
                .setConfig(new DialogConfig())
                .setAnimation(new DialogAnimation())
                .setDimmed(true)
                .show();
    }

    public static void show(Activity activity, SpannableStringBuilder message, Listener callback) {
        new MessageDialog(activity, message, callback)
                .setConfig(new DialogConfig())
                .setAnimation(new DialogAnimation())
                .setDimmed(true)
                .show();
    }

    public interface Listener {
        void onOk();
        void onCancel();
    }
}
