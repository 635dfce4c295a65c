package com.pelvelor.gm.en.x.http;

import com.pelvelor.gm.en.x.http.annotation.HttpRequest;

/** Named by @HttpRequest(builder = ...): forms the URL of an annotated RequestParams. */
public interface ParamsBuilder {
    String buildUri(RequestParams params, HttpRequest httpRequest);
}
