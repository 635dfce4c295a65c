/*
 * Carries one Google sign-in outcome for the event bus: an action code plus either a failure
 * message or a profile. The constructors are package-private, so only this package creates
 * results, and toString renders the result as JSON.
 */
package com.core.sdk.user.helper.google;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleLoginResult {

    /**
     * Codes 2 and 3 equal KakaoLoginResult's failed and succeeded codes; there is no cancelled
     * code here.
     */
    public final static int ACTION_FAILED = 2;
    public final static int ACTION_SUCCEEDED = 3;

    // 错误消息
    private String msg;
    // 登录行为类型(对应 ACTION_FAILED、ACTION_SUCCEEDED)
    private int actionType;
    // GoogleProfile 信息
    private GoogleProfile googleProfile;


    GoogleLoginResult(int actionType) {
        this.actionType = actionType;
    }

    GoogleLoginResult(int actionType, String msg) {
        this.actionType = actionType;
        this.msg = msg;
    }

    GoogleLoginResult(int actionType, GoogleProfile googleProfile) {
        this.actionType = actionType;
        this.googleProfile = googleProfile;
    }

    public int getActionType() {
        return actionType;
    }

    public GoogleProfile getGoogleProfile() {
        return googleProfile;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * The message is left out when null or empty, the profile is nested as its JSON text (a quoted
     * string, not an object), and a JSONException falls back to Object.toString.
     */
    @Override
    public String toString() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("actionType", actionType);
            if (!TextUtils.isEmpty(msg)) {
                jsonObject.put("msg", msg);
            }
            if (googleProfile != null) {
                jsonObject.put("googleProfile", googleProfile.toString());
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return super.toString();
        }
    }
}
