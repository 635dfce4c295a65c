/*
 * Builds the JSON request body that the other *Params classes extend, then turns it into an
 * encrypted payload. The constructor fills params with app, SDK, device and time fields taken from
 * SdkStore. Each subclass constructor then adds its own keys and calls encryptParams. That call
 * serializes params through getJsonString, stores the result in izXki and clears params.
 */
package com.core.sdk.net.params;

import android.text.TextUtils;

import com.core.sdk.SdkFacade;
import com.core.sdk.SdkStore;
import com.pelvelor.gm.en.md5.TJEncrypt;
import com.pelvelor.gm.en.x.http.RequestParams;
import com.pelvelor.gm.en.x.utils.AppUtils;
import com.pelvelor.gm.en.x.utils.Utils;
import com.pelvelor.gm.en.x.utils.base.Dev;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseParams extends RequestParams {
  /**
   * Holds the plain fields only until encryptParams runs and is null afterwards, so every key must
   * be put before that call.
   */
  JSONObject params = null;
  // encrypted request payload
  String izXki = null;

  BaseParams() {
    initCommonParams();
  }

  private void initCommonParams() {
    params = new JSONObject();
    try {
      params.put("pid", SdkStore.getPtId());
      params.put("gid", SdkStore.getGameId());
      params.put("refer", SdkStore.getSdkRefer());
      //获取游戏版本号
      params.put("version",
        AppUtils.getAppVersionName(SdkFacade.getContext().getPackageName()));
      params.put("sdkver", "1.3.9");
      // Epoch seconds as a string, e.g. 12345678 ms gives "12345".
      params.put("time", String.valueOf(System.currentTimeMillis() / 1000));

      //获取设备id
      params.put("duid", SdkStore.getDeviceId());
      params.put("mac",Dev.getMacAddress(SdkFacade.getContext()));
      params.put("imei", Dev.getPhoneIMEI(SdkFacade.getContext()));
      params.put("idfa","");
      params.put("language", Utils.getSystemLanguage());
      params.put("idfv", "");
      params.put("adid", SdkStore.getAdvertisingId());
      params.put("gsy", !TextUtils.isEmpty(SdkStore.getGameKey()) ? SdkStore.getGameKey() : "");
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  void encryptParams(){
    // getJsonString is a virtual call, so a subclass override, such as removing a key, changes the
    // text that gets encrypted.
    izXki = TJEncrypt.encryptDInfo(SdkStore.getDomain(),SdkStore.getIv(),getJsonString());
    params = null;
  }
  String getJsonString(){
    // Once encryptParams has run, this returns an empty string.
    if(params == null)
      return "";
    return params.toString();
  }
}
