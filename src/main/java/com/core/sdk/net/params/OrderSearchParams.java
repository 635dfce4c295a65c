/*
 * Order-query body for the current user, holding the token, uid, name and the stored moid under
 * "uuid", encrypted in the constructor. The class also defines an MD5 sign helper built from the
 * common values.
 */
package com.core.sdk.net.params;

import com.core.sdk.SdkFacade;
import com.core.sdk.SdkStore;
import com.pelvelor.gm.en.config.ThreeGmEnFlHouUrl;
import com.pelvelor.gm.en.x.http.annotation.HttpRequest;
import com.pelvelor.gm.en.x.utils.AppUtils;
import com.pelvelor.gm.en.x.utils.EncryptUtils;

import org.json.JSONException;

import builder.RequestBuilder;

@HttpRequest(builder = RequestBuilder.class, path = ThreeGmEnFlHouUrl.MPAY_QUERY)
public class OrderSearchParams extends BaseParams {

  public OrderSearchParams() {
    fillUserParams();
  }


  /**
   * Concatenates pid, gid, refer, the app version, the fixed SDK version string, epoch seconds,
   * the app key and then each extra argument in order. It returns the lowercased MD5 hex of that
   * text.
   */
  private String buildSign(String... needInfos) {

    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append(SdkStore.getPtId());
    stringBuilder.append(SdkStore.getGameId());
    stringBuilder.append(SdkStore.getSdkRefer());
    stringBuilder.append(AppUtils.getAppVersionName(SdkFacade.getContext().getPackageName()));
    stringBuilder.append("1.3.9");
    stringBuilder.append(System.currentTimeMillis() / 1000);
    stringBuilder.append(SdkStore.getAppKey());
    for (String info : needInfos) {
      stringBuilder.append(info);
    }

    return EncryptUtils.encryptMD5ToString(stringBuilder.toString()).toLowerCase();

  }

  private void fillUserParams() {

    try {
      // Needs a current user in SdkStore; the user is fetched again for each of the three keys.
      params.put("token", SdkStore.getCurrentUser().getToken());
      params.put("uid", SdkStore.getCurrentUser().getUid());
      params.put("uname", SdkStore.getCurrentUser().getUsername());
      params.put("uuid", SdkStore.getMoid());

      encryptParams();
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}
