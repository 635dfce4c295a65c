/*
 * Binds the signed-in SDK user to a Facebook or Google account. bind either opens a
 * BindChoiceDialog or starts one provider login at once, and records the chosen provider in the
 * static bindType. The provider helpers answer through bus events, which onFacebookEvent and
 * onGoogleEvent act on only while UserManager.isBinding is set. Those handlers pack the provider
 * profile into JSON and pass it to requestBind, which sends it with the current user and routes
 * the reply to onBindSuccess or onBindError. A success posts a BindResultEvent and closes the
 * choice dialog, and a failure also shows a ConfirmDialog2 message.
 */
package com.core.sdk.user.bind;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import animation.DialogAnimation;
import config.DialogConfig;
import events.BindResultEvent;
import exceptions.ApiException;
import response.ResponseData;

import com.core.sdk.SdkStore;
import com.core.sdk.dialog.ConfirmDialog2;
import com.core.sdk.net.params.BindVisitorParams;
import com.core.sdk.user.UserAccount;
import com.core.sdk.user.UserManager;
import com.core.sdk.user.helper.fb.FacebookEvent;
import com.core.sdk.user.helper.fb.FacebookHelper;
import com.core.sdk.user.helper.google.GoogleLoginHelper;
import com.core.sdk.user.helper.google.GoogleLoginResult;
import com.pelvelor.gm.en.ThreeGmEnFlQuantity;
import com.pelvelor.gm.en.event.Bus;
import com.pelvelor.gm.en.event.annotation.BusReceiver;
import com.pelvelor.gm.en.x.common.Callback;
import com.pelvelor.gm.en.x.utils.ResUtils;
import com.pelvelor.gm.en.x.utils.base.ResUtil;
import com.pelvelor.gm.en.x.x;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Game account bind helper class.
 * <p>
 * 游戏账号绑定处理辅助类
 *
 * @Class AccountBinder
 */
public class AccountBinder {
    /**
     * Provider chosen for the current bind. It is set by bind or by BindChoiceDialog before a
     * login starts, and it is static so the dialog can write it. onBindError reads it to pick the
     * failure message.
     */
    static String bindType;

    private Context context;
    /**
     * Choice dialog shown for a BIND_ALL request, or null when none is open.
     */
    private BindChoiceDialog dialog;
    /**
     * Activity from the last bind call. Provider logins start from it and failure dialogs are
     * shown on it, so bind must run before any handler here receives an event.
     */
    private Activity activity;


    /**
     * instantiation
     */
    public AccountBinder(Context context) {
        this.context = context;
    }

    /**
     * Starts the Facebook login, and the outcome comes back as a FacebookEvent handled by
     * onFacebookEvent. It is package-private so BindChoiceDialog can call it.
     */
    void bindFacebook() {
        FacebookHelper.getInstance().login(this.activity);
    }

    /**
     * Starts Google sign-in, and the outcome arrives as a GoogleLoginResult handled by
     * onGoogleEvent.
     */
    void bindGoogle() {
        GoogleLoginHelper.getInstance().signIn(this.activity);
    }

    /**
     * destroy dialog
     */
    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The field is cleared even when the dialog was already hidden, so a closed dialog is not
        // kept.
        dialog = null;
    }

    /**
     * Account bind interface.
     *
     * @param activity
     * @param type
     */
    public void bind(Activity activity, String type) {
        // The activity is saved first because the login helpers and the result dialogs use this
        // field.
        this.activity = activity;
        // type must not be null because equals is called on it. BIND_ALL lets the user pick in a
        // dialog, while BIND_FB and BIND_GP set bindType and start that login at once. BIND_TW and
        // any other value do nothing, so no result event follows.
        if (type.equals(ThreeGmEnFlQuantity.BIND_ALL)) { // all
            showDialog(activity);
        } else if (type.equals(ThreeGmEnFlQuantity.BIND_FB)) { // Facebook
            AccountBinder.bindType = ThreeGmEnFlQuantity.BIND_FB;
            bindFacebook();
        } else if (type.equals(ThreeGmEnFlQuantity.BIND_GP)) { // Google
            AccountBinder.bindType = ThreeGmEnFlQuantity.BIND_GP;
            bindGoogle();
        } else if (type.equals(ThreeGmEnFlQuantity.BIND_TW)) {
            // twitter binding is not handled
        }
    }

    /**
     * Replaces any visible choice dialog with a new one tied to this binder, then shows it dimmed
     * with a default config and animation.
     */
    private void showDialog(Activity activity) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        dialog = new BindChoiceDialog(activity, this);
        dialog.setConfig(new DialogConfig()).setAnimation(new DialogAnimation()).setDimmed(true).show();
    }


    /**
     * Sending bind game account request.
     *
     * @param type
     * @param extra
     */
    private void requestBind(String type, String extra) {
        // Without a logged-in user there is nothing to bind to, so the bind fails with code 10005
        // before any request is built.
        if (SdkStore.getCurrentUser() == null) {
            onBindError(10005, "SDK not login.");
            return;
        }
        // The request carries the provider type code, the provider JSON and the current user.
        BindVisitorParams bindRequestParams = new BindVisitorParams(
                type, extra, SdkStore.getCurrentUser());

        // The reply is handled in the callback below, and cancellation and completion need no
        // action.
        x.http().post(bindRequestParams, new Callback.CommonCallback<ResponseData>() {
            @Override
            public void onSuccess(ResponseData result) {
                // result.data is parsed into the bound account, and a null parse result is treated
                // as a failure.
                UserAccount accountUser = UserAccount.parse(result.data);
                if (accountUser != null) {
                    onBindSuccess(accountUser);
                } else {
                    onBindError(10005,
                            "user data parse error, user is null.");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // An ApiException carries a server message. It is posted with code 10001 and shown
                // to the user as it stands, which skips onBindError and its bindType-based
                // message. Any other throwable becomes code 10002 with its toString text.
                if (ex instanceof ApiException) {
                    Bus.getDefault().post(
                            BindResultEvent.failure(10001,
                                            ((ApiException) ex).getErrorMessage()
                            )
                    );
                    ConfirmDialog2.show(activity,
                            ((ApiException) ex).getErrorMessage());
                    dismissDialog();
                } else {
                    onBindError(10002,
                            ex.toString());
                }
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
     * Facebook bind listener.
     *
     * @param event
     */
    @BusReceiver
    public void onFacebookEvent(FacebookEvent event) {

        // FacebookHelper posts its events for every login it reports, so they are ignored unless
        // UserManager.isBinding is set.
        if (!UserManager.isBinding) {
            return;
        }

        // Only PROFILE_READY, ERROR and CANCEL matter here, and logout or revoke events fall
        // through with no effect.
        switch (event.getActionType()) {
            case FacebookEvent.ACTION_PROFILE_READY:
                try {
                    // Packs the token, app id, user id, refresh date and email into the JSON sent
                    // as the bind extra. A JSONException ends the bind with code 10005.
                    JSONObject info = new JSONObject();
                    info.put("tokenString", event.getProfile().getAccessToken());
                    info.put("appid", FacebookHelper.getInstance().getAppId());
                    info.put("userID", event.getProfile().getUserId());
                    info.put("refreshDate", event.getProfile().getRefreshDate());
                    info.put("fbEmail", event.getProfile().getEmail());
                    requestBind("2", info.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    onBindError(10005,
                            "package facebook bind data error, exception --> "
                                    + e.toString());
                }
                break;
            case FacebookEvent.ACTION_ERROR:
                onBindError(10005,
                        "facebook login error, detail --> " + event.getMessage());
                break;
            case FacebookEvent.ACTION_CANCEL:
                onBindError(10006,
                        "facebook login fail, user cancel.");
                break;
        }
    }

    /**
     * Google bind listener.
     *
     * @param event
     */
    @BusReceiver
    public void onGoogleEvent(GoogleLoginResult event) {

        // Applies the same binding gate as onFacebookEvent.
        if (!UserManager.isBinding) {
            return;
        }

        // Only failure and success are handled, and other action types are ignored.
        switch (event.getActionType()) {
            case GoogleLoginResult.ACTION_FAILED: // login error
                onBindError(10005,
                        "google login error, detail --> " + event.getMsg());
                break;
            case GoogleLoginResult.ACTION_SUCCEEDED: // login success
                try {
                    // Sends the player id, display name, family name and email to requestBind as
                    // the extra JSON.
                    JSONObject info = new JSONObject();
                    info.put("playerID", event.getGoogleProfile().getPlayerId());
                    info.put("displayName", event.getGoogleProfile().getDisplayName());
                    info.put("googleName", event.getGoogleProfile().getFamilyName());
                    info.put("googleEmail", event.getGoogleProfile().getEmail());
                    requestBind("1", info.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    onBindError(10005,
                            "package google bind data error, exception --> "
                                    + e.toString());
                }
                break;
        }
    }

    /**
     * Account bind success, handle bind result.
     *
     * @param bindUser
     */
    private void onBindSuccess(UserAccount bindUser) {
        // Loads the cached last account. When it has the same non-empty uid as the bound user, its
        // account name and type are updated from the bind result and saved again.
        UserAccount cacheUser = UserAccount.parse(UserAccount.getLastAccountKey());
        if (cacheUser != null
                && !TextUtils.isEmpty(cacheUser.getUid())
                && cacheUser.getUid().equals(bindUser.getUid())) {
            cacheUser.setAccountName(bindUser.getUsername());
            cacheUser.setAccountType(bindUser.getBindType());
            UserAccount.saveCurrentUser(cacheUser.toJsonString());
        }
        // The store's current user is replaced by the account returned from the server before the
        // success event carrying its username is posted.
        SdkStore.clearCurrentUser();
        SdkStore.setCurrentUser(bindUser);
        Bus.getDefault().post(
                BindResultEvent.success(bindUser.getUsername()));

        dismissDialog();

    }

    /**
     * Handle accout account failed.
     *
     * @param code
     * @param msg
     */
    private void onBindError(int code, String msg) {
        // Posts the failure first, then shows a message picked by bindType. bindType must already
        // be set by bind or by the dialog, because equals is called on it.
        Bus.getDefault().post(
                BindResultEvent.failure(code, msg));
        if (bindType.equals(ThreeGmEnFlQuantity.BIND_FB)) {
            ConfirmDialog2.show(activity, activity.getString(ResUtil.getStringID(ResUtils.getInstance().getStr("str_19"), activity)));
        } else if (bindType.equals(ThreeGmEnFlQuantity.BIND_GP)) {
            ConfirmDialog2.show(activity, activity.getString(ResUtil.getStringID(ResUtils.getInstance().getStr("str_20"), activity)));
        } else if (bindType.equals(ThreeGmEnFlQuantity.BIND_TW)) {
            ConfirmDialog2.show(activity, activity.getString(ResUtil.getStringID(ResUtils.getInstance().getStr("str_21"), activity)));
        } else {
            ConfirmDialog2.show(activity, activity.getString(ResUtil.getStringID(ResUtils.getInstance().getStr("str_22"), activity)));
        }

        // Closes the choice dialog so the flow ends after a failure.
        dismissDialog();
    }

    /**
     * hind show dialog
     */
    public void hideDialog() {
        // Public counterpart of dismissDialog for callers outside this class, and it runs the same
        // steps.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

}
