/*
 * Holds the Google account fields that GoogleLoginHelper copies from a signed-in account. Outside
 * code can only read them, because values are set solely through the package-private Builder,
 * which copies its fields into a new instance. toString renders the profile as JSON, leaving out
 * any field that is null.
 */
package com.core.sdk.user.helper.google;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleProfile {



    // 由 Google 服务生成的唯一的用户 id
    private String playerId;
    // 用户显示昵称
    private String displayName;
    // 用户家庭姓氏
    private String familyName;
    // 用户邮箱
    private String email;

    /**
     * Public, but an instance made here has every field null.
     */
    public GoogleProfile() {
    }

    @Override
    public String toString() {
        try {
            JSONObject jsonObject = new JSONObject();
            // JSONObject.put with a null value removes the key, so a profile with only playerId
            // "42" renders as {"playerId":"42"}.
            jsonObject.put("playerId", playerId);
            jsonObject.put("displayName", displayName);
            // The family name is written under the key "googleName", so readers of this JSON must
            // use that key.
            jsonObject.put("googleName", familyName);
            jsonObject.put("email", email);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return super.toString();
        }
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public String getFamilyName() {
        return familyName;
    }

    public String getPlayerId() {
        return playerId;
    }


    /**
     * Setters are package-private and return the builder for chaining; any field never set stays
     * null.
     */
    public static class Builder {

        // 由 Google 服务生成的唯一的用户 id
        private String playerId = null;
        // 用户显示昵称
        private String displayName = null;
        // 用户家庭姓氏
        private String familyName = null;
        // 用户邮箱
        private String email = null;

        public Builder() {
        }

        Builder setDisplayName(String displayName) {
            this.displayName = displayName;
            return this;
        }

        Builder setEmail(String email) {
            this.email = email;
            return this;
        }

        Builder setFamilyName(String familyName) {
            this.familyName = familyName;
            return this;
        }

        Builder setPlayerId(String playerId) {
            this.playerId = playerId;
            return this;
        }

        /**
         * Copies the current values into a new profile, so later setter calls on this builder do
         * not change profiles already built.
         */
        GoogleProfile build() {
            GoogleProfile googleProfile = new GoogleProfile();
            googleProfile.playerId = this.playerId;
            googleProfile.displayName = this.displayName;
            googleProfile.familyName = this.familyName;
            googleProfile.email = this.email;
            return googleProfile;
        }
    }
}
