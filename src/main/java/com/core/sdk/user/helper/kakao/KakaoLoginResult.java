/*
 * Carries one Kakao login outcome for the event bus: an action code plus either an error message
 * or a profile. The constructors are package-private, so only this package creates results, and
 * toString renders the result as JSON.
 */
package com.core.sdk.user.helper.kakao;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class KakaoLoginResult {

    /**
     * Codes 2 and 3 equal GoogleLoginResult's codes; 1 (cancelled) exists only on the Kakao side.
     */
    public final static int ACTION_CANCELLED = 1;
    public final static int ACTION_FAILED = 2;
    public final static int ACTION_SUCCEEDED = 3;

    // 错误消息
    private String msg;
    // 登录行为类型(对应 ACTION_CANCELLED、ACTION_FAILED、ACTION_SUCCEEDED)
    private int actionType;
    // KakaoProfile 信息
    private KakaoProfile kakaoProfile;


    /**
     * Leaves both the message and the profile null.
     */
    KakaoLoginResult(int actionType) {
        this.actionType = actionType;
    }

    KakaoLoginResult(int actionType, String msg) {
        this.actionType = actionType;
        this.msg = msg;
    }

    KakaoLoginResult(int actionType, KakaoProfile kakaoProfile) {
        this.actionType = actionType;
        this.kakaoProfile = kakaoProfile;
    }

    public int getActionType() {
        return actionType;
    }

    public KakaoProfile getKakaoProfile() {
        return kakaoProfile;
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
            if (kakaoProfile != null) {
                jsonObject.put("kakaoProfile", kakaoProfile.toString());
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return super.toString();
        }
    }
}
