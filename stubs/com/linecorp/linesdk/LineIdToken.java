// Stand-in for the LINE Login SDK's LineIdToken: the ID token a login with the openid scope issues.
// The email is only there when an email scope was granted; the stand-in has none, so it is null.
package com.linecorp.linesdk;

public class LineIdToken {

    private final String email;

    public LineIdToken(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}
