/*
 * Reports game progress to the server and to Adjust, then posts an SdkResult on the Bus so
 * listeners learn whether the submission worked. submitRoleInfo sends role data and tracks a
 * create-role event first when the submission is a creation. Its reply may carry a package name,
 * which opens a store page, or a URL, which opens a WebDialog. submitByType and submitPay send a
 * statistics request and track the matching Adjust event only when the server answers code 1 with
 * push "1". The singleton keeps the one WebDialog shown at a time.
 */
package com.core.sdk.submit;

import events.SdkResult;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.core.sdk.SdkFacade;
import com.core.sdk.SdkStore;
import com.core.sdk.dialog.WebDialog;
import com.core.sdk.net.params.EventParams;
import com.core.sdk.net.params.RequestUrlUtils;
import com.core.sdk.net.params.ThirdStatisticsParams;
import com.facebook.appevents.AppEventsLogger;
import com.pelvelor.gm.en.ThreeGmEnFlQuantity;
import com.pelvelor.gm.en.event.Bus;
import com.pelvelor.gm.en.main.ThreeGmEnFlSubmitData;
import com.pelvelor.gm.en.x.common.Callback;
import com.pelvelor.gm.en.x.x;

import response.ResponseData;

import java.math.BigDecimal;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交数据管理器
 */
public class SubmitManager {
    /**
     * Dialog from the latest role-info reply, kept so the next reply can close it before opening
     * its own.
     */
    private WebDialog dialog;
    private AppEventsLogger facebookLogger;
    private AdjustEvent adjustEvent;

    /**
     * The holder class is loaded only on the first getInstance call, so the instance is built
     * lazily, and the JVM's class initialisation makes that build happen once.
     */
    private static class SingletonHolder {
        private static final SubmitManager INSTANCE = new SubmitManager();
    }

    private SubmitManager() {
    }


    public static SubmitManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 提交角色信息
     */
    public void submitRoleInfo(final ThreeGmEnFlSubmitData data) {
        // Objects.equals accepts a null submit type. The create event is tracked before the
        // request is sent, so it is reported even if the request later fails.
        if (Objects.equals(data.getSubmitType(), ThreeGmEnFlQuantity.SUBMIT_TYPE_CREATE)) {
            logCreateEvent();
        }
        EventParams params = new EventParams(data);
        x.http().post(params, new Callback.CommonCallback<ResponseData>() {
            @Override
            public void onSuccess(ResponseData result) {
                // Text that is not a JSON object throws JSONException, which skips both the pkg
                // and the nurl handling and falls through to the code check below.
                String data = result.data;
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // This branch does not return, so one reply can carry both a pkg and a nurl,
                    // and both will act.
                    if (jsonObject.has("pkg")) {
                        String pkg = jsonObject.getString("pkg");
                        // 跳转到应用市场，没有市场应用时打开网页版
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
                            SdkFacade.getActivity().startActivity(intent);
                        } catch (ActivityNotFoundException anfe) {
                            SdkFacade.getActivity().startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
                        }
                    }

                    System.out.println("data =" + data);
                    if (jsonObject.has("nurl")) {
                        String url = jsonObject.getString("nurl");
                        // An empty result from buildUrl skips the dialog entirely, and the reply
                        // then ends with the code check like any other.
                        String dealUrl = RequestUrlUtils.buildUrl(url, true);
                        if (!TextUtils.isEmpty(dealUrl)) {
                            // Closing the previous dialog first keeps at most one WebDialog on
                            // screen.
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            dialog = null;
                            dialog = new WebDialog(SdkFacade.getActivity(), dealUrl, new WebDialog.CloseCallback() {
                                @Override
                                public void onClose() {
                                }
                            });
                            dialog.show();
                            // Returning here means no SdkResult is posted for a submission whose
                            // reply opened a web dialog.
                            return;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Code 0 counts as failure with error 10001. Any other code counts as success,
                // even when the JSON step above threw. For example, a reply with code 2 and data
                // "{}" posts success.
                if (result.code == 0) {
                    Bus.getDefault().post(SdkResult.fail(10001, "result data is null."));
                } else {
                    Bus.getDefault().post(SdkResult.success());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Transport or parsing errors reported to this callback post failure code 2.
                Bus.getDefault().post(SdkResult.fail(2, "submit fail"));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 统计接口，【注册，登录，支付，激活】
     */
    public void submitByType(final String type, final String userId) {
        ThirdStatisticsParams params = new ThirdStatisticsParams(type);
        x.http().post(params, new Callback.CommonCallback<ResponseData>() {
            @Override
            public void onSuccess(ResponseData result) {
                // Code 0 posts failure and stops. Code 1 may forward the event to Adjust. Any
                // other non-zero code skips forwarding but still posts success at the end.
                if (result.code == 0) {
                    Bus.getDefault().post(SdkResult.fail(10001, "result data is null."));
                    return;
                }
                String data = result.data;
                if (result.code == 1) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String push = jsonObject.optString("push");
                        // optString returns an empty string when push is absent, so a reply
                        // without push forwards nothing.
                        if ("1".equals(push)) {  //1负责转发，0不转发
                            if (type.equals(ThreeGmEnFlQuantity.SUBMIT_TYPE_LOGIN)) {
                                Log.e("TAG", "onSuccess:doRdSubmit->登录事件 ");
                                logLoginEvent();
                            } else if (type.equals(ThreeGmEnFlQuantity.SUBMIT_TYPE_REG)) {
                                logRegisterEvent();
                                Log.e("TAG", "onSuccess:doRdSubmit->注册事件 ");
                            } else if (type.equals(ThreeGmEnFlQuantity.SUBMIT_TYPE_PAY)) {
                                Log.e("TAG", "onSuccess:doRdSubmit->支付事件 ");
                                logPayEvent();
                            } else if (type.equals(ThreeGmEnFlQuantity.SUBMIT_TYPE_ACTIVE)) {
                            }
                        }
                    } catch (JSONException e) {
                        // A malformed reply only skips forwarding; success is still posted below.
                        e.printStackTrace();
                    }

                }

                Bus.getDefault().post(SdkResult.success());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Bus.getDefault().post(SdkResult.fail(2, "third-party submit fail"));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Follows the same code 0, code 1 and push rules as submitByType with the pay type fixed, but
     * tracks the pay event itself instead of calling a log method.
     */
    public void submitPay() {
        ThirdStatisticsParams params = new ThirdStatisticsParams(ThreeGmEnFlQuantity.SUBMIT_TYPE_PAY);
        x.http().post(params, new Callback.CommonCallback<ResponseData>() {
            @Override
            public void onSuccess(ResponseData result) {
                if (result.code == 0) {
                    Bus.getDefault().post(SdkResult.fail(10001, "result data is null."));
                    return;
                }
                String data = result.data;
                if (result.code == 1) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String push = jsonObject.optString("push");
                        if ("1".equals(push)) {  //1负责转发，0不转发
                            // SdkStore.getMoney() holds the order's money; one that is no decimal
                            // number skips the event.
                            BigDecimal payMoney = new BigDecimal(SdkStore.getMoney());
                            AdjustEvent payEvent = new AdjustEvent("7ddgsu");
                            Adjust.trackEvent(payEvent);
                        }
                    } catch (JSONException | NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                // Success is posted whether or not the pay event was tracked.
                Bus.getDefault().post(SdkResult.success());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Bus.getDefault().post(SdkResult.fail(2, "third-party submit fail"));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    public void logPayEvent() {
    }

    /**
     * In the code shown, this is called only from submitByType, when a login submission is allowed
     * to forward.
     */
    public void logLoginEvent() {
        AdjustEvent loginEvent = new AdjustEvent("jtd857");
        Log.e("TAG", "logRegEvent: 上报Adjust 登录事件 ");
        Adjust.trackEvent(loginEvent);
    }

    public void logRegisterEvent() {
        AdjustEvent registerEvent = new AdjustEvent("pcleah");
        Log.e("TAG", "logRegEvent: 上报Adjust 注册事件 ");
        Adjust.trackEvent(registerEvent);
    }

    /**
     * Called by submitRoleInfo before the role data is sent.
     */
    public void logCreateEvent() {
        AdjustEvent createRoleEvent = new AdjustEvent("4n1h34");
        Log.e("TAG", "logRegEvent: 上报Adjust 创角事件 ");
        Adjust.trackEvent(createRoleEvent);
    }

    private void trackOrder() {
        AdjustEvent purchaseEvent = new AdjustEvent("7ug9qm");
        purchaseEvent.setOrderId(SdkStore.getDeviceId());
        Adjust.trackEvent(purchaseEvent);
    }
}
