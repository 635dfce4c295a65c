/*
 * Shows a two-button confirmation dialog and reports the user's choice to an optional
 * ConfirmListener. createView inflates a layout and finds both buttons by resource name, then sets
 * how the dialog may be cancelled. setupViews wires click handlers onto those buttons, so it
 * depends on createView having run first; otherwise both button fields are still null. The cancel
 * button and the back press both end in onCancel.
 */
package com.core.sdk.confirm;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.pelvelor.gm.en.x.utils.ResUtils;
import com.pelvelor.gm.en.x.utils.base.ResUtil;
import com.core.sdk.view.dialog.BaseDialog;

public class ConfirmDialog extends BaseDialog<ConfirmDialog> {
    private Button cancelButton;
    private Button confirmButton;
    /**
     * May be null; every callback checks it before calling, so a null listener just closes the
     * dialog silently.
     */
    private ConfirmListener listener;

    public ConfirmDialog(Context mContext,ConfirmListener listener) {
        super(mContext,false);
        this.listener = listener;
    }

    @Override
    public View createView() {
        View view = LayoutInflater.from(context).inflate(ResUtil.getLayoutID(ResUtils.getInstance().getLayoutStr("l_17"), context), null);
        cancelButton = view.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_95"), context));
        confirmButton = view.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_96"), context));
        // Back press cancels the dialog and fires the cancel listener below, while touches outside
        // the dialog are ignored.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if(listener!=null)listener.onCancel();
            }
        });
        return view;
    }

    @Override
    public void setupViews() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null)listener.onCancel();
                // dismiss, unlike cancel, does not fire the OnCancelListener, so onCancel is
                // reported once per click.
                dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null)listener.onConfirm();
                dismiss();
            }
        });
    }

    public interface ConfirmListener{
        void onConfirm();

        void onCancel();
    }
}
