// Stand-in for the Facebook SDK's HttpMethod: the Graph request methods.
package com.facebook;

public enum HttpMethod {
    GET,
    POST,
    DELETE
}
