/*
 * Customer-center request body that adds the given uid and token to the common fields and encrypts
 * them once the constructor finishes.
 */
package com.core.sdk.net.params;

import com.pelvelor.gm.en.config.ThreeGmEnFlHouUrl;
import com.pelvelor.gm.en.x.http.annotation.HttpRequest;

import org.json.JSONException;

import builder.RequestBuilder;

@HttpRequest(builder = RequestBuilder.class, path = ThreeGmEnFlHouUrl.CUSTOMER_CENTER)
public class CustomerCenterParams extends BaseParams {

  public CustomerCenterParams(String uid, String token) {
    fillParams(uid, token);
  }

  private void fillParams(String uid, String token) {

    try {

      // The caller passes uid and token directly; nothing is read from the current user here.
      params.put("uid", uid);
      params.put("token", token);
      encryptParams();
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}
