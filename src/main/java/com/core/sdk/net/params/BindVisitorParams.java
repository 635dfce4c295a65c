/*
 * Visitor-bind request body made of the common fields, the bind type and bind data, and the
 * account's name and token when an account is given, all encrypted in the constructor.
 */
package com.core.sdk.net.params;

import com.core.sdk.user.UserAccount;
import com.pelvelor.gm.en.config.ThreeGmEnFlHouUrl;
import com.pelvelor.gm.en.x.http.annotation.HttpRequest;

import org.json.JSONException;

import builder.RequestBuilder;

@HttpRequest(builder = RequestBuilder.class, path = ThreeGmEnFlHouUrl.VISITOR_BIND)
public class BindVisitorParams extends BaseParams {

  public BindVisitorParams(String bindType, String bindData, UserAccount userAccount) {
    fillParams(bindType, bindData, userAccount);
  }

  private void fillParams(String bindType, String bindData, UserAccount userAccount) {
    try {
      // With a null account, the uname and token keys are left out rather than sent empty.
      if(userAccount != null){
        params.put("uname", userAccount.getUsername());
        params.put("token", userAccount.getToken());
      }
      params.put("btype", bindType);
      params.put("bdata", bindData);
      encryptParams();
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}
