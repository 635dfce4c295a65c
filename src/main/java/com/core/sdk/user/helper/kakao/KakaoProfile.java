/*
 * Holds the Kakao user fields for a login result; KakaoLoginHelper fills only uid. Unlike
 * GoogleProfile it has public setters, so holders of an instance can change it after it is posted.
 * toString renders it as JSON, dropping any field that is null.
 */
package com.core.sdk.user.helper.kakao;

import org.json.JSONException;
import org.json.JSONObject;

public class KakaoProfile {

    private String uid;
    private String nickName;
    private String email;

    public KakaoProfile() {
    }

    @Override
    public String toString() {
        try {
            JSONObject jsonObject = new JSONObject();
            // JSONObject.put with a null value removes the key, so a profile with only uid "12345"
            // renders as {"uid":"12345"}.
            jsonObject.put("uid", uid);
            jsonObject.put("nickName", nickName);
            jsonObject.put("email", email);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return super.toString();
        }
    }

    public String getEmail() {
        return email;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUid() {
        return uid;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Setters are package-private and chainable; unset fields stay null.
     */
    public static class Builder {

        private String uid = null;
        private String nickName = null;
        private String email = null;

        public Builder() {
        }

        Builder setEmail(String email) {
            this.email = email;
            return this;
        }

        Builder setNickName(String nickName) {
            this.nickName = nickName;
            return this;
        }

        Builder setUid(String uid) {
            this.uid = uid;
            return this;
        }

        /**
         * Copies the current values into a new profile, so later setter calls on this builder do
         * not change profiles already built.
         */
        KakaoProfile build() {
            KakaoProfile kakaoProfile = new KakaoProfile();
            kakaoProfile.uid = this.uid;
            kakaoProfile.nickName = this.nickName;
            kakaoProfile.email = this.email;
            return kakaoProfile;
        }
    }
}
