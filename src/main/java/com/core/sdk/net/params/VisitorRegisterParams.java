/*
 * Request parameters posted to the VISITOR_REG path through RequestBuilder; the constructor runs
 * the inherited encryptParams as soon as an instance is built.
 */
package com.core.sdk.net.params;

import com.pelvelor.gm.en.config.ThreeGmEnFlHouUrl;
import com.pelvelor.gm.en.x.http.annotation.HttpRequest;

import builder.RequestBuilder;

/**
 * 游客注册接口
 *
 */

@HttpRequest(builder = RequestBuilder.class, path = ThreeGmEnFlHouUrl.VISITOR_REG)
public class VisitorRegisterParams extends BaseParams {

    public VisitorRegisterParams() {
        encryptParams();
    }
}
