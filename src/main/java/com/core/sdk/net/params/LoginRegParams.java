/*
 * Login-or-register body for a bind type, with optional bind data and account credentials. Both
 * constructors add btype and encrypt at once. They add uname and upwd only when an account is
 * given and that value is non-empty. The two constructors differ only in whether bdata is sent.
 */
package com.core.sdk.net.params;

import android.text.TextUtils;

import com.core.sdk.user.UserAccount;
import com.pelvelor.gm.en.config.ThreeGmEnFlHouUrl;
import com.pelvelor.gm.en.x.http.annotation.HttpRequest;

import org.json.JSONException;

import builder.RequestBuilder;

@HttpRequest(builder = RequestBuilder.class, path = ThreeGmEnFlHouUrl.LOGIN_REG)
public class LoginRegParams extends BaseParams {

  public LoginRegParams(String bindType, String bindData, UserAccount userAccount) {
    fillParams(bindType, bindData, userAccount);
  }

  private void fillParams(String bindType, String bindData, UserAccount userAccount) {
    try {
      params.put("bdata", bindData);
      params.put("btype", bindType);
      // A null or empty username leaves the key out instead of sending a blank value; the password
      // check below works the same way.
      if (userAccount != null && !TextUtils.isEmpty(userAccount.getUsername()))

        params.put("uname", userAccount.getUsername());

      if (userAccount != null && !TextUtils.isEmpty(userAccount.getPassword()))

        params.put("upwd", userAccount.getPassword());

      encryptParams();
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Variant without bind data, so the body has no bdata key.
   */
  public LoginRegParams(String bindType, UserAccount userAccount) {
    fillParams(bindType, userAccount);
  }

  private void fillParams(String bindType, UserAccount userAccount) {
    try {
      params.put("btype", bindType);
      if (userAccount != null && !TextUtils.isEmpty(userAccount.getUsername()))

        params.put("uname", userAccount.getUsername());

      if (userAccount != null && !TextUtils.isEmpty(userAccount.getPassword()))

        params.put("upwd", userAccount.getPassword());

      encryptParams();
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}
