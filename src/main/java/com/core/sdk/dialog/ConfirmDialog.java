/*
 * A two-button confirmation dialog that cannot be closed by back or an outside touch. Each button
 * calls the matching Listener method, when a listener was given, and then dismisses, so within
 * this class every close comes with a call to onConfirm or onCancel.
 */
package com.core.sdk.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.core.sdk.view.dialog.BaseDialog;
import com.pelvelor.gm.en.x.utils.ResUtils;
import com.pelvelor.gm.en.x.utils.base.ResUtil;

import config.DialogConfig;
import animation.DialogAnimation;

public class ConfirmDialog extends BaseDialog<ConfirmDialog> {
    private Listener callback;

    private Button confirmButton;
    private Button cancelButton;

    private ConfirmDialog(Activity activity, Listener callback) {
        super(activity, false);
        this.callback = callback;
    }

    @Override
    public View createView() {
        // The layout and both button IDs are found by resource names resolved at run time;
        // setupViews relies on these fields having been set here first.
        View v = LayoutInflater.from(context).inflate(ResUtil.getLayoutID(ResUtils.getInstance().getLayoutStr("l_3"),context), null);
        cancelButton = v.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_34"),context));
        confirmButton = v.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_35"),context));
        return v;
    }

    @Override
    public void setupViews() {
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so it is called while the dialog is still
                // showing.
                if (callback != null) {
                    callback.onConfirm();
                }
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

    }

    public static void show(Activity activity, Listener callback) {
        new ConfirmDialog(activity, callback)
                .setConfig(new DialogConfig())
                .setAnimation(new DialogAnimation())
                .setDimmed(true)
                .show();
    }

    public interface Listener {
        void onConfirm();
        void onCancel();
    }
}
