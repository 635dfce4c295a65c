/*
 * Message that FacebookHelper posts on the bus to report a Facebook login, logout or error.
 * actionType tells which case applies. Each constructor sets at most one of profile or message, so
 * the other stays null, and the class has no setters.
 */
package com.core.sdk.user.helper.fb;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Facebook Login event.
 *
 * @Class FacebookEvent
 */
public class FacebookEvent {
    /**
     * cancel login
     */
    public static final int ACTION_CANCEL = 1;
    /**
     * login error
     */
    public static final int ACTION_ERROR = 2;
    /**
     * login success
     */
    public static final int ACTION_PROFILE_READY = 3;
    /**
     * logout
     */
    public static final int ACTION_LOGGED_OUT = 4;
    /**
     * logout error
     */
    public static final int ACTION_REVOKE_ERROR = 5;

    /**
     * Holds one of the ACTION_ constants above, and the constructors do not check the value.
     */
    private int actionType;
    private FacebookProfile profile = null;
    private String message = null;

    /**
     * The constructors are package-private, so only code in this package creates events.
     */
    FacebookEvent(int actionType) {
        super();
        this.actionType = actionType;
    }

    /**
     * Facebook event*
     *
     * @param actionType
     */
    FacebookEvent(int actionType, FacebookProfile profile) {
        super();
        this.actionType = actionType;
        this.profile = profile;
    }

    FacebookEvent(int actionType, String message) {
        super();
        this.actionType = actionType;
        this.message = message;
    }

    /**
     * get actionType
     *
     * @return
     */
    public int getActionType() {
        return actionType;
    }

    /**
     * get profile
     *
     * @return
     */
    public FacebookProfile getProfile() {
        return profile;
    }

    /**
     * get message
     *
     * @return
     */
    public String getMessage() {
        return message;
    }

    /**
     * Builds a JSON summary with the action type, the message only when it is non-empty, and the
     * profile's own JSON string when a profile is present. On JSONException it falls back to
     * Object.toString.
     */
    @Override
    public String toString() {
        try {
            JSONObject json = new JSONObject();
            json.put("actionType", actionType);
            if (!TextUtils.isEmpty(message)) {
                json.put("msg", message);
            }
            if (profile != null) {
                json.put("fbProfile", profile.toString());
            }
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return super.toString();
        }
    }
}
