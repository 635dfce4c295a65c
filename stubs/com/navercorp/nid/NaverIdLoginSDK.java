// Stand-in for the Naver login SDK's NaverIdLoginSDK. There is no Naver service here: authenticate
// signs in the stand-in's test user (generated once per process) with fresh tokens and answers the
// callback on the main looper; logout drops the tokens. Before initialize, authenticate fails.
package com.navercorp.nid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.navercorp.nid.oauth.OAuthLoginCallback;
import com.navercorp.nid.profile.data.NidProfile;

import java.util.UUID;

public final class NaverIdLoginSDK {

    public static final NaverIdLoginSDK INSTANCE = new NaverIdLoginSDK();

    private static final long TOKEN_LIFETIME_S = 3600;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final NidProfile user = new NidProfile(UUID.randomUUID().toString().replace("-", ""), "Test User");
    private volatile String clientId;
    private volatile String accessToken;
    private volatile String refreshToken;
    private volatile String tokenType;
    private volatile long expiresAt;

    private NaverIdLoginSDK() {
    }

    public void initialize(Context context, String clientId, String clientSecret, String clientName) {
        this.clientId = clientId;
    }

    public void authenticate(Context context, final OAuthLoginCallback callback) {
        mainHandler.post(() -> {
            if (clientId == null) {
                callback.onFailure(-1, "NaverIdLoginSDK is not initialized");
                return;
            }
            synchronized (this) {
                accessToken = UUID.randomUUID().toString().replace("-", "");
                refreshToken = UUID.randomUUID().toString().replace("-", "");
                tokenType = "bearer";
                expiresAt = System.currentTimeMillis() / 1000 + TOKEN_LIFETIME_S;
            }
            callback.onSuccess();
        });
    }

    public synchronized void logout() {
        accessToken = null;
        refreshToken = null;
        tokenType = null;
        expiresAt = 0;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getTokenType() {
        return tokenType;
    }

    public long getExpiresAt() {
        return expiresAt;
    }

    /** The stand-in's own: the profile of the user the current access token belongs to, or null. */
    public synchronized NidProfile signedInProfile() {
        return accessToken != null && System.currentTimeMillis() / 1000 < expiresAt ? user : null;
    }
}
