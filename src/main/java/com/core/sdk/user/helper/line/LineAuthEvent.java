/*
 * Carries the outcome of one LINE login attempt to Bus subscribers: an action type, plus either a
 * message for cancel and failure or a LineToken for success. The constructors are package-private,
 * so only code in this package, such as LineAuthActivity, creates these events; receivers read
 * them through the getters or toString.
 */
package com.core.sdk.user.helper.line;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LineAuthEvent {
    public final static int ACTION_TYPE_FAILURE = 2;
    public final static int ACTION_TYPE_CANCEL = 1;
    public final static int ACTION_TYPE_SUCCESS = 3;
    private int actionType;
    private String message;
    private LineToken token;

    LineAuthEvent(int actionType, String message) {
        this.actionType = actionType;
        this.message = message;
    }

    LineAuthEvent(int actionType, LineToken token) {
        this.actionType = actionType;
        this.token = token;
    }

    LineAuthEvent(int actionType) {
        this.actionType = actionType;
    }

    public int getActionType() {
        return actionType;
    }

    public LineToken getToken() {
        return token;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("actionType", actionType);
            if (!TextUtils.isEmpty(message)) {
                jsonObject.put("msg", message);
            }
            if (token != null) {
                jsonObject.put("lineProfile", token.toString());
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return super.toString();
        }
    }
}
