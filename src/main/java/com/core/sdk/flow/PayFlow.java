/*
 * Drives a purchase. It posts the pay bean with the current user, stores the returned order id and
 * amount in SdkStore and in the bean, and reports the order through SubmitManager. It then
 * branches on the response code to show an error, open a PayDialog, or pass the bean straight to
 * the PayListener. Failures are posted as PayEvent.fail on the event bus, some after a dialog.
 * payDialog holds at most one dialog and is closed whenever a response or an error arrives.
 */
package com.core.sdk.flow;

import events.PayEvent;
import response.ResponseData;
import exceptions.ApiException;
import exceptions.PayException;
import config.DialogConfig;
import animation.DialogAnimation;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.core.sdk.SdkFacade;
import com.core.sdk.SdkStore;
import com.core.sdk.dialog.ConfirmDialog2;
import com.core.sdk.net.params.PayParams;
import com.core.sdk.pay.PayDialog;
import com.core.sdk.submit.SubmitManager;
import com.core.sdk.view.common.CommonDialogCallbacks;
import com.core.sdk.view.common.CommonDialogs;
import com.core.sdk.view.common.DialogCallbacks;
import com.pelvelor.gm.en.event.Bus;
import com.pelvelor.gm.en.main.ThreeGmEnFlPayBean;
import com.pelvelor.gm.en.x.common.Callback;
import com.pelvelor.gm.en.x.x;

import org.json.JSONException;
import org.json.JSONObject;

public class PayFlow {
    private Activity activity;
    private ThreeGmEnFlPayBean payBean;
    private PayListener payCallback;
    private PayDialog payDialog;
    private String tips;

    /**
     * Debounce stamp: a request within 1000 ms of the previous one is dropped silently, and the
     * listener gets no call for it.
     */
    private long lastRequestTime = 0;

    public void startPay(Activity activity, ThreeGmEnFlPayBean payBean, PayListener callback) {
        this.activity = activity;
        this.payBean = payBean;
        this.payCallback = callback;
        requestPay(payBean);
    }

    private void requestPay(ThreeGmEnFlPayBean payBean) {
        // Example: a second tap 600 ms after the first returns here; a tap at 1200 ms goes through
        // and resets the stamp.
        if (System.currentTimeMillis() - lastRequestTime < 1000) {
            return;
        }
        lastRequestTime = System.currentTimeMillis();

        PayParams payParams = new PayParams(payBean, SdkStore.getCurrentUser());
        x.http().post(payParams, new Callback.CommonCallback<ResponseData>() {
            @Override
            public void onSuccess(ResponseData res) {
                PayFlow.this.onPayResponse(res);
            }

            @Override
            public void onError(Throwable tx, boolean isOnCallback) {
                PayFlow.this.onPayError(tx);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });

    }

    private void onPayResponse(ResponseData res) {
        dismissPayDialog();

        try {
            // moid and money are read before the switch, so every response must carry them; a
            // missing one throws and posts 10004. submitPay also runs for every code that reaches
            // the switch, including the error codes.
            JSONObject data = new JSONObject(res.data);
            Log.e("TAG", "dealReqSuccess: " + data.toString());
            String moid = data.getString("moid");
            SdkStore.setMoid(moid);
            String money = data.getString("money");
            SdkStore.setMoney(money);
            payBean.setPayMoid(moid);
            payBean.setPayMMoney(money);
            SubmitManager.getInstance().submitPay();
            // Codes 0 and 2 post failures and show a notice. For -1, a PayDialog opens only when
            // tips is non-empty: data code 1 (the default) passes false and 0 passes true, while
            // other codes show nothing. Any other res.code goes straight to onPayResult.
            switch (res.code) {
                case 0: // 网络异常
                    Bus.getDefault().post(PayEvent.fail(10002, "網絡異常，請檢查."));
                    ConfirmDialog2.show(activity, "Please check the network.");
                    break;
                case -1:
                    SdkStore.setPayDialogMode(true);
                    if (data.has("tips")) {
                        tips = data.getString("tips");
                        int code = 1;
                        if (data.has("code")) {
                            code = data.getInt("code");
                        }
                        if (!TextUtils.isEmpty(tips)) {
                            if (code == 1) {
                                showPayDialog(false);
                            }
                            if (code == 0) {
                                showPayDialog(true);
                            }
                        }
                    }
                    break;
                case 2: //未绑定账号
                    Bus.getDefault().post(PayEvent.fail(10006, "請綁定賬號"));
                    ConfirmDialog2.show(activity, "Please bind account.");
                    break;
                default:
                    SdkStore.setPayDialogMode(false);
                    payCallback.onPayResult(payBean);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Bus.getDefault().post(PayEvent.fail(10004, "MPay parser data error."));
        }
    }


    private void onPayError(Throwable tx) {
        dismissPayDialog();

        // A PayException posts 10001 right away, and its confirm dialog's OK calls
        // SdkFacade.bindAll. An ApiException posts 10001 only after its tip closes. Anything that
        // is not an ApiException falls through to post 10002 with the raw message.
        if (tx instanceof PayException) {
            PayException pe = (PayException) tx;
            CommonDialogs.showConfirm(SdkFacade.getActivity(), pe.getErrorMessage(), true, new DialogCallbacks.ConfirmListener() {
                @Override
                public void onConfirm() {
                    SdkFacade.bindAll();
                }

                @Override
                public void onCancel() {

                }
            });
            Bus.getDefault().post(PayEvent.fail(10001, pe.getErrorMessage()));
        }
        if (tx instanceof ApiException) {
            CommonDialogs.showTip(SdkFacade.getActivity(), ((ApiException) tx).getErrorMessage(), new CommonDialogCallbacks.SimpleCallback() {
                @Override
                public void onClose() {
                    Bus.getDefault().post(PayEvent.fail(10001, ((ApiException) tx).getErrorMessage()));
                }
            });
            return;
        }
        Bus.getDefault().post(PayEvent.fail(10002, tx.getMessage()));

    }

    /**
     * Any open pay dialog is replaced. The tips from the latest -1 response and openWebPay are
     * passed to the new PayDialog, together with the listener.
     */
    private void showPayDialog(Boolean openWebPay) {
        if (payDialog != null && payDialog.isShowing()) payDialog.dismiss();
        payDialog = null;
        payDialog = new PayDialog(activity, payBean, SdkStore.getCurrentUser(), tips, openWebPay, payCallback);
        payDialog
                .setConfig(new DialogConfig())
                .setAnimation(new DialogAnimation())
                .setDimmed(true)
                .show();

    }

    private void dismissPayDialog() {
        if (payDialog != null && payDialog.isShowing()) payDialog.dismiss();
        payDialog = null;
    }

    /**
     * Receives the bean with moid and money already filled in. It is called directly for unlisted
     * response codes, and the listener is also handed to PayDialog.
     */
    public interface PayListener {
        void onPayResult(ThreeGmEnFlPayBean bean);
    }
}
