/*
 * Offers a payment choice in a dialog that cannot be cancelled: a store-purchase row, a
 * web-payment row, a cancel row, and an agreement checkbox with a link. createView fills the view
 * fields that setupViews and onClick read, so it has to run before them. The store row hands the
 * stored pay bean to the PayListener. The web row opens PayWebActivity with payUrl as the "webUrl"
 * extra. The agreed flag follows the checkbox and gates every row, and showAgreementDialog sets it
 * back to true.
 */
package com.core.sdk.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.core.sdk.flow.PayFlow;
import com.core.sdk.user.UserAccount;
import com.core.sdk.user.login.WebViewDialog;
import com.core.sdk.view.dialog.BaseDialog;
import com.pelvelor.gm.en.main.ThreeGmEnFlPayBean;
import com.pelvelor.gm.en.x.utils.ResUtils;
import com.pelvelor.gm.en.x.utils.base.ResUtil;

import config.DialogConfig;
import animation.DialogAnimation;

public class PayDialog extends BaseDialog<PayDialog> implements View.OnClickListener {

    /**
     * Starts true to match the checkbox, which setupViews also ticks; while false, every row in
     * onClick opens the agreement instead.
     */
    private boolean agreed = true;
    private RelativeLayout cancelLayout;
    private PayFlow.PayListener payListener;
    private LinearLayout googlePayLayout,webPayLayout,headerLayout;
    private CheckBox agreeCheckBox;
    private TextView agreeLink;
    private ThreeGmEnFlPayBean payBean;
    private WebViewDialog agreementDialog;
    /**
     * Unboxed in setupViews, so it must be non-null when the dialog is set up; false sends the
     * user straight to the web page.
     */
    private Boolean openWebPay;
    private String payUrl;


    /**
     * Keeps the order, URL, flag and listener for the click handlers and the web redirect.
     */
    public PayDialog(Context context, ThreeGmEnFlPayBean payEntity,UserAccount currentUser,String url,Boolean openWebPay, PayFlow.PayListener payListener) {
        super(context);
        this.context = context;
        this.payListener = payListener;
        this.payBean = payEntity;
        this.openWebPay = openWebPay;
        this.payUrl = url;
    }



    @Override
    public View createView() {
        // Layout and view ids are looked up by resource name at runtime; the fields set here are
        // read later by setupViews and onClick.
        View view = LayoutInflater.from(context).inflate(ResUtil.getLayoutID(ResUtils.getInstance().getLayoutStr("l_20"),context), null);
        headerLayout = view.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_104"),context));
        googlePayLayout= view.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_105"),context));
        webPayLayout= view.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_106"),context));
        cancelLayout = view.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_107"),context));
        agreeCheckBox = view.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_108"),context));
        agreeLink = view.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_109"),context));
        return view;
    }


    @Override
    public void setupViews() {
        // Neither back presses nor outside taps close it, so the user leaves through one of the
        // rows or the web redirect below.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        googlePayLayout.setOnClickListener(this);
        webPayLayout.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);
        agreeCheckBox.setChecked(true);
        agreeLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link ticks the box first, so opening the agreement also counts as accepting
                // it.
                agreeCheckBox.setChecked(true);
                showAgreementDialog(1,null);
            }
        });
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                agreed = isChecked;
            }
        });
        headerLayout.setVisibility(View.VISIBLE);
        setGravity(Gravity.CENTER,0,0);
        // A false openWebPay skips the choice: the dialog closes right after setup and the web
        // page opens with payUrl.
        if(!openWebPay){
            dismiss();
            Intent intent= new Intent(context, PayWebActivity.class);
            intent.putExtra("webUrl",payUrl);
            context.startActivity(intent);
        }
    }


    @Override
    public void onClick(View v) {
        // When unchecked, any row, cancel included, opens the agreement instead. showAgreementDialog
        // then sets agreed back to true, so the next tap goes through.
        if (!agreed) {
            showAgreementDialog(1,null);
            return;
        }
        // Rows are matched by view id; the store row reports the bean to the listener before the
        // dialog closes.
        if (v.getId() == googlePayLayout.getId()) {
            payListener.onPayResult(payBean);
            dismiss();

        }else if(v.getId() == webPayLayout.getId()){
            // Clearing the listener means this dialog reports nothing back on the web path;
            // PayWebActivity posts its own event when it is destroyed.
            payListener = null;
            dismiss();
            Intent intent= new Intent(context, PayWebActivity.class);
            intent.putExtra("webUrl",payUrl);
            context.startActivity(intent);
        } else if (v.getId() == cancelLayout.getId()) {
            dismiss();
        }
    }


    //强制按照用户协议
    private void showAgreementDialog(int type, WebViewDialog.DialogCallback callback) {
        // Dismissing an agreement dialog that is already showing keeps at most one on screen.
        if(agreementDialog!=null && agreementDialog.isShowing()){
            agreementDialog.dismiss();
        }
        // The flag is reset without touching the checkbox, so after a tap with the box unchecked,
        // the box can stay unchecked while the rows work again.
        agreed = true;
        agreementDialog = null;
        // The context is cast to Activity here, so a dialog built on a context that is not an
        // Activity throws ClassCastException when the agreement opens.
        agreementDialog = new WebViewDialog((Activity) context,type,callback);
        agreementDialog.setConfig(new DialogConfig()).setAnimation(new DialogAnimation()).setDimmed(true).show();
    }

    /**
     * These two constructors leave the order, URL, flag and listener unset; only the six-argument
     * constructor fills them.
     */
    public PayDialog(Context context, boolean fullscreen) {
        super(context, fullscreen);
    }

    public PayDialog(Context context, boolean fullscreen, boolean canceledOnTouchOutside) {
        super(context, fullscreen, canceledOnTouchOutside);
    }

}
