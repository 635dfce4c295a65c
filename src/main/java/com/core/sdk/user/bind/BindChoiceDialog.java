/*
 * Lets the user choose which provider an AccountBinder should bind. createView inflates the layout
 * and looks up the option views, and setupViews wires them to onClick. Each provider click sets
 * AccountBinder.bindType and then calls the matching bind method on the binder.
 */
package com.core.sdk.user.bind;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.core.sdk.view.dialog.BaseDialog;
import com.pelvelor.gm.en.ThreeGmEnFlQuantity;
import com.pelvelor.gm.en.x.utils.ResUtils;
import com.pelvelor.gm.en.x.utils.base.ResUtil;

public class BindChoiceDialog extends BaseDialog<BindChoiceDialog> implements
        View.OnClickListener {

    private LinearLayout fbLayout;
    private LinearLayout twLayout;
    private LinearLayout gpLayout;
    private RelativeLayout closeLayout;

    /**
     * Binder that receives the choice. dismiss clears it, so clicks after closing reach no binder.
     */
    private AccountBinder listener;

    public BindChoiceDialog(Activity context, AccountBinder listener) {
        super(context, false);
        this.listener = listener;
    }

    @Override
    public View createView() {
        // The layout and view ids are resolved by name at runtime through ResUtil. These lookups
        // fill the fields that setupViews and onClick use.
        View view = LayoutInflater.from(mContext).inflate(ResUtil.getLayoutID(ResUtils.getInstance().getLayoutStr("l_11"),mContext), null);
        fbLayout = view.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_69"), mContext));
        twLayout = view.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_70"), mContext));
        gpLayout = view.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_71"), mContext));
        closeLayout = view.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_72"), mContext));
        return view;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        listener = null;
    }

    @Override
    public void setupViews() {
        // Touching outside does not close the dialog, but the back key still cancels it.
        setCanceledOnTouchOutside(false); // 外部点击取消
        setCancelable(true);
        fbLayout.setOnClickListener(this);
        twLayout.setOnClickListener(this);
        gpLayout.setOnClickListener(this);
        closeLayout.setOnClickListener(this);

        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Views are matched by id. Each provider branch checks listener first because dismiss may
        // have cleared it. Setting bindType before the call lets AccountBinder.onBindError choose
        // its message.
        if (v.getId() == fbLayout.getId()) {
            if (listener != null) {
                AccountBinder.bindType = ThreeGmEnFlQuantity.BIND_FB;
                listener.bindFacebook();
            }
        } else if (v.getId() == gpLayout.getId()) {
            if (listener != null) {
                AccountBinder.bindType = ThreeGmEnFlQuantity.BIND_GP;
                listener.bindGoogle();
            }
        } else if (v.getId() == closeLayout.getId()) {
            // Close only dismisses the dialog, and no result event is posted.
            dismiss();
        }
    }
}
