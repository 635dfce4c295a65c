/*
 * Order-creation body for a purchase. It takes order, server, role, amount and goods fields from
 * the pay bean, and adds the pay way, an advertising id from SdkStore under adj_adid, and the
 * account's token, uid and name. Everything is encrypted when the object is built.
 */
package com.core.sdk.net.params;

import com.core.sdk.SdkStore;
import com.core.sdk.user.UserAccount;
import com.pelvelor.gm.en.config.ThreeGmEnFlHouUrl;
import com.pelvelor.gm.en.main.ThreeGmEnFlPayBean;
import com.pelvelor.gm.en.x.http.annotation.HttpRequest;

import org.json.JSONException;

import builder.RequestBuilder;

@HttpRequest(builder = RequestBuilder.class, path = ThreeGmEnFlHouUrl.S_PAY_ORDER)
public class OrderBuyParams extends BaseParams {

  public OrderBuyParams(ThreeGmEnFlPayBean payBean, UserAccount userAccount, String payWay) {
    fillParams(payBean, userAccount, payWay);

  }

  /**
   * Both payBean and userAccount must be non-null, because their getters are called without any
   * check.
   */
  private void fillParams(ThreeGmEnFlPayBean payBean, UserAccount userAccount, String payWay) {

    try {
      params.put("doid", payBean.getPayOrderId());
      params.put("dsid", payBean.getPayServerId());
      params.put("dsname", payBean.getPayServerName());
      params.put("dext", payBean.getPayExt());
      params.put("drid", payBean.getPayRoleId());
      params.put("adj_adid", SdkStore.getAdjustAdvertisingId());
      params.put("drlevel", payBean.getPayRoleLevel());
      // The amount is sent in its string form rather than as a JSON number.
      params.put("dmoney", String.valueOf(payBean.getPayMMoney()));
      params.put("moid", payBean.getPayMoid());
      params.put("pway", payWay);
      params.put("token", userAccount.getToken());
      params.put("uid", userAccount.getUid());
      params.put("uname", userAccount.getUsername());
      params.put("payid", payBean.getPayGoodsId());
      encryptParams();
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}
