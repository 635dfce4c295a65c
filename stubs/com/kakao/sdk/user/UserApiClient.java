// Stand-in for the Kakao SDK's UserApiClient. There is no Kakao service here: a login signs in the
// stand-in's test user (generated once per process), who agrees to every scope on the consent
// screen except those in declinedScopes (none unless the host or a test sets some), and hands a
// fresh token to the callback on the main looper. loginWithNewScopes is the extra consent screen,
// where the user agrees to the scopes asked. me reports that user, with a scope needing agreement
// while it is not agreed, as long as a token is held. Calls before KakaoSdk.init report an error.
package com.kakao.sdk.user;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.kakao.sdk.auth.model.OAuthToken;
import com.kakao.sdk.common.KakaoSdk;
import com.kakao.sdk.user.model.Account;
import com.kakao.sdk.user.model.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class UserApiClient {

    private static final String TALK_PACKAGE = "com.kakao.talk";
    private static final long TOKEN_LIFETIME_MS = 12L * 60 * 60 * 1000;
    private static final List<String> CONSENT_SCOPES = Arrays.asList(
            "account_email", "birthday", "birthyear", "gender", "phone_number", "profile", "age_range");

    private static UserApiClient instance;

    /** Scopes the test user leaves unticked on the login's consent screen. */
    public static volatile List<String> declinedScopes = new ArrayList<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final long userId = ThreadLocalRandom.current().nextLong(1000000000L, 10000000000L);
    private final Set<String> grantedScopes = new LinkedHashSet<>();
    private volatile OAuthToken token;

    private UserApiClient() {
    }

    public static synchronized UserApiClient getInstance() {
        if (instance == null) {
            instance = new UserApiClient();
        }
        return instance;
    }

    public boolean isKakaoTalkLoginAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo(TALK_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void loginWithKakaoTalk(Context context, Function2<OAuthToken, Throwable, Unit> callback) {
        login(CONSENT_SCOPES, declinedScopes, callback);
    }

    public void loginWithKakaoAccount(Context context, Function2<OAuthToken, Throwable, Unit> callback) {
        login(CONSENT_SCOPES, declinedScopes, callback);
    }

    public void loginWithNewScopes(Context context, List<String> scopes, String nonce,
                                   Function2<OAuthToken, Throwable, Unit> callback) {
        login(scopes, new ArrayList<>(), callback);
    }

    public void me(final Function2<User, Throwable, Unit> callback) {
        mainHandler.post(() -> {
            OAuthToken current = token;
            if (KakaoSdk.getAppKey() == null) {
                callback.invoke(null, new IllegalStateException("KakaoSdk is not initialized"));
            } else if (current == null || current.isExpired()) {
                callback.invoke(null, new IllegalStateException("Not logged in: no valid token"));
            } else {
                synchronized (grantedScopes) {
                    callback.invoke(new User(userId, new Account(needs("account_email"), needs("birthday"),
                            needs("birthyear"), needs("gender"), needs("phone_number"), needs("profile"), needs("age_range"))), null);
                }
            }
        });
    }

    private Boolean needs(String scope) {
        return !grantedScopes.contains(scope);
    }

    private void login(final List<String> scopes, final List<String> declined,
                       final Function2<OAuthToken, Throwable, Unit> callback) {
        mainHandler.post(() -> {
            if (KakaoSdk.getAppKey() == null) {
                callback.invoke(null, new IllegalStateException("KakaoSdk is not initialized"));
                return;
            }
            List<String> granted;
            synchronized (grantedScopes) {
                grantedScopes.addAll(scopes);
                grantedScopes.removeAll(declined);
                granted = new ArrayList<>(grantedScopes);
            }
            OAuthToken newToken = new OAuthToken(UUID.randomUUID().toString(),
                    new Date(System.currentTimeMillis() + TOKEN_LIFETIME_MS), granted);
            token = newToken;
            callback.invoke(newToken, null);
        });
    }
}
