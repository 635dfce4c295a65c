/*
 * Password-change body that adds the username, the old password under "old_upwd" and the new
 * password under "upwd" to the common fields, then encrypts them.
 */
package com.core.sdk.net.params;

import com.pelvelor.gm.en.config.ThreeGmEnFlHouUrl;
import com.pelvelor.gm.en.x.http.annotation.HttpRequest;

import org.json.JSONException;

import builder.RequestBuilder;

@HttpRequest(builder = RequestBuilder.class, path = ThreeGmEnFlHouUrl.ALERT_PWD)
public class ModifyPasswordParams extends BaseParams {
  public ModifyPasswordParams(String username, String oldPassword, String newPassword) {
    fillParams(username, oldPassword, newPassword);
  }

  private void fillParams(String username, String oldPassword, String newPassword) {
    try {
      params.put("uname", username);
      params.put("old_upwd", oldPassword);
      // The new password uses "upwd", the same key the login and register bodies use for the
      // password.
      params.put("upwd", newPassword);
      encryptParams();
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}
