// Stand-in for the Facebook SDK's LoginManager. There is no login screen here: a login signs in the
// stand-in's test user (signedInUserId, generated once per process) with a fresh token for the
// requested permissions, makes token and profile current and answers the registered callback on
// the main looper. logOut clears the current token and profile.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;

import java.util.Collection;
import java.util.Date;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

public class LoginManager {

    private static final long TOKEN_LIFETIME_MS = 60L * 24 * 60 * 60 * 1000;

    private static LoginManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String signedInUserId =
            String.valueOf(ThreadLocalRandom.current().nextLong(100000000000000L, 1000000000000000L));
    private volatile FacebookCallback<LoginResult> callback;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, final Collection<String> permissions) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                FacebookCallback<LoginResult> cb = callback;
                if (!FacebookSdk.isInitialized()) {
                    if (cb != null) {
                        cb.onError(new FacebookException("The SDK has not been initialized."));
                    }
                    return;
                }
                Date now = new Date();
                AccessToken token = new AccessToken(UUID.randomUUID().toString().replace("-", ""),
                        FacebookSdk.getApplicationId(), signedInUserId, permissions,
                        new Date(now.getTime() + TOKEN_LIFETIME_MS), now);
                AccessToken.setCurrentAccessToken(token);
                if (cb != null) {
                    cb.onSuccess(new LoginResult(token));
                }
                // As after a real login, the profile becomes current after the callback has run.
                Profile.setCurrentProfile(new Profile(signedInUserId, "Test", null, "User",
                        "Test User", null));
            }
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}
