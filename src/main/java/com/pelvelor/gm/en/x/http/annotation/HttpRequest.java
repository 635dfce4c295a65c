package com.pelvelor.gm.en.x.http.annotation;

import com.pelvelor.gm.en.x.http.ParamsBuilder;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * On a RequestParams subclass: the builder that turns path into the request URL.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface HttpRequest {
    Class<? extends ParamsBuilder> builder();

    String path();
}
