/*
 * Builds GET URLs from SDK, device, role and user values held in SdkStore. buildSignedUrl
 * serializes those values with toQueryString, encrypts them using the URL's host and appends only
 * the cipher. buildUrl and buildPayUrl append the values as readable text through appendQuery;
 * buildPayUrl also adds order fields and an MD5 sign. Values are collected in a HashMap, so
 * parameter order in the URLs is not fixed.
 */
package com.core.sdk.net.params;

import android.net.Uri;
import android.text.TextUtils;

import com.core.sdk.SdkFacade;
import com.core.sdk.SdkStore;
import com.core.sdk.user.UserAccount;
import com.pelvelor.gm.en.main.ThreeGmEnFlPayBean;
import com.pelvelor.gm.en.md5.TJEncrypt;
import com.pelvelor.gm.en.x.common.util.MD5;
import com.pelvelor.gm.en.x.utils.AppUtils;
import com.pelvelor.gm.en.x.utils.base.Dev;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 构造URL请求
 */
public class RequestUrlUtils {

  /**
   * A current user must exist when isNeedToken is true. The host of originUrl is passed as the
   * first argument of encryptDInfo, where BaseParams passes SdkStore's domain. So the same values
   * encrypt differently for different hosts.
   */
  public static String buildSignedUrl(String originUrl, boolean isNeedToken) {
    HashMap<String, String> params = new HashMap<>();
    HashMap<String, String> cipherMap = new HashMap<>();

    params.put("pid", SdkStore.getPtId());
    params.put("gid", SdkStore.getGameId());
    params.put("refer", SdkStore.getSdkRefer());
    params.put("sdkver", SdkStore.getSdkVersion());
    //获取游戏版本号
    params.put("version", AppUtils.getAppVersionName(SdkFacade.getContext().getPackageName()));

    //获取设备id
    params.put("duid", SdkStore.getDeviceId());
    params.put("mac",Dev.getMacAddress(SdkFacade.getContext()));
    params.put("imei", Dev.getPhoneIMEI(SdkFacade.getContext()));

    // Role and server values come from SdkStore, so they reflect whatever was last stored there.
    params.put("drname", SdkStore.getRoleName());
    params.put("drlevel", SdkStore.getRoleLevel());
    params.put("dsname", SdkStore.getServerName());
    params.put("drid", SdkStore.getRoleId());
    params.put("dsid", SdkStore.getServerId());
    if(isNeedToken){
      params.put("uname", SdkStore.getCurrentUser().getUsername());
      params.put("uid", SdkStore.getCurrentUser().getUid());
      params.put("token", SdkStore.getCurrentUser().getToken());
    }
    /**
     *  maiteng 参数处理
     */
    try {
      URL requestUrl = new URL(originUrl);
      // The final URL carries only source and maiteng; every plain field travels inside the
      // encrypted value.
      cipherMap.put("source","1");
      cipherMap.put("maiteng", TJEncrypt.encryptDInfo(requestUrl.getHost(),SdkStore.getIv(),toQueryString(params)));
    } catch (MalformedURLException e) {
      e.printStackTrace();
    }

    return appendQuery(originUrl,cipherMap);

  }

  /**
   * 添加查询参数
   */
  public static String appendQuery(String location, HashMap<String, String> params) {
    String queryString = "";

    if (params != null) {
      StringBuilder builder = new StringBuilder();

      for (Map.Entry<String, String> entry : params.entrySet()) {
        String key = entry.getKey();
        String value = entry.getValue();
        builder.append(key).append("=").append(Uri.encode(value)).append("&");
      }

      queryString = builder.toString();
      queryString = queryString.substring(0, queryString.lastIndexOf("&"));
    }

    if (!TextUtils.isEmpty(queryString)) {
      location = location + "?" + queryString;
    }

    return location;
  }

  public static String toQueryString(HashMap<String, String> params) {
    // Joins key=value pairs with "&" without any encoding, giving the plain text that
    // buildSignedUrl encrypts. A null value appears as the text null through string concatenation,
    // and a null map gives an empty string.
    String queryString = "";
    if (params != null) {
      StringBuilder builder = new StringBuilder();
      for (Map.Entry<String, String> entry : params.entrySet()) {
        builder.append(entry.getKey() + "=" + entry.getValue() + "&");
      }

      queryString = builder.toString();
      queryString = queryString.substring(0, queryString.lastIndexOf("&"));
    }

    return queryString;
  }

  public static String buildPayUrl(String originUrl, ThreeGmEnFlPayBean threeGmEnFlPayBean, UserAccount userAccount) {
    // Defaults to leaving the uid, name and token out.
    return buildPayUrl(originUrl,threeGmEnFlPayBean,userAccount,false);
  }

  /**
   * URL 构造
   * @param url  原始url地址
   */
  public static String buildUrl(String url) {
    // Same as buildUrl(url, false), so no user fields are added.
    return buildUrl(url,false);
  }

  /**
   * 参数构造
   */
  public static String buildUrl(String url, boolean isNeedToken) {
    // Unlike buildSignedUrl, these values appear readable in the URL, and no time or role fields
    // are added.
    HashMap<String, String> requestData = new HashMap<>();
    requestData.put("pid", SdkStore.getPtId());
    requestData.put("gid", SdkStore.getGameId());
    requestData.put("refer", SdkStore.getSdkRefer());
    requestData.put("sdkver", SdkStore.getSdkVersion());
    requestData.put("version", AppUtils.getAppVersionName(
      SdkFacade.getContext().getPackageName()));
    requestData.put("duid", SdkStore.getDeviceId());
    requestData.put("mac",Dev.getMacAddress(SdkFacade.getContext()));
    requestData.put("imei", Dev.getPhoneIMEI(SdkFacade.getContext()));
    if(isNeedToken){
      requestData.put("uname", SdkStore.getCurrentUser().getUsername());
      requestData.put("uid", SdkStore.getCurrentUser().getUid());
      requestData.put("token", SdkStore.getCurrentUser().getToken());
    }
    return appendQuery(url, requestData);

  }


  public static String buildPayUrl(String originUrl, ThreeGmEnFlPayBean threeGmEnFlPayBean, UserAccount userAccount, boolean isNeedToken) {
    HashMap<String, String> requestData = new HashMap<>();

    requestData.put("pid", SdkStore.getPtId());
    requestData.put("gid", SdkStore.getGameId());
    requestData.put("refer", SdkStore.getSdkRefer());
    requestData.put("duid", SdkStore.getDeviceId());
    requestData.put("version", AppUtils.getAppVersionName(SdkFacade.getContext().getPackageName()));
    requestData.put("sdkver", SdkStore.getSdkVersion());
    // Read once, so the time parameter and the sign use the same millisecond value.
    long time = System.currentTimeMillis();
    requestData.put("time", String.valueOf(time));
    /**
     * 签名：MD5(pid + gid + 当前毫秒时间 + duid + payGoodsId)
     */
    String sign = MD5.md5(SdkStore.getPtId()+SdkStore.getGameId()+time+SdkStore.getDeviceId()+threeGmEnFlPayBean.getPayGoodsId()).toLowerCase();
    requestData.put("sign", sign);
    requestData.put("doid", threeGmEnFlPayBean.getPayOrderId());
    requestData.put("dpt", threeGmEnFlPayBean.getPayOrderName());
    requestData.put("dsid", threeGmEnFlPayBean.getPayServerId());
    requestData.put("dsname", threeGmEnFlPayBean.getPayServerName());
    requestData.put("dext", threeGmEnFlPayBean.getPayExt());
    requestData.put("drid", threeGmEnFlPayBean.getPayRoleId());
    requestData.put("drname", threeGmEnFlPayBean.getPayRoleName());
    requestData.put("drlevel", String.valueOf(threeGmEnFlPayBean.getPayRoleLevel()));
    requestData.put("dmoney", String.valueOf(threeGmEnFlPayBean.getPayMoney()));
    requestData.put("moid",threeGmEnFlPayBean.getPayMoid());
    requestData.put("os", "1");
    requestData.put("mac",Dev.getMacAddress(SdkFacade.getContext()));
    requestData.put("imei", Dev.getPhoneIMEI(SdkFacade.getContext()));
    // userAccount must be non-null only when isNeedToken is true.
    if (isNeedToken) {
      requestData.put("uid", userAccount.getUid());
      requestData.put("uname", userAccount.getUsername());
      requestData.put("token", userAccount.getToken());
    }

    return appendQuery(originUrl, requestData);

  }

}
