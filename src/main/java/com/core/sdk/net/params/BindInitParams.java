/*
 * Login-init request body made of the common fields plus the bind type under "btype", encrypted as
 * soon as the object is built.
 */
package com.core.sdk.net.params;

import com.pelvelor.gm.en.config.ThreeGmEnFlHouUrl;
import com.pelvelor.gm.en.x.http.annotation.HttpRequest;

import org.json.JSONException;

import builder.RequestBuilder;

@HttpRequest(builder = RequestBuilder.class, path = ThreeGmEnFlHouUrl.LOGIN_INIT)
public class BindInitParams extends BaseParams {

  public BindInitParams(String bindType) {
    fillParams(bindType);
  }

  private void fillParams(String bindType) {
    try {
      // If this put throws, encryptParams is skipped and izXki stays null.
      params.put("btype", bindType);
      encryptParams();
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}
