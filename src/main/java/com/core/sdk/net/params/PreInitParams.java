/*
 * Pre-init body that nests a caller's map under "ext" and sends the common fields without the
 * device id.
 */
package com.core.sdk.net.params;

import com.pelvelor.gm.en.config.ThreeGmEnFlHouUrl;
import com.pelvelor.gm.en.x.http.annotation.HttpRequest;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import builder.RequestBuilder;

@HttpRequest(builder = RequestBuilder.class, path = ThreeGmEnFlHouUrl.PREINIT)
public class PreInitParams extends BaseParams {

  public PreInitParams(Map<String, Object> map) {
    fillParams(map);
  }

  private void fillParams(Map<String, Object> map) {
    try {
      // The map becomes a nested JSON object inside the payload, not a string.
      JSONObject jsonObject = new JSONObject(map);
      params.put("ext", jsonObject);
      encryptParams();
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  @Override
  String getJsonString() {
    if (params == null)
      return "";
    // This runs during encryptParams, so duid is dropped from the encrypted text even though the
    // base constructor added it.
    if (params.has("duid")) {
      params.remove("duid");
    }
    return params.toString();
  }
}
