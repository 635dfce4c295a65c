/*
 * Turns bus events into calls on the caller's callbacks, one slot per SDK operation. Each slot is
 * filled by the facade before it starts an operation. The matching @BusReceiver handler runs when
 * a result event is posted. Status 0 counts as success, and any other value goes to onFail with
 * the event's code and message. Most handlers clear their slot after the first delivery, so each
 * request gets one answer, while the logout slot stays set. Some handlers also update the facade's
 * static login or init flags, post dialog choices on the bus, or start follow-up submissions, so
 * the order of calls inside a handler matters.
 */
package com.core.sdk;

import events.AdDataEvent;
import events.BindEvent;
import events.GameEvents;
import events.InitEvent;
import events.LoginEvent;
import events.LogoutEvent;
import events.PayEvent;
import events.SdkResult;
import events.ThreeGmErrorFactory;

import android.util.Log;

import com.core.sdk.flow.InitFlow;
import com.core.sdk.confirm.DialogChoice;
import com.core.sdk.net.params.OrderSearchParams;
import com.core.sdk.pay.PayManager;
import com.core.sdk.submit.SubmitManager;
import com.pelvelor.gm.en.ThreeGmEnFlQuantity;
import com.pelvelor.gm.en.event.Bus;
import com.pelvelor.gm.en.event.annotation.BusReceiver;
import com.pelvelor.gm.en.main.ThreeGmEnFlCallBack;
import com.pelvelor.gm.en.main.ThreeGmEnFlLogoutCallBack;
import com.pelvelor.gm.en.main.ThreeGmEnFlSubmitData;
import com.pelvelor.gm.en.x.common.Callback;
import com.pelvelor.gm.en.x.utils.ReflectUtils;
import com.pelvelor.gm.en.x.x;

import org.json.JSONException;
import org.json.JSONObject;

public class CallbackDispatcher {
    private ThreeGmEnFlCallBack initCallback;
    private ThreeGmEnFlLogoutCallBack logoutCallback;
    private ThreeGmEnFlCallBack loginCallback;
    private ThreeGmEnFlCallBack switchCallback;
    private ThreeGmEnFlCallBack payCallback;
    private ThreeGmEnFlCallBack exitCallback;
    private ThreeGmEnFlCallBack bindCallback;
    private ThreeGmEnFlCallBack submitCallback;
    private ThreeGmEnFlCallBack adCallback;
    /**
     * Back-reference to the facade that created this dispatcher. Login and switch only check it
     * for null before pausing payment through the static current activity.
     */
    private SdkFacade owner;

    CallbackDispatcher(SdkFacade sdkFacade) {
        this.owner = sdkFacade;
    }

    void setLogoutCallback(ThreeGmEnFlLogoutCallBack logoutCallback) {
        this.logoutCallback = logoutCallback;
    }

    void setBindCallback(ThreeGmEnFlCallBack bindCallback) {
        this.bindCallback = bindCallback;
    }

    void setExitCallback(ThreeGmEnFlCallBack exitCallback) {
        this.exitCallback = exitCallback;
    }

    void setInitCallback(ThreeGmEnFlCallBack initCallback) {
        this.initCallback = initCallback;
    }

    void setLoginCallback(ThreeGmEnFlCallBack loginCallback) {
        this.loginCallback = loginCallback;
    }

    void setPayCallback(ThreeGmEnFlCallBack payCallback) {
        this.payCallback = payCallback;
    }

    void setSubmitCallback(ThreeGmEnFlCallBack submitCallback) {
        this.submitCallback = submitCallback;
    }

    void setSwitchCallback(ThreeGmEnFlCallBack switchCallback) {
        this.switchCallback = switchCallback;
    }

    void setAdCallback(ThreeGmEnFlCallBack adCallback) {
        this.adCallback = adCallback;
    }

    /**
     * Returns this so the facade can build and register the dispatcher in one field initializer.
     * Until this runs, no handler receives events.
     */
    CallbackDispatcher register() {
        Bus.getDefault().register(this);
        return this;
    }


    /**
     * Detaches from the bus and drops every stored callback. After this, nothing is delivered even
     * if events are still posted, and register must run again to resume.
     */
    public void unregisterAll() {
        Bus.getDefault().unregister(this);
        this.initCallback = null;
        this.logoutCallback = null;
        this.loginCallback = null;
        this.switchCallback = null;
        this.payCallback = null;
        this.exitCallback = null;
        this.bindCallback = null;
        this.submitCallback = null;
        this.adCallback = null;
    }

    @BusReceiver
    public void handleInitEvent(InitEvent event) {
        SdkFacade.logger.e("onInitEvent --> " + event.toString());
        if (initCallback == null) {
            return;
        }
        // The initializing flag is cleared before the outcome is checked, so a failed init can be
        // retried.
        InitFlow.setInitializing(false);

        // The initialized flag is set before onSuccess runs, so a callback that immediately calls
        // login or pay passes the facade's isInitialized check.
        if (event.getStatus() == 0) {
            SdkFacade.setInitialized(true);
            initCallback.onSuccess(event.getData());
        } else {
            initCallback.onFail(event.getCode(), event.getMessage());
        }
        // Cleared so a later InitEvent cannot reach the same callback twice.
        initCallback = null;
    }

    @BusReceiver
    public void handleLoginEvent(LoginEvent event) {
        SdkFacade.logger.e("onLoginEvent --> " + event.toString());
        if (loginCallback == null) {
            return;
        }
        if (event.getStatus() == 0) {
            SdkFacade.setLoggedIn(true);
            loginCallback.onSuccess(event.getData());
            ThreeGmEnFlSubmitData data = new ThreeGmEnFlSubmitData.SubmitBuilder().submitType(ThreeGmEnFlQuantity.SUBMIT_TYPE_SDK_LOGIN).build();
            SubmitManager.getInstance().submitRoleInfo(data);
            if (this.owner != null) {
                PayManager.pausePay(SdkFacade.getActivity());
            }

        } else {
            loginCallback.onFail(event.getCode(), event.getMessage());
        }
        // Runs for both success and failure: the switch status is saved and a confirm choice is
        // posted before the slot is cleared.
        SdkStore.saveFwSwitchStatus(true);
        Bus.getDefault().post(DialogChoice.confirm());
        this.loginCallback = null;
    }

    @BusReceiver
    public void handleSwitchEvent(ThreeGmErrorFactory event) {
        SdkFacade.logger.e("onSwitchEvent --> " + event.toString());
        if (switchCallback == null) {
            return;
        }
        if (event.getStatus() == 0) {
            SdkFacade.setLoggedIn(true);
            SdkStore.saveFwSwitchStatus(true);
            Bus.getDefault().post(DialogChoice.confirm());
            switchCallback.onSuccess(event.getData());
            if (this.owner != null) {
                PayManager.pausePay(SdkFacade.getActivity());
            }

        } else {
            switchCallback.onFail(event.getCode(), event.getMessage());
        }
        switchCallback = null;
    }

    @BusReceiver
    public void handlePayEvent(PayEvent event) {
        SdkFacade.logger.e("onPayEvent --> " + event.toString());
        if (payCallback == null) {
            return;
        }
        if (event.getStatus() == 0) {
            payCallback.onSuccess(event.getData());
            queryPayResult();
        } else {
            payCallback.onFail(event.getCode(), event.getMessage());
        }
        Bus.getDefault().post(DialogChoice.confirm());
        payCallback = null;
    }

    /**
     * Posts an order search and, on reply, reads "money" and "pway" from the JSON in result.data.
     * Money is stored and a pay-type submit is sent with pway. If "money" is missing, getString
     * throws before anything is stored. If only "pway" is missing, money is stored but no submit
     * is sent.
     */
    private void queryPayResult() {
        OrderSearchParams params = new OrderSearchParams();
        x.http().post(params, new Callback.CommonCallback<response.ResponseData>() {
            @Override
            public void onSuccess(response.ResponseData result) {
                Log.e("TAG", "onSuccess: 是否走了成功" + result.toString());
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result.data);
                    String money =jsonObject.getString("money");
                    String payWay = jsonObject.getString("pway");
                    SdkStore.setMoney(money);
                    SubmitManager.getInstance().submitByType(ThreeGmEnFlQuantity.SUBMIT_TYPE_PAY,payWay);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable exception, boolean isOnCallback) {
                // Only ApiException failures are logged. Other errors and cancellation are dropped
                // silently.
                if (exception instanceof exceptions.ApiException) {
                        SdkFacade.logger.e(exception.getMessage());
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }

        });
    }

    @BusReceiver
    public void handleExitEvent(GameEvents event) {
        SdkFacade.logger.e("onExitEvent --> " + event.toString());
        if (exitCallback == null) {
            return;
        }
        if (event.getStatus() == 0) {
            exitCallback.onSuccess(event.getData());
            unregisterAll();
        } else {
            Bus.getDefault().post(DialogChoice.confirm());
            exitCallback.onFail(event.getCode(), event.getMessage());
        }
        exitCallback = null;
    }

    @BusReceiver
    public void handleBindEvent(BindEvent event) {
        SdkFacade.logger.e("onBindEvent --> " + event.toString());
        if (bindCallback == null) {
            return;
        }
        if (event.getStatus() == 0) {
            bindCallback.onSuccess(event.getData());
        } else {
            bindCallback.onFail(event.getCode(), event.getMessage());
        }
        bindCallback = null;
    }

    @BusReceiver
    public void handleAdDataEvent(AdDataEvent event) {
        SdkFacade.logger.e("onAdDataEvent --> " + event.toString());
        if (adCallback == null) {
            return;
        }
        if (event.getStatus() == 0) {
            adCallback.onSuccess(event.getData());
        } else {
            adCallback.onFail(event.getCode(), event.getMessage());
        }
        adCallback = null;
    }

    @BusReceiver
    public void handleSubmitEvent(SdkResult event) {
        SdkFacade.logger.e("onSubmitEvent --> " + event.toString());
        if (submitCallback == null) {
            return;
        }
        if (event.getStatus() == 0) {
            submitCallback.onSuccess(event.getData());
        } else {
            submitCallback.onFail(event.getCode(), event.getMessage());
        }
        submitCallback = null;
    }

    @BusReceiver
    public void handleLogoutEvent(LogoutEvent event) {
        SdkFacade.logger.e("onLogoutEvent");
        if (logoutCallback == null) {
            return;
        }
        SdkFacade.setLoggedIn(false);
        SdkStore.setLoggedOut(true);
        Bus.getDefault().post(DialogChoice.cancel());
        // The callback's onLogoutSuc method is invoked by name through reflection, not called
        // directly.
        ReflectUtils.reflect(logoutCallback).method("onLogoutSuc");
    }
}
