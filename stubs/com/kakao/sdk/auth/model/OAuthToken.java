// Stand-in for the Kakao SDK's OAuthToken: the token a UserApiClient login hands its callback.
package com.kakao.sdk.auth.model;

import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Keeps only the access token, its expiry and its scopes, without the SDK's refresh token.
 */
public class OAuthToken {

    private final String accessToken;
    private final Date accessTokenExpiresAt;
    private final List<String> scopes;

    public OAuthToken(String accessToken, Date accessTokenExpiresAt, List<String> scopes) {
        this.accessToken = accessToken;
        this.accessTokenExpiresAt = accessTokenExpiresAt;
        this.scopes = Collections.unmodifiableList(scopes);
    }

    public List<String> getScopes() {
        return scopes;
    }

    public boolean isExpired() {
        return new Date().after(accessTokenExpiresAt);
    }

    @Override
    public String toString() {
        return "OAuthToken(accessToken=" + accessToken + ", accessTokenExpiresAt=" + accessTokenExpiresAt
                + ", scopes=" + scopes + ")";
    }
}
