/*
 * Maps an account between its fields and the server's short JSON keys (uid, uname, upwd and so
 * on); the static helpers only pass strings to and from SdkStore.
 */
package com.core.sdk.user;

import android.text.TextUtils;

import com.core.sdk.SdkStore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The logged-in account, parsed from the "data" of a login, register or bind answer. Its cache
 * form (toJsonString, also its account key) is the same JSON, so parse reads any saved key.
 */
public class UserAccount {
    private String uid;
    private String username;
    /**
     * Kept in the cache form under upwd but left out of getLoginInfo.
     */
    private String password;
    private String token;
    private String openId;
    private String playerId;
    private String bindType;
    private String bindId;
    private String visitorId;
    /**
     * Read from the reg key.
     */
    private String registerState;

    /**
     * Returns null when the data is empty, not JSON, or has no uid.
     */
    public static UserAccount parse(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(data);
            // An entry without uid is refused, since AccountStore matches accounts by uid.
            if (TextUtils.isEmpty(json.optString("uid"))) {
                return null;
            }
            UserAccount account = new UserAccount();
            account.uid = json.optString("uid");
            // Missing keys become empty strings through optString, so parsed fields are not null.
            account.username = json.optString("uname");
            account.password = json.optString("upwd");
            account.token = json.optString("token");
            account.openId = json.optString("openid");
            account.playerId = json.optString("playerid");
            account.bindType = json.optString("bindtype");
            account.bindId = json.optString("bindid");
            account.visitorId = json.optString("visitorid");
            account.registerState = json.optString("reg");
            return account;
        } catch (JSONException e) {
            return null;
        }
    }

    public static String getLastAccountKey() {
        // Returns the string saveCurrentUser last stored, not a parsed account.
        return SdkStore.getLastLoginMan();
    }

    public static void saveCurrentUser(String json) {
        // Overwrites the single last-login slot.
        SdkStore.saveLastLoginMan(json);
    }

    public static void saveVisitorId(String visitorId) {
        // Kept apart from the account list.
        SdkStore.saveGuestData(visitorId);
    }

    public String toJsonString() {
        JSONObject json = new JSONObject();
        try {
            // A null field drops its key, as JSONObject.put does with null; parse then reads it
            // back as an empty string.
            json.put("uid", uid);
            json.put("uname", username);
            json.put("upwd", password);
            json.put("token", token);
            json.put("openid", openId);
            json.put("playerid", playerId);
            json.put("bindtype", bindType);
            json.put("bindid", bindId);
            json.put("visitorid", visitorId);
            json.put("reg", registerState);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * What the game's login callback gets: no password.
     */
    public String getLoginInfo() {
        // Only five keys go out; the password, bind, visitor and reg fields stay inside the SDK.
        JSONObject json = new JSONObject();
        try {
            json.put("uid", uid);
            json.put("uname", username);
            json.put("token", token);
            json.put("openid", openId);
            json.put("playerid", playerId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public String getUid() {
        // The key AccountStore uses to find, replace and remove entries.
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public void setAccountName(String accountName) {
        // Renames the account: it changes the uname value that toJsonString writes.
        username = accountName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getToken() {
        return token;
    }

    public String getOpenId() {
        return openId;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getBindType() {
        return bindType;
    }

    public void setAccountType(String accountType) {
        // Changes the bindtype value that toJsonString writes.
        bindType = accountType;
    }

    public String getBindId() {
        return bindId;
    }

    public String getVisitorId() {
        return visitorId;
    }

    public String getRegisterState() {
        return registerState;
    }
}
