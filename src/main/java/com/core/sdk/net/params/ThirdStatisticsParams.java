/*
 * Third-party statistics body. The type is mapped to one of four event names, the current user's
 * name and uid are added, and ext is always empty before encryption.
 */
package com.core.sdk.net.params;

import com.core.sdk.SdkStore;
import com.pelvelor.gm.en.ThreeGmEnFlQuantity;
import com.pelvelor.gm.en.config.ThreeGmEnFlHouUrl;
import com.pelvelor.gm.en.x.http.annotation.HttpRequest;

import org.json.JSONException;

import builder.RequestBuilder;

@HttpRequest(builder = RequestBuilder.class, path = ThreeGmEnFlHouUrl.THIRD_PARTY_POST)
public class ThirdStatisticsParams extends BaseParams {


  public ThirdStatisticsParams(String type) {
    fillParams(type);
  }

  private void fillParams(String type) {
    try {
      String event="";
      // A type outside the four constants leaves event as an empty string, and that empty string
      // is what gets sent.
      if(type.equals(ThreeGmEnFlQuantity.SUBMIT_TYPE_ACTIVE)){
        event="active";
      }else if(type.equals(ThreeGmEnFlQuantity.SUBMIT_TYPE_LOGIN)){
        event="login";
      }else if(type.equals(ThreeGmEnFlQuantity.SUBMIT_TYPE_REG)){
        event="reg";
      }else if(type.equals(ThreeGmEnFlQuantity.SUBMIT_TYPE_PAY)){
        event="pay";
      }
      // For unmapped types and the active event, a missing current user is allowed and gives blank
      // uname and uid. The other three events read the current user without a check.
      if("".equals(event) || type.equals(ThreeGmEnFlQuantity.SUBMIT_TYPE_ACTIVE)){
        if(SdkStore.getCurrentUser()==null){
          params.put("uname", "");
          params.put("uid", "");
        }else{
          params.put("uname", SdkStore.getCurrentUser().getUsername());
          params.put("uid", SdkStore.getCurrentUser().getUid());
        }

      }else{
        params.put("uname", SdkStore.getCurrentUser().getUsername());
        params.put("uid", SdkStore.getCurrentUser().getUid());
      }
      params.put("event",  event);
      params.put("ext", "");
      encryptParams();
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}
