/*
 * Turns game submit data into an event-report body. The submit type is mapped to a fixed event
 * name. A mapped event carries server and role details, while any other type is sent as the event
 * itself with only user and ext. The user comes from SdkStore's current user and falls back to
 * empty strings. The body is encrypted at the end.
 */
package com.core.sdk.net.params;

import com.core.sdk.SdkStore;
import com.core.sdk.user.UserAccount;
import com.pelvelor.gm.en.ThreeGmEnFlQuantity;
import com.pelvelor.gm.en.config.ThreeGmEnFlHouUrl;
import com.pelvelor.gm.en.main.ThreeGmEnFlSubmitData;
import com.pelvelor.gm.en.x.http.annotation.HttpRequest;

import org.json.JSONException;

import builder.RequestBuilder;

@HttpRequest(builder = RequestBuilder.class, path = ThreeGmEnFlHouUrl.EVENT_POST)
public class EventParams extends BaseParams {

  public EventParams(ThreeGmEnFlSubmitData threeGmEnFlSubmitData) {
    fillParams(threeGmEnFlSubmitData);
  }
  private void fillParams(ThreeGmEnFlSubmitData threeGmEnFlSubmitData) {
    try {
      String event = "";
      // Each branch maps one submit-type constant to an event name, e.g. SUBMIT_TYPE_ENTER gives
      // "enter"; if nothing matches, event stays empty.
      if(threeGmEnFlSubmitData.getSubmitType().equals(ThreeGmEnFlQuantity.SUBMIT_TYPE_CREATE)){
        event = "create";
      }else if(threeGmEnFlSubmitData.getSubmitType().equals(ThreeGmEnFlQuantity.SUBMIT_TYPE_ENTER)){
        event = "enter";
      }else if(threeGmEnFlSubmitData.getSubmitType().equals(ThreeGmEnFlQuantity.SUBMIT_TYPE_UPGRADE) || threeGmEnFlSubmitData.getSubmitType().equals(ThreeGmEnFlQuantity.SUBMIT_TYPE_UPGRADE)){
        event = "levelup";
      }else if(threeGmEnFlSubmitData.getSubmitType().equals(ThreeGmEnFlQuantity.SUBMIT_TYPE_COMPLETION_GUID)){
        event = "completion_guid";
      }else if(threeGmEnFlSubmitData.getSubmitType().equals(ThreeGmEnFlQuantity.SUBMIT_TYPE_COMPLETION_RES)){
        event = "loadResCompleted";
      }else if(threeGmEnFlSubmitData.getSubmitType().equals(ThreeGmEnFlQuantity.SUBMIT_TYPE_EXIT)){
        event = "exitGame";
      }
      // With no current user, uid and uname are sent as empty strings rather than left out.
      UserAccount userAccount = SdkStore.getCurrentUser();
      String uid ="";
      String uname = "";
      if(userAccount!=null){
        uid =  userAccount.getUid();
        uname =  userAccount.getUsername();
      }
      // An empty event means the submit type matched none of the constants.
      if(!"".equals(event)){
        params.put("uname",uname );
        params.put("uid", uid);
        params.put("dsid",  threeGmEnFlSubmitData.getSubmitServerId());
        params.put("event", event);
        params.put("dsname", threeGmEnFlSubmitData.getSubmitServerName());
        params.put("drid",  threeGmEnFlSubmitData.getSubmitRoleId());
        params.put("drname",  threeGmEnFlSubmitData.getSubmitRoleName());
        params.put("drlevel", threeGmEnFlSubmitData.getSubmitRoleLevel());
        params.put("ext", threeGmEnFlSubmitData.getSubmitExt());
      }else{
        params.put("uname",uname );
        params.put("uid", uid);
        // The raw submit type is sent as the event name, and the server and role keys are left
        // out.
        params.put("event", threeGmEnFlSubmitData.getSubmitType());
        params.put("ext", threeGmEnFlSubmitData.getSubmitExt());
      }
      encryptParams();
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}
