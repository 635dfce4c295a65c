/*
 * Implements the SDK interface the game calls: init, login, switch, bind, pay, submit, exit, and
 * the activity lifecycle hooks. Most entry points first reject null arguments with a
 * RuntimeException. They then store the game's callback in the dispatcher and check the static
 * initialized and logged-in flags, posting a failure event on the bus if either is missing.
 * Otherwise they run a network check and hand off to the user or pay manager, or to a flow object.
 * Results come back later as bus events that the dispatcher turns into callback calls and flag
 * updates. Init must run first, because it records the activity and context and creates the user
 * and pay managers that the other calls use.
 */
package com.core.sdk;

import events.BindEvent;
import events.GameEvents;
import events.InitEvent;
import events.LoginEvent;
import events.PayEvent;
import events.SdkResult;
import events.ThreeGmErrorFactory;
import events.WebEvent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.core.sdk.dialog.ConfirmDialog;
import com.core.sdk.flow.InitFlow;
import com.core.sdk.flow.NetworkChecker;
import com.core.sdk.flow.PayFlow;
import com.core.sdk.confirm.LifecycleHelper;
import com.core.sdk.pay.PayManager;
import com.core.sdk.submit.SubmitManager;
import com.core.sdk.user.UserManager;
import com.core.sdk.user.helper.fb.FacebookHelper;
import com.core.sdk.user.helper.google.GoogleLoginHelper;
import com.pelvelor.gm.en.ThreeGmEnFlApplication;
import com.pelvelor.gm.en.ThreeGmEnFlMainSDK;
import com.pelvelor.gm.en.ThreeGmEnFlQuantity;
import com.pelvelor.gm.en.config.ThreeGmEnFlHouUrl;
import com.pelvelor.gm.en.event.Bus;
import com.pelvelor.gm.en.main.ThreeGmEnFlCallBack;
import com.pelvelor.gm.en.main.ThreeGmEnFlInterFace;
import com.pelvelor.gm.en.main.ThreeGmEnFlLogoutCallBack;
import com.pelvelor.gm.en.main.ThreeGmEnFlPayBean;
import com.pelvelor.gm.en.main.ThreeGmEnFlQueryPurchaseCallBack;
import com.pelvelor.gm.en.main.ThreeGmEnFlSubmitData;
import com.pelvelor.gm.en.x.common.Callback;
import com.pelvelor.gm.en.x.http.RequestParams;
import com.pelvelor.gm.en.x.x;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkFacade implements ThreeGmEnFlInterFace {

    /**
     * Static and set only by init. bindAll, getActivity and submitAdjustEvent read it, so before
     * init they see null.
     */
    private static Activity currentActivity;
    private static Context appContext;

    public static Activity getActivity() {
        return currentActivity;
    }

    public static Context getContext() {
        return appContext;
    }

    /**
     * 用户管理器
     */
    private static UserManager userManager;
    /**
     * Created in init and reused by pay, queryBillingFlow and the init flow. onDestroy calls
     * destroy on it but leaves the reference in place.
     */
    PayManager payManager;

    private static final String LOG_TAG = "SDS";
    /**
     * Shared logger, also used by the dispatcher for its event traces.
     */
    public static logging.Logger logger = logging.LoggerFactory.getLogger(LOG_TAG, false);

    /**
     * 是否初始化
     */
    private static boolean initialized = false;
    /**
     * 是否登录
     */
    private static boolean loggedIn = false;
    /**
     * 生命周期管理器
     */
    private LifecycleHelper lifecycleHelper;
    /**
     * 流程调用处理
     */
    private InitFlow initFlow;
    private PayFlow payFlow;
    /**
     * 回调分发
     */
    private CallbackDispatcher callbacks = new CallbackDispatcher(this).register();
    private boolean pendingFlag = false;
    /**
     * Uses the user manager and activity stored by init.
     */
    public static void bindAll() {
        userManager.bind(currentActivity, ThreeGmEnFlQuantity.BIND_ALL);
    }

    /**
     * The getters and setters for the two flags all synchronize on the class, so reads and writes
     * from network or bus threads see one consistent value.
     */
    public synchronized static boolean isInitialized() {
        return initialized;
    }

    public synchronized static boolean isLoggedIn() {
        return loggedIn;
    }


    /**
     * The logout callback is required and is kept for every later logout, not only the next one.
     */
    @Override
    public void addLogoutCallbackThreeGmEnFl(ThreeGmEnFlLogoutCallBack logoutCallBack) {
        logger.e("setLogoutCallback called.");
        if (logoutCallBack == null) {
            throw new RuntimeException("mt sdk exception. param contain null, please check setLogoutCallback api.");
        }
        this.callbacks.setLogoutCallback(logoutCallBack);
    }

    @Override
    public void bindAccountThreeGmEnFl(final Activity activity, final String accountType, ThreeGmEnFlCallBack callbacks) {
        logger.e("sdkBindAccount called.");
        if (activity == null
           || callbacks == null || TextUtils.isEmpty(accountType)) {
            throw new RuntimeException("mt sdk exception. param contain null, please check sdkBindAccount api.");
        }

        // The callback is stored before the checks, because the failures below are delivered as
        // bus events, and the dispatcher drops any event whose slot is empty.
        this.callbacks.setBindCallback(callbacks);
        if (!SdkFacade.isInitialized()) {
            // Code 10005 is used for every precondition failure here and in the other entry
            // points, while 10002 marks a failed network check.
            Bus.getDefault().post(BindEvent.fail(10005, "sdk not initial."));
            return;
        }

        if (!SdkFacade.isLoggedIn()) {
            Bus.getDefault().post(BindEvent.fail(10005, "sdk not login."));
            return;
        }

        NetworkChecker.checkNetwork(activity, new NetworkChecker.NetworkCallback() {
            @Override
            public void onDisconnected() {
                Bus.getDefault().post(BindEvent.fail(10002, "network error. please check."));
            }

            @Override
            public void onSuccess() {
                userManager.bind(activity, accountType);
            }
        });
    }

    @Override
    public void gameExitThreeGmEnFl(final Activity activity, ThreeGmEnFlCallBack callbacks) {
        logger.e("sdkGameExit called.");
        if (activity == null || callbacks == null) {
            throw new RuntimeException("mt sdk exception. param contain null, please check sdkGameExit api.");
        }

        this.callbacks.setExitCallback(callbacks);

        // Exit is decided by the user. Confirm posts a success event that makes the dispatcher
        // unregister entirely, while cancel posts a 10005 failure.
        ConfirmDialog.show(activity, new ConfirmDialog.Listener() {
            @Override
            public void onConfirm() {
                Bus.getDefault().post(GameEvents.success());
            }

            @Override
            public void onCancel() {
                Bus.getDefault().post(GameEvents.fail(10005, "user cancel."));
            }
        });
    }

    @Override
    public void initThreeGmEnFl(final Activity activity, String appKey, ThreeGmEnFlCallBack callbacks) {
        logger.e("sdkInit called.");
        if (activity == null || TextUtils.isEmpty(appKey) || callbacks == null) {
            throw new RuntimeException("mt sdk exception. param contain null, please check sdkInit api.");
        }

        // The application context and the activity are kept statically, so every facade instance
        // and the static helpers share the last activity passed to init.
        appContext = activity.getApplication();
        currentActivity = activity;

        userManager = new UserManager(activity.getApplication());
        payManager = new PayManager(activity);

        // 生命周期管理源
        lifecycleHelper = new LifecycleHelper(activity);
        // The lifecycle helper is registered on the bus so it can receive events, and the pause
        // and resume hooks also drive it directly.
        Bus.getDefault().register(lifecycleHelper);

        this.callbacks.setInitCallback(callbacks);
        SdkStore.setAppKey(appKey);
        // Any user saved from a previous session is cleared at every init.
        SdkStore.clearCurrentUser();

        // Init proceeds in order: network check, then the remote config fetch, then the init flow,
        // and finally an InitEvent whose success sets the initialized flag.
        NetworkChecker.checkNetwork(activity, new NetworkChecker.NetworkCallback() {
            @Override
            public void onDisconnected() {
                Bus.getDefault().post(InitEvent.fail(10002, "network error. please check."));
            }

            @Override
            public void onSuccess() {
                fetchConfig(activity);
            }
        });

    }

    @Override
    public boolean isLoginSuccess() {
        logger.e("isLogined called.");
        return SdkFacade.isLoggedIn();
    }

    @Override
    public void loginThreeGmEnFl(final Activity activity, ThreeGmEnFlCallBack callbacks) {
        logger.e("sdkLogin called.");
        /**
         * 判断参数，为空时抛异常
         */
        if (activity == null || callbacks == null) {
            throw new RuntimeException("mt sdk exception. param contain null, please check sdkLogin api.");
        }

        this.callbacks.setLoginCallback(callbacks);
        // The login flag is dropped before any check, so even a login call that fails at once
        // leaves the SDK logged out until a LoginEvent with status 0 arrives.
        SdkFacade.setLoggedIn(false);
        if (!SdkFacade.isInitialized()) {
            Bus.getDefault().post(LoginEvent.fail(10005, "sdk not initial."));
            return;
        }
        // Records a tracking submission before the network check, so it is sent whenever init has
        // completed, even if the network is down.
        ThreeGmEnFlMainSDK.getInstance().submitRBIThreeGmEnFl(activity,"sdkshow", "触发SDK登录事件");
        NetworkChecker.checkNetwork(activity, new NetworkChecker.NetworkCallback() {
            @Override
            public void onDisconnected() {
                Bus.getDefault().post(LoginEvent.fail(10002, "network error. please check."));
            }

            @Override
            public void onSuccess() {
                // 进行登录操作
                userManager.login(activity);
            }
        });
    }

    @Override
    public void logoutThreeGmEnFl(Activity activity) {
        logger.e("sdkLogout called.");
        /**
         * 判断activity，为空时抛异常
         */
        if (activity == null) {
            throw new RuntimeException("mt sdk exception. param contain null, please check sdkLogout api.");
        }

        // The flag and the stored user are cleared here, before the user manager is asked to log
        // out. The LogoutEvent handler later clears the flag again and notifies the game.
        SdkFacade.setLoggedIn(false);

        SdkStore.setLoggedOut(true);
        SdkStore.clearCurrentUser();
        userManager.logout(activity);
    }

    @Override
    public void onActivityResultThreeGmEnFl(Activity activity, int requestCode, int resultCode, Intent data) {
        logger.e("sdkOnActivityResult called.");
        /**
         * 判断activity，为空时抛异常
         */
        if (activity == null) {
            throw new RuntimeException("mt sdk exception. param contain null, please check sdkOnActivityResult api.");
        }

        // Facebook Activity回传
        FacebookHelper.getInstance().onActivityResult(activity, requestCode, resultCode, data);

        // 谷歌Activity回传
        GoogleLoginHelper.getInstance().onActivityResult(activity, requestCode, resultCode, data);

        Bus.getDefault().post(new WebEvent(requestCode, resultCode, data, activity));

    }

    @Override
    public void onConfigurationChangedThreeGmEnFl(Activity activity, Configuration configuration) {
        logger.e("sdkOnConfigurationChanged called.");
        /**
         * 判断activity，为空时抛异常
         */
        if (activity == null) {
            throw new RuntimeException("mt sdk exception. param contain null, please check sdkOnConfigurationChanged api.");
        }

    }

    @Override
    public void onCreateThreeGmEnFl(Activity activity) {
        logger.e("sdkOnCreate called.");
        /**
         * 判断activity，为空时抛异常
         */
        if (activity == null) {
            throw new RuntimeException("mt sdk exception. param contain null, please check sdkOnCreate api.");
        }

    }

    @Override
    public void onDestroyThreeGmEnFl(Activity activity) {
        logger.e("sdkOnDestroy called.");
        /**
         * 判断activity，为空时抛异常
         */
        if (activity == null) {
            throw new RuntimeException("mt sdk exception. param contain null, please check sdkOnDestroy api.");
        }

        // The helper is released and nulled, so pause and resume become no-ops after destroy until
        // init creates a new one.
        if (lifecycleHelper != null) {
            lifecycleHelper.release();
            lifecycleHelper =null;
        }
        if (payManager != null) {
            payManager.destroy();
        }

        //停止监听Facebook信息
        FacebookHelper.getInstance().stopProfileTracking();
    }

    @Override
    public void onNewIntentThreeGmEnFl(Activity activity, Intent intent) {
        logger.e("sdkOnNewIntent called.");
        /**
         * 判断activity，为空时抛异常
         */
        if (activity == null) {
            throw new RuntimeException("mt sdk exception. param contain null, please check sdkOnNewIntent api.");
        }

    }

    @Override
    public void onPauseThreeGmEnFl(Activity activity) {
        logger.e("sdkOnPause called.");
        /**
         * 判断activity，为空时抛异常
         */
        if (activity == null) {
            throw new RuntimeException("mt sdk exception. param contain null, please check sdkOnPause api.");
        }

        if (lifecycleHelper != null) {
            lifecycleHelper.pause();
        }
    }

    @Override
    public void onRestartThreeGmEnFl(Activity activity) {
        logger.e("sdkOnRestart called.");
        /**
         * 判断activity，为空时抛异常
         */
        if (activity == null) {
            throw new RuntimeException("mt sdk exception. param contain null, please check sdkOnRestart api.");
        }

    }

    @Override
    public void onResumeThreeGmEnFl(Activity activity) {
        logger.e("sdkOnResume called.");
        /**
         * 判断activity，为空时抛异常
         */
        if (activity == null) {
            throw new RuntimeException("mt sdk exception. param contain null, please check sdkOnResume api.");
        }
        if (lifecycleHelper != null) {
            lifecycleHelper.resume();
        }

    }

    @Override
    public void onStartThreeGmEnFl(Activity activity) {
        logger.e("sdkOnStart called.");
        /**
         * 判断activity，为空时抛异常
         */
        if (activity == null) {
            throw new RuntimeException("mt sdk exception. param contain null, please check sdkOnStart api.");
        }
    }

    @Override
    public void onStopThreeGmEnFl(Activity activity) {
        logger.e("sdkOnStop called.");
        /**
         * 判断activity，为空时抛异常
         */
        if (activity == null) {
            throw new RuntimeException("mt sdk exception. param contain null, please check sdkOnStop api.");
        }

    }

    @Override
    public void payThreeGmEnFl(final Activity activity, ThreeGmEnFlPayBean data, final ThreeGmEnFlCallBack callbacks) {
        logger.e("sdkPay called.");
        if (activity == null || data == null || callbacks == null) {
            throw new RuntimeException("mt sdk exception. param contain null, please check sdkPay api.");
        }

        // Like bind, the pay slot is filled before the checks so that the failure events below
        // reach the game.
        this.callbacks.setPayCallback(callbacks);

        if (!SdkFacade.isInitialized()) {
            Bus.getDefault().post(PayEvent.fail(10005, "sdk not initial."));
            return;
        }

        if (!SdkFacade.isLoggedIn()) {
            Bus.getDefault().post(PayEvent.fail(10005, "sdk not login."));
            return;
        }

        NetworkChecker.checkNetwork(activity, new NetworkChecker.NetworkCallback() {
            @Override
            public void onDisconnected() {
                Bus.getDefault().post(PayEvent.fail(10002, "network error. please check."));
            }

            @Override
            public void onSuccess() {
                // Payment continues only after the network check passes, going through the pay
                // flow and then the pay manager.
                runPayFlow(activity, data);
            }
        });

    }

    @Override
    public void queryBillingFlow(List<String> productIdList, ThreeGmEnFlQueryPurchaseCallBack callback) {
        // Before init there is no pay manager, so the query callback gets null instead of product
        // details.
        if (payManager != null) {
            payManager.queryProducts(productIdList,callback);
        }else{
            callback.productDetail(null);
        }

    }

    @Override
    public String sdkGetConfigThreeGmEnFl(Activity activity) {
        logger.e("sdkGetConfig called.");
        /**
         * 判断activity，为空时抛异常
         */
        if (activity == null) {
            throw new RuntimeException("mt sdk exception. param contain null, please check sdkGetConfig api.");
        }

        return ThreeGmEnFlApplication.getSdkConfig().toString();
    }

    @Override
    public void submitAdjustEvent(String eventToken, String eventValue) {
        final AdjustEvent event = new AdjustEvent(eventToken);

        // The "event" callback parameter is added only when a non-empty value is given.
        if(!TextUtils.isEmpty(eventValue)){
            event.addCallbackParameter("event", eventValue);
        }

        // Tracking runs on the UI thread once an activity is known, otherwise on the calling
        // thread.
        if (currentActivity != null) {
            currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Adjust.trackEvent(event);
                }
            });
        } else {
            Adjust.trackEvent(event);
        }
    }

    @Override
    public void submitDataThreeGmEnFl(Activity activity, ThreeGmEnFlSubmitData data, ThreeGmEnFlCallBack callback) {
        logger.e("sdkSubmitInfo called.");
        /**
         * 判断参数，为空时抛异常
         */
        if (activity == null || data == null) {
            // The callback is not checked. A null callback empties the submit slot, so the
            // dispatcher then ignores the resulting SdkResult.
            throw new RuntimeException("sdk exception. param contain null, please check sdkSubmitInfo api.");
        }

        this.callbacks.setSubmitCallback(callback);

        if (!SdkFacade.isInitialized()) {
            Bus.getDefault().post(SdkResult.fail(10005, "sdk not initial."));
            return;
        }

        if (!SdkFacade.isLoggedIn()) {
            Bus.getDefault().post(SdkResult.fail(10005, "sdk not login."));
            return;
        }
        // Each role field is copied into the store from the data's hash form before the upload. A
        // key missing from the hash is stored as null.
        HashMap<String, String> hash = data.toHash();
        SdkStore.setRoleId(hash.get(ThreeGmEnFlQuantity.SUBMIT_ROLE_ID));
        SdkStore.setRoleName(hash.get(ThreeGmEnFlQuantity.SUBMIT_ROLE_NAME));
        SdkStore.setRoleLevel(hash.get(ThreeGmEnFlQuantity.SUBMIT_ROLE_LEVEL));
        SdkStore.setServerId(hash.get(ThreeGmEnFlQuantity.SUBMIT_SERVER_ID));
        SdkStore.setServerName(hash.get(ThreeGmEnFlQuantity.SUBMIT_SERVER_NAME));
        SdkStore.setBalance(hash.get(ThreeGmEnFlQuantity.SUBMIT_BALANCE));
        SdkStore.setVip(hash.get(ThreeGmEnFlQuantity.SUBMIT_VIP));
        SdkStore.setPartyName(hash.get(ThreeGmEnFlQuantity.SUBMIT_PARTY_NAME));
        SdkStore.setExt(hash.get(ThreeGmEnFlQuantity.SUBMIT_EXT));
        SdkStore.setCreateTime(hash.get(ThreeGmEnFlQuantity.SUBMIT_CREATE_TIME));
        SdkStore.setUpTime(hash.get(ThreeGmEnFlQuantity.SUBMIT_UP_TIME));
        SdkStore.setLastRoleName(hash.get(ThreeGmEnFlQuantity.SUBMIT_LAST_ROLE_NAME));

        //submitManager 上传数据
        SubmitManager.getInstance().submitRoleInfo(data);

    }

    @Override
    public void submitRBIThreeGmEnFl(Activity activity, String event, String type) {
        // The event name becomes the submit type and the second argument becomes the ext field.
        // Login and init use this path with their own event names.
        ThreeGmEnFlSubmitData.SubmitBuilder submitBuilder = new ThreeGmEnFlSubmitData.SubmitBuilder().submitType(event)
                .submitExt(type);
        SubmitManager.getInstance().submitRoleInfo(submitBuilder.build());
    }

    @Override
    public void switchAccountThreeGmEnFl(final Activity activity, final ThreeGmEnFlCallBack callbacks) {
        logger.e("sdkSwitchAccount called.");
        /**
         * 判断activity，为空时抛异常
         */
        if (activity == null || callbacks == null) {
            throw new RuntimeException("mt sdk exception. param contain null, please check sdkSwitchAccount api.");
        }

        this.callbacks.setSwitchCallback(callbacks);

        // Unlike bind and pay, switching does not require a logged-in user, only a finished init.
        if (!SdkFacade.isInitialized()) {
            Bus.getDefault().post(ThreeGmErrorFactory.fail(10005, "sdk not initial."));
            return;
        }

        NetworkChecker.checkNetwork(activity, new NetworkChecker.NetworkCallback() {
            @Override
            public void onDisconnected() {
                Bus.getDefault().post(ThreeGmErrorFactory.fail(10002, "network error. please check."));
            }

            @Override
            public void onSuccess() {
                userManager.loginByAccount(activity);
            }
        });

    }

    public synchronized static void setLoggedIn(boolean loggedIn) {
        SdkFacade.loggedIn = loggedIn;
    }


    public synchronized static void setInitialized(boolean initialized) {
        SdkFacade.initialized = initialized;
    }

    private void fetchConfig(final Activity activity) {

        // Fetches the default config from the configured host and stores its "iv" and "domain"
        // values. On a parse failure, a missing key or a request error, init still continues
        // through onConfigFetched without them.
        RequestParams params = new RequestParams(ThreeGmEnFlHouUrl.HOST + "/default/conf");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    JSONObject parlyJson = new JSONObject(jsonObject.get("data").toString());
                    String iv =parlyJson.getString("iv");
                    String domain  = parlyJson.getString("domain");
                    SdkStore.setIv(iv);
                    SdkStore.setDomain(domain);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Called after the try block, so a malformed response still moves on to the init
                // flow.
                onConfigFetched(activity);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                onConfigFetched(activity);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                Log.e(LOG_TAG, "onFinished: ");
            }
        });
    }

    private void onConfigFetched(Activity activity) {
        runInitFlow(activity);
    }

    /**
     * The InitFlow instance is created once and reused on later inits. When it finishes, a
     * tracking record is sent, payment is resumed, and a success event is posted for the
     * dispatcher to mark the SDK initialized.
     */
    private void runInitFlow(final Activity activity) {
        if (initFlow == null) {
            initFlow = new InitFlow();
        }
        initFlow.start(activity, new InitFlow.InitListener() {
            @Override
            public void onInitFinished(String msg) {
                ThreeGmEnFlMainSDK.getInstance().submitRBIThreeGmEnFl(activity, "sdkinit", "触发SDK初始化事件");
                payManager.resume(activity);
                Bus.getDefault().post(InitEvent.success(msg));
            }
        });
    }

    /**
     * The PayFlow instance is created once and reused. The bean handed to the listener, not the
     * original argument, is the one passed to the pay manager.
     */
    private void runPayFlow(final Activity activity, ThreeGmEnFlPayBean data) {
        if (payFlow == null) {
            payFlow =new PayFlow();
        }
        payFlow.startPay(activity, data, new PayFlow.PayListener() {
            @Override
            public void onPayResult(final ThreeGmEnFlPayBean data) {
               payManager.pay(activity, data);
            }
        });
    }


}
