/*
 * Carries the outcome of one Naver login attempt posted on Bus by NaverHelper: a failure carries a
 * message, and a success carries a NaverToken, read through getProfile. The codes are cancel 1,
 * failure 2 and success 3; the shown NaverHelper posts only success and failure.
 */
package com.core.sdk.user.helper.naver;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class NaverAuthEvent {
    public final static int ACTION_TYPE_FAILURE = 2;
    public final static int ACTION_TYPE_CANCEL = 1;
    public final static int ACTION_TYPE_SUCCESS = 3;
    private int actionType;
    private String message;
    private NaverToken profile;

    NaverAuthEvent(int actionType, String message) {
        this.actionType = actionType;
        this.message = message;
    }

    NaverAuthEvent(int actionType, NaverToken profile) {
        this.actionType = actionType;
        this.profile = profile;
    }

    NaverAuthEvent(int actionType) {
        this.actionType = actionType;
    }

    public int getActionType() {
        return actionType;
    }

    public String getMessage() {
        return message;
    }

    public NaverToken getProfile() {
        return profile;
    }

    @Override
    public String toString() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("actionType", actionType);
            if (!TextUtils.isEmpty(message)) {
                jsonObject.put("msg", message);
            }
            if (profile != null) {
                jsonObject.put("naverProfile", profile.toString());
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return super.toString();
        }

    }
}
