/*
 * Purchase-verification request body that adds the transaction data, a uuid and the transaction
 * signature to the common fields and encrypts them.
 */
package com.core.sdk.net.params;

import com.pelvelor.gm.en.config.ThreeGmEnFlHouUrl;
import com.pelvelor.gm.en.x.http.annotation.HttpRequest;

import org.json.JSONException;

import builder.RequestBuilder;

@HttpRequest(builder = RequestBuilder.class, path = ThreeGmEnFlHouUrl.GOOGLE_PAY)
public class GoogleVerifyParams extends BaseParams {

  public GoogleVerifyParams(String transactionData, String uuid, String transactionSignature) {
    fillParams(transactionData, uuid, transactionSignature);
  }

  private void fillParams(String transactionData, String uuid, String transactionSignature) {
    try {
      // The transaction data goes under "verify" and its signature under "signature", both passed
      // through exactly as given.
      params.put("verify", transactionData);
      params.put("uuid", uuid);
      params.put("signature", transactionSignature);
      encryptParams();
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

}
