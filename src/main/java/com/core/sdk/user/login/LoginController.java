/*
 * Handles sign-in for the SDK. It picks one of three paths: a retry of the cached account, a guest
 * registration, or showing LoginDialog. Each path sends a request whose reply is parsed into a
 * UserAccount and stored as the current user. Social logins are started through the helper
 * singletons, and their results come back as bus events to the @BusReceiver methods. Those methods
 * pack the provider data as JSON and pass it to postLogin with a type code and no account. Results
 * end in onLoginSuccess or onLoginError, which post on the default Bus, reset the static isSdkCall
 * flag and dismiss the dialog. startLogin or login must set activity before any path that shows a
 * dialog or starts a provider.
 */
package com.core.sdk.user.login;

import events.SdkErrorFactory;
import events.ThreeGmErrorFactory;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.core.sdk.SdkStore;
import com.core.sdk.dialog.ConfirmDialog2;
import com.core.sdk.dialog.GuestRegisterDialog;
import com.core.sdk.net.params.CustomerCenterParams;
import com.core.sdk.net.params.LoginRegParams;
import com.core.sdk.net.params.VisitorRegisterParams;
import com.core.sdk.submit.SubmitManager;
import com.core.sdk.user.AccountStore;
import com.core.sdk.user.UserAccount;
import com.core.sdk.user.UserManager;
import com.core.sdk.user.helper.fb.FacebookEvent;
import com.core.sdk.user.helper.fb.FacebookHelper;
import com.core.sdk.user.helper.google.GoogleLoginHelper;
import com.core.sdk.user.helper.google.GoogleLoginResult;
import com.core.sdk.user.helper.kakao.KakaoLoginHelper;
import com.core.sdk.user.helper.kakao.KakaoLoginResult;
import com.core.sdk.user.helper.line.LineAuthEvent;
import com.core.sdk.user.helper.line.LineHelper;
import com.core.sdk.user.helper.naver.NaverAuthEvent;
import com.core.sdk.user.helper.naver.NaverHelper;
import com.pelvelor.gm.en.ThreeGmEnFlMainSDK;
import com.pelvelor.gm.en.ThreeGmEnFlQuantity;
import com.pelvelor.gm.en.event.Bus;
import com.pelvelor.gm.en.event.annotation.BusReceiver;
import com.pelvelor.gm.en.x.common.Callback;
import com.pelvelor.gm.en.x.utils.ResUtils;
import com.pelvelor.gm.en.x.utils.ToastUtils;
import com.pelvelor.gm.en.x.utils.base.ResUtil;
import com.pelvelor.gm.en.x.x;

import response.ResponseData;
import exceptions.ApiException;
import config.DialogConfig;
import animation.DialogAnimation;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginController {

    /**
     * Only showAgreement reads this, to resolve string resources. The constructor sets it, and
     * nothing else changes it.
     */
    private Context context;

    /**
     * Set by startLogin and login and cleared by resetState. Dialogs and provider helpers are
     * started against it, so one of those two calls must come first.
     */
    private Activity activity;
    /**
     * Holds at most one login dialog. showLoginDialog dismisses the old one before making a new
     * one, and dismissDialog nulls the field.
     */
    private LoginDialog dialog;
    /**
     * Static, so one value is shared by every LoginController. True makes results use
     * ThreeGmErrorFactory and false makes them use SdkErrorFactory.
     */
    static boolean isSdkCall = false;

    public LoginController(Context context) {
        this.context = context;
    }

    /**
     * Parses the last stored account key. With no parsable account, or with an empty username or
     * password, it registers a guest instead. Otherwise it posts a type "4" login, adding a JSON
     * with bid and btype only when both bind fields are non-empty.
     */
    private void autoLoginWithCache() {
        String cachedAccount = UserAccount.getLastAccountKey();
        UserAccount user = UserAccount.parse(cachedAccount);
        if (user != null) {
            if (TextUtils.isEmpty(user.getUsername())
                    || TextUtils.isEmpty(user.getPassword())) {
                requestGuestLogin();
            } else {
                if (!TextUtils.isEmpty(user.getBindId()) && !TextUtils.isEmpty(user.getBindType())) {
                    JSONObject boundObj = new JSONObject();
                    try {
                        boundObj.put("bid", user.getBindId());
                        boundObj.put("btype", user.getBindType());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    postLogin("4", boundObj.toString(), user);
                } else {
                    postLogin("4", null, user);
                }
            }
        } else {
            requestGuestLogin();
        }
    }

    /**
     * Delegates to the cached-account path. tryAutoLogin is the package-private way in to the same
     * steps.
     */
    private void autoLogin() {
        autoLoginWithCache();
    }

    /**
     * Needs activity to be set. Dismissing first means the field never points at a stale,
     * still-showing dialog.
     */
    private void showLoginDialog() {
        dismissDialog();

        dialog = new LoginDialog(activity, this);
        dialog.setConfig(new DialogConfig())
                .setAnimation(new DialogAnimation())
                .setDimmed(true)
                .show();
    }

    /**
     * Registers a visitor and stores the returned visitor id before loginAfterConfirm runs. A
     * reply that does not parse reports 10005, an ApiException reports 10001 with its message, and
     * any other throwable reports 10002 with its toString.
     */
    private void requestGuestLogin() {
        VisitorRegisterParams params = new VisitorRegisterParams();
        x.http().post(params, new Callback.CommonCallback<ResponseData>() {
            @Override
            public void onSuccess(ResponseData result) {
                UserAccount user = UserAccount.parse(result.data);
                if (user != null) {
                    UserAccount.saveVisitorId(user.getVisitorId());
                    loginAfterConfirm(result.data, user);
                } else {
                    onLoginError(10005,
                            "user data parse error, user is null.");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof ApiException) {
                    onLoginError(10001, ((ApiException) ex).getErrorMessage());
                } else {
                    onLoginError(10002, ex.toString());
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

    /**
     * Always shows the dialog and does not try the cached account. The flag set here makes this
     * attempt's result use ThreeGmErrorFactory.
     */
    public void startLogin(Activity activity) {
        this.activity = activity;
        LoginController.isSdkCall = true;
        showLoginDialog();
    }

    void fbLogin() {
        FacebookHelper.getInstance().login(activity);
    }
    void googleLogin() {
        GoogleLoginHelper.getInstance().signIn(activity);
    }
    void kakaoLogin(){
        KakaoLoginHelper.getInstance().login(activity);
    }
    void lineLogin(){
        LineHelper.getInstance().login(activity);
    }
    void naverLogin(){
        NaverHelper.getInstance().login(activity);

    }



    void tryAutoLogin() {
        autoLogin();
    }

    /**
     * After a logout the dialog always shows. Otherwise the last cached account key is retried, and
     * the dialog appears only when that key is empty.
     */
    public void login(Activity activity) {
        this.activity = activity;
        // Clearing the flag makes results from this path use SdkErrorFactory, even if an earlier
        // startLogin had set it.
        LoginController.isSdkCall = false;
        if(com.core.sdk.SdkStore.isLoggedOut()) {
            showLoginDialog();
        } else {
            // The stored value is the account JSON that onLoginSuccess writes through
            // saveLastLoginMan, and loginWithType parses it back.
            String lastLoginMan = com.core.sdk.SdkStore.getLastLoginMan();
            if (!TextUtils.isEmpty(lastLoginMan)) {
                loginWithType(lastLoginMan);
            } else {
                showLoginDialog();
            }
        }
    }

    /**
     * Works when there is no dialog or when it is already hidden. The field is nulled in every
     * case.
     */
    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;

    }

    /**
     * When isGuestRegisterPasswordEnabled() is false, success is reported at once. Otherwise
     * success is reported only after the dialog's finish listener runs.
     */
    private void loginAfterConfirm(String responseData,
                                   final UserAccount account) {
        if (!SdkStore.isGuestRegisterPasswordEnabled()) {
            onLoginSuccess(responseData, account);
            return;
        }

        GuestRegisterDialog.showDialog(activity, account.getUsername(), account.getPassword(),
                new GuestRegisterDialog.FinishListener() {
            @Override
            public void onFinished() {
                // responseData is the raw reply, not the account's JSON, so onLoginSuccess can
                // still read its xfc entry.
                onLoginSuccess(responseData, account);
            }
        });
    }

    /**
     * A bind type of "1" or "2" restarts googleLogin or fbLogin, so the provider sign-in runs
     * again; no stored token is sent. Type "4" posts the stored credentials at once. Type "3" and
     * unknown values fall through to a credentials check. For example, type "3" with both username
     * and password posts a type "4" login, and type "3" with an empty password shows the dialog.
     */
    private void loginWithType(final String cachedAccount) {
        final UserAccount account = UserAccount.parse(cachedAccount);
        if (account != null) {
            switch (account.getBindType()) {
                case "1": // google
                    googleLogin();
                    return;
                case "2": // facebook
                    fbLogin();
                    return;
                case "3":
                    break;
                case "4":
                    postLogin("4", null, account);
                    return;
                default:
                    break;
            }
            if (!TextUtils.isEmpty(account.getUsername())
                    && !TextUtils.isEmpty(account.getPassword())) {
                postLogin("4",null, account);
            } else {
                showLoginDialog();
            }
        } else { // 缓存的最后一次登录为空，可能存在的原因：应用之前从未登录过；缓存被异常清除
            showLoginDialog();
        }
    }

    /**
     * type is the login kind. "4" is sent for stored credentials, and the provider handlers send
     * "1", "2", "7", "8" and "10". An empty json uses the LoginRegParams constructor without extra
     * data. account is null for provider logins, so the reply alone supplies the user.
     */
    private void postLogin(String type, String json, final UserAccount account) {
        LoginRegParams params;
        if (TextUtils.isEmpty(json)) {
            params = new LoginRegParams(type, account);
        } else {
            params = new LoginRegParams(type, json, account);
        }
        x.http().post(params, new Callback.CommonCallback<ResponseData>() {
            @Override
            public void onSuccess(ResponseData result) {
                UserAccount user = UserAccount.parse(result.data);
                if (user != null) {
                    // The type decides which per-provider user list gets the returned account.
                    // Type "4" and any other value save to none of them.
                    if(type.equals("2")) {
                        SdkStore.saveFbUserList(user.toJsonString());
                    }
                    if(type.equals("1")) {
                        SdkStore.saveGpUserList(user.toJsonString());
                    }
                    if(type.equals("7")) {
                        SdkStore.saveLineUserList(user.toJsonString());
                    }
                    if(type.equals("8")) {
                        SdkStore.saveKakaoUserList(user.toJsonString());
                    }
                    if(type.equals("10")) {
                        SdkStore.saveNaverUserList(user.toJsonString());
                    }
                    // A register state of "0" also reports a registration tagged with the type.
                    // For example, type "2" gives the label "2 注册".
                    if ("0".equals(user.getRegisterState())) {
                        String registerLabel=type+ " 注册";
                        ThreeGmEnFlMainSDK.getInstance().submitRBIThreeGmEnFl(activity,"loading5",registerLabel);

                    }
                    // The raw reply is passed on rather than the parsed account, so onLoginSuccess
                    // can read fields such as xfc that the account may not keep.
                    onLoginSuccess(result.data, user);
                } else {
                    onLoginError(10005,
                            "user data parse error, user is null.");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Same error mapping as the guest request: an ApiException gives 10001, and any
                // other throwable gives 10002.
                if (ex instanceof ApiException) {
                    onLoginError(10001,
                            ((ApiException) ex).getErrorMessage());
                } else {
                    onLoginError(10002, ex.toString());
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

    /**
     * A malformed response only skips saving the ball menu items. The rest of the success steps
     * still run.
     */
    public void onLoginSuccess(String json, UserAccount account) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if(jsonObject.has("xfc")) {
                SdkStore.setBallMenuItems(jsonObject.getString("xfc")); // 保存悬浮球菜单
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // All cache updates happen before the dialog is dismissed and the result is posted. That
        // way, whoever handles the success event finds the new current user, last-login entry and
        // account list already in place.
        SdkStore.clearCurrentUser();
        SdkStore.setCurrentUser(account);  // 更新当前用户对象缓存
        SdkStore.saveLastLoginMan(account.toJsonString()); // 缓存最后一次登录
        AccountStore.addAccount(account);  // 添加到已登录用户列表
        dismissDialog();

        // Register state "0" submits a registration event and "1" submits a login event. Any other
        // value submits neither.
        if("0".equals(account.getRegisterState())) {
            SubmitManager.getInstance().submitByType(ThreeGmEnFlQuantity.SUBMIT_TYPE_REG, "");
        } else if("1".equals(account.getRegisterState())) {
            SubmitManager.getInstance().submitByType(ThreeGmEnFlQuantity.SUBMIT_TYPE_LOGIN, "");
        }

        // The flag is read before it is reset, so the factory matches the caller that started this
        // attempt. Afterwards, results default to SdkErrorFactory until startLogin runs again.
        if (!isSdkCall) {
            Bus.getDefault().post(SdkErrorFactory.success(account.getLoginInfo()));
        }else{
            Bus.getDefault().post(ThreeGmErrorFactory.success(account.getLoginInfo()));
        }
        isSdkCall = false;
        // Clearing the logged-out flag makes the next login() try the cached account instead of
        // always showing the dialog.
        SdkStore.setLoggedOut(false);
        // Runs after the success event is posted, so its outcome cannot change the login result.
        // On failure it only shows a toast.
        requestCustomerCenter(account.getOpenId(),account.getPlayerId());
    }

    /**
     * Stores the customer_center_url field of the reply. If the key is absent, optString's default
     * is stored.
     */
    private void requestCustomerCenter(String openId,String playerID) {
        CustomerCenterParams params = new CustomerCenterParams(openId,playerID);
        x.http().post(params, new Callback.CommonCallback<ResponseData>() {
            @Override
            public void onSuccess(ResponseData result) {
                try {
                    JSONObject jsonObject=new JSONObject(result.data);
                    String url=jsonObject.optString("customer_center_url");
                    SdkStore.setCustomerCenterUrl(url);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof ApiException) {
                    ToastUtils.showShort(((ApiException) ex).getErrorMessage());
                } else {
                    ToastUtils.showShort(ex.toString());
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

    /***
     * 显示带颜色提示文字的确认对话框，确认后发送登录结果
     */
    private void showAgreement(UserAccount account) {
        String str1 = context.getString(ResUtil.getStringID(ResUtils.getInstance().getStr("str_23"),
                context));
        String str2= context.getString(ResUtil.getStringID(ResUtils.getInstance().getStr("str_24"),
                context));
        // The two strings are looked up by key through ResUtils and joined into one text.
        // Confirming only posts the success event; this method caches no account and does not
        // touch the dialog.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString string1 = new SpannableString(str1);
        // SPAN_EXCLUSIVE_INCLUSIVE over the full length colours every character. The builder keeps
        // each span when the strings are appended.
        string1.setSpan(new ForegroundColorSpan(Color.parseColor("#9B9B9B")), 0,
                str1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        SpannableString string2 = new SpannableString(str2);
        string2.setSpan(new ForegroundColorSpan(Color.parseColor("#FB4F4F")), 0,
                str2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.append(string1);
        builder.append(string2);
        ConfirmDialog2.show(activity, builder, new ConfirmDialog2.ConfirmCallback() {
            @Override
            public void onConfirm() {
                if (!isSdkCall) {
                    Bus.getDefault().post(SdkErrorFactory.success(account.getLoginInfo()));
                }else{
                    Bus.getDefault().post(ThreeGmErrorFactory.success(account.getLoginInfo()));
                }
            }
        });
    }

    /**
     * Mirrors the end of onLoginSuccess. The factory is chosen from isSdkCall before the flag is
     * cleared, and then the dialog is dismissed.
     */
    private void onLoginError(int code, String message) {
        if (!isSdkCall) {
            Bus.getDefault().post(SdkErrorFactory.failure(code,message));
        }else{
            Bus.getDefault().post(ThreeGmErrorFactory.fail(code,message));
        }
        isSdkCall = false;
        dismissDialog();
    }

    /**
     * Does nothing while UserManager.isBinding is true. A ready profile is packed with its token,
     * app id, user id, dates and email and posted as type "2" with no account. An error reports
     * 10005, a cancel reports 10006, and other action types are ignored.
     */
    @BusReceiver
    public void onFacebookEvent(FacebookEvent event) {
        if(UserManager.isBinding) {
            return;
        }
        switch (event.getActionType()) {
            case FacebookEvent.ACTION_PROFILE_READY:
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("tokenString", event.getProfile().getAccessToken());
                    jsonObject.put("appid", FacebookHelper.getInstance().getAppId());
                    jsonObject.put("userID", event.getProfile().getUserId());
                    jsonObject.put("refreshDate", event.getProfile().getRefreshDate());
                    jsonObject.put("expirationDate", event.getProfile().getExpiresDate());
                    jsonObject.put("fbEmail", event.getProfile().getEmail());
                    postLogin("2", jsonObject.toString(), null);
                } catch (JSONException e) {
                    e.printStackTrace();
                    onLoginError(10005,
                            "package facebook bind data error, exception --> " + e.toString());
                }
                break;
            case FacebookEvent.ACTION_ERROR:
                onLoginError(10005,
                        "facebook login error, detail --> " + event.getMessage());
                break;
            case FacebookEvent.ACTION_CANCEL:
                onLoginError(10006,
                        "facebook login fail, user cancel.");
                break;
        }
    }

    /**
     * Does nothing while UserManager.isBinding is true. Success posts the profile's player id,
     * names and email as type "1". Failure reports 10005, and there is no cancel case here.
     */
    @BusReceiver
    public void onGoogleEvent(GoogleLoginResult event) {
        if(UserManager.isBinding) {
            return;
        }
        switch (event.getActionType()) {
            case GoogleLoginResult.ACTION_SUCCEEDED:
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("playerID", event.getGoogleProfile().getPlayerId());
                    jsonObject.put("displayName", event.getGoogleProfile().getDisplayName());
                    jsonObject.put("googleName", event.getGoogleProfile().getFamilyName());
                    jsonObject.put("googleEmail", event.getGoogleProfile().getEmail());
                    postLogin("1", jsonObject.toString(), null);
                } catch (JSONException e) {
                    e.printStackTrace();
                    onLoginError(10005,
                            "package google bind data error, exception --> " + e.toString());
                }
                break;
            case GoogleLoginResult.ACTION_FAILED:
                onLoginError(10005,
                        "google login error, detail --> " + event.getMsg());
                break;
        }
    }

    /**
     * Does nothing while UserManager.isBinding is true. Only the profile uid is sent, under the
     * key playerID, as type "8". Failure reports 10005 and cancel reports 10006.
     */
    @BusReceiver
    public void onKakaoEvent(KakaoLoginResult event) {
        if(UserManager.isBinding) {
            return;
        }
        switch (event.getActionType()) {
            case KakaoLoginResult.ACTION_SUCCEEDED:
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("playerID", event.getKakaoProfile().getUid());
                    postLogin("8", jsonObject.toString(), null);
                } catch (JSONException e) {
                    e.printStackTrace();
                    onLoginError(10005,
                            "package KaKao bind data error, exception --> " + e.toString());
                }
                break;
            case KakaoLoginResult.ACTION_FAILED:
                onLoginError(10005,
                        "KaKao login error, detail --> " + event.getMsg());
                break;
            case KakaoLoginResult.ACTION_CANCELLED:
                onLoginError(10006,
                        "KaKao login fail, user cancel.");
                break;
        }
    }
    /**
     * Does nothing while UserManager.isBinding is true. Success sends the token set plus id and
     * name as type "10". Failure reports 10005 and cancel reports 10006.
     */
    @BusReceiver
    public void onNaverEvent(NaverAuthEvent event) {
        if(UserManager.isBinding) {
            return;
        }
        switch (event.getActionType()) {
            case NaverAuthEvent.ACTION_TYPE_SUCCESS:
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("accessToken", event.getProfile().getAccessToken());
                    jsonObject.put("refreshToken", event.getProfile().getRefreshToken());
                    jsonObject.put("expiresAt", event.getProfile().getExpiresAt());
                    jsonObject.put("tokenType", event.getProfile().getTokenType());
                    jsonObject.put("playerID", event.getProfile().getId());
                    jsonObject.put("displayName", event.getProfile().getName());
                    postLogin("10", jsonObject.toString(), null);
                } catch (JSONException e) {
                    e.printStackTrace();
                    onLoginError(10005,
                            "package Naver bind data error, exception --> " + e.toString());
                }
                break;
            case NaverAuthEvent.ACTION_TYPE_FAILURE:
                onLoginError(10005,
                        "Naver login error, detail --> " + event.getMessage());
                break;
            case NaverAuthEvent.ACTION_TYPE_CANCEL:
                onLoginError(10006,
                        "Naver login fail, user cancel.");
                break;
        }
    }
    /**
     * Does nothing while UserManager.isBinding is true. Success sends only the access token as
     * type "7". Failure reports 10005 and cancel reports 10006.
     */
    @BusReceiver
    public void onLineEvent(LineAuthEvent event) {
        if(UserManager.isBinding) {
            return;
        }
        switch (event.getActionType()) {
            case LineAuthEvent.ACTION_TYPE_SUCCESS:
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("accessToken", event.getToken().getAccessToken());
                    postLogin("7", jsonObject.toString(), null);
                } catch (JSONException e) {
                    e.printStackTrace();
                    onLoginError(10005,
                            "package LINE bind data error, exception --> " + e.toString());
                }
                break;
            case LineAuthEvent.ACTION_TYPE_FAILURE:
                onLoginError(10005,
                        "LINE login error, detail --> " + event.getMessage());
                break;
            case LineAuthEvent.ACTION_TYPE_CANCEL:
                onLoginError(10006,
                        "LINE login fail, user cancel.");
                break;
        }
    }
    /**
     * Does what dismissDialog does and also clears activity, so any later dialog or provider path
     * needs startLogin or login again. isSdkCall is left unchanged.
     */
    public void resetState() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;

        activity = null;
    }
}
