/*
 * Fills the order request from the game's pay bean and the logged-in account, then hands the
 * filled params to encryptParams.
 */
package com.core.sdk.net.params;

import com.core.sdk.user.UserAccount;
import com.pelvelor.gm.en.config.ThreeGmEnFlHouUrl;
import com.pelvelor.gm.en.main.ThreeGmEnFlPayBean;
import com.pelvelor.gm.en.x.http.annotation.HttpRequest;

import org.json.JSONException;

import builder.RequestBuilder;

/**
 * The order request PayFlow makes before a payment; the answer carries moid and money.
 */
@HttpRequest(builder = RequestBuilder.class, path = ThreeGmEnFlHouUrl.M_PAY_ORDER)
public class PayParams extends BaseParams {

  public PayParams(ThreeGmEnFlPayBean payBean, UserAccount userAccount) {
    fillParams(payBean, userAccount);
  }

  private void fillParams(ThreeGmEnFlPayBean payBean, UserAccount userAccount) {
    try {
      params.put("doid", payBean.getPayOrderId());
      params.put("dsid", payBean.getPayServerId());
      params.put("dsname", payBean.getPayServerName());
      params.put("dext", payBean.getPayExt());
      params.put("drid", payBean.getPayRoleId());
      params.put("drname", payBean.getPayRoleName());
      params.put("drlevel", payBean.getPayRoleLevel());
      // Money is sent as its String.valueOf text, not as a number.
      params.put("dmoney", String.valueOf(payBean.getPayMoney()));
      params.put("payid", payBean.getPayGoodsId());
      params.put("token", userAccount.getToken());
      params.put("uid", userAccount.getUid());
      params.put("uname", userAccount.getUsername());
      // Runs after the last put, so it sees every field; a failed put skips it and every later
      // field, and the error is only printed.
      encryptParams();
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}
