package com.core.sdk.net.params;

import com.pelvelor.gm.en.config.ThreeGmEnFlHouUrl;
import com.pelvelor.gm.en.x.http.annotation.HttpRequest;

import builder.RequestBuilder;

/**
 * The init request (InitFlow): the common parameters only.
 */
@HttpRequest(builder = RequestBuilder.class, path = ThreeGmEnFlHouUrl.INIT)
public class InitParams extends BaseParams {

  public InitParams() {
    encryptParams();
  }
}
