/*
 * Account login body that puts the username and password under "uname" and "upwd" and encrypts
 * them in the constructor.
 */
package com.core.sdk.net.params;

import com.pelvelor.gm.en.config.ThreeGmEnFlHouUrl;
import com.pelvelor.gm.en.x.http.annotation.HttpRequest;

import org.json.JSONException;

import builder.RequestBuilder;

@HttpRequest(builder = RequestBuilder.class, path = ThreeGmEnFlHouUrl.ACCOUNT_LOGIN)
public class LoginParams extends BaseParams {

  public LoginParams(String username, String password) {
    fillParams(username, password);
  }

  private void fillParams(String username, String password) {

    try {

      params.put("uname", username);
      params.put("upwd", password);

      // Because params is cleared here, the plain password is not kept in params after
      // construction.
      encryptParams();
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}
