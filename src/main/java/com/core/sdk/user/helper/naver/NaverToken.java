/*
 * Holds the result of a Naver login: access and refresh tokens, token type, expiry, and the user's
 * id and name. NaverHelper fills it through the nested builder, whose package-private setters and
 * build method keep construction inside this package; the public setters still let receivers
 * change the fields afterwards.
 */
package com.core.sdk.user.helper.naver;

import org.json.JSONException;
import org.json.JSONObject;

public class NaverToken {
    private String accessToken;
    private String refreshToken;
    private String id;
    private String name;
    /**
     * Copied unchanged from the SDK's getExpiresAt; it stays 0 when the builder never received a
     * value.
     */
    private long expiresAt;
    private String tokenType;


    /**
     * Each setter returns the builder for chaining, and unset strings stay null. build copies
     * every field into a new NaverToken, so calling build twice gives two independent tokens with
     * the same values.
     */
    public static class NaverTokenBuilder {
        private String accessToken = null;
        private String refreshToken = null;
        private long expiresAt = 0;
        private String tokenType = null;
        private String id = null;
        private String name = null;


        NaverTokenBuilder setAccessToken(String accessToken) {
            this.accessToken = accessToken;
            return this;
        }
        NaverTokenBuilder setName(String name) {
            this.name = name;
            return this;
        }

        NaverTokenBuilder setId(String id) {
            this.id = id;
            return this;
        }

        NaverTokenBuilder setRefreshToken(String refreshToken) {
            this.refreshToken = refreshToken;
            return this;
        }

        NaverTokenBuilder setTokenType(String tokenType) {
            this.tokenType = tokenType;
            return this;
        }

        NaverTokenBuilder setExpiresAt(long expiresAt) {
            this.expiresAt = expiresAt;
            return this;
        }

        NaverToken build() {
            NaverToken naverToken = new NaverToken();
            naverToken.accessToken = accessToken;
            naverToken.refreshToken = refreshToken;
            naverToken.expiresAt = expiresAt;
            naverToken.tokenType = tokenType;
            naverToken.id = id;
            naverToken.name = name;
            return naverToken;
        }
    }




    public String getTokenType() {
        return this.tokenType;
    }

    @Override
    public String toString() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("accessToken", accessToken);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return super.toString();
        }
    }

    public String getName() {
        return name;
    }

    public long getExpiresAt() {
        return expiresAt;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setExpiresAt(long expiresAt) {
        this.expiresAt = expiresAt;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
