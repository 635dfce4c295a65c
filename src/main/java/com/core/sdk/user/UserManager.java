/*
 * Entry point for login, account switching, binding and logout. The constructor builds a
 * LoginController and an AccountBinder and registers both on the Bus; release resets them and
 * unregisters them. The static isBinding flag is set before each hand-off: cleared for the login
 * paths and set for bind. The login state is a static flag behind synchronized accessors, shared
 * by every instance.
 */
package com.core.sdk.user;

import android.app.Activity;
import android.content.Context;

import com.core.sdk.confirm.DialogChoice;
import com.core.sdk.user.bind.AccountBinder;
import com.core.sdk.user.helper.fb.FacebookHelper;
import com.core.sdk.user.helper.google.GoogleLoginHelper;
import com.core.sdk.user.login.LoginController;
import com.pelvelor.gm.en.event.Bus;

/**
 * 用户相关管理类
 */
public class UserManager {
    public static final String TYPE_1 = "1";
    public static final String TYPE_2 = "2";
    public static final String TYPE_3 = "3";
    public static final String TYPE_4 = "4";
    public static final String TYPE_7 = "7";
    public static final String TYPE_8 = "8";
    public static final String TYPE_10 = "10";

    /**
     * Several keys share a string: both access-token keys are "accessToken", the three player-id
     * keys are "playerID", and both display-name keys are "displayName". Each group therefore
     * names one entry.
     */
    public static final String TOKEN_STRING_KEY = "tokenString";
    public static final String APP_ID_KEY = "appid";
    public static final String USER_ID_KEY = "userID";
    public static final String REFRESH_DATE_KEY = "refreshDate";
    public static final String EXPIRATION_DATE_KEY = "expirationDate";
    public static final String FB_EMAIL_KEY = "fbEmail";
    public static final String PLAYER_ID_KEY = "playerID";
    public static final String DISPLAY_NAME_KEY = "displayName";
    public static final String GOOGLE_NAME_KEY = "googleName";
    public static final String GOOGLE_EMAIL_KEY = "googleEmail";
    public static final String ACCESS_TOKEN_KEY = "accessToken";
    public static final String ACCESS_TOKEN_KEY_ALT = "accessToken";
    public static final String REFRESH_TOKEN_KEY = "refreshToken";
    public static final String EXPIRES_AT_KEY = "expiresAt";
    public static final String TOKEN_TYPE_KEY = "tokenType";
    public static final String PLAYER_ID_KEY_ALT = "playerID";
    public static final String OTHER_PLAYER_ID_KEY = "playerID";
    public static final String OTHER_DISPLAY_NAME_KEY = "displayName";
    private Context context;

    //登录管理器
    private LoginController loginManager;

    //绑定相关管理器
    private AccountBinder bindManager;

    /**
     * Static, so every UserManager instance sees one value. The synchronized static accessors lock
     * on the class.
     */
    private static boolean loggedIn;

    /**
     * 是否是绑定流程
     */
    public static boolean isBinding;

    public UserManager(Context context) {
        this.context = context;
        loginManager = new LoginController(context);
        bindManager = new AccountBinder(context);
        // Both controllers receive Bus events from here on, until release unregisters them.
        Bus.getDefault().register(loginManager);
        Bus.getDefault().register(bindManager);
    }

    public static synchronized boolean isLoggedIn() {
        return UserManager.loggedIn;
    }

    public static synchronized void setLoggedIn(boolean isLoggedIn) {
        UserManager.loggedIn = isLoggedIn;
    }

    public void logout(Activity activity) {
        // The login flag is cleared before the Facebook and Google sign-outs run, and the cancel
        // choice is posted last.
        setLoggedIn(false);
        FacebookHelper.getInstance().revokePermissions();
        GoogleLoginHelper.getInstance().signOut();
        Bus.getDefault().post(DialogChoice.cancel());
    }

    /**
     * 切换账号
     */
    public void loginByAccount(Activity activity) {
        // The flag is cleared first, so a login started after a bind is not treated as part of the
        // bind flow.
        isBinding = false;
        loginManager.startLogin(activity);
    }

    public void login(Activity activity) {
        isBinding = false;
        loginManager.login(activity);
    }

    public void bind(Activity activity, String type) {
        // The flag is set before the binder starts, so it already holds true when the bind flow
        // begins.
        isBinding = true;
        bindManager.bind(activity, type);
    }

    public void release() {
        // Resets the login state, hides any bind dialog and unregisters both controllers from the Bus
        // before they are dropped.
        if (loginManager != null) {
            // The null checks make a second release call do nothing, since both fields are already
            // null by then.
            loginManager.resetState();
            Bus.getDefault().unregister(loginManager);
        }
        loginManager = null;

        if (bindManager != null) {
            bindManager.hideDialog();
            Bus.getDefault().unregister(bindManager);
        }
        bindManager = null;
    }
}
