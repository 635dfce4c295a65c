// Stand-in for the LINE Login SDK's Scope: a permission asked for at login.
package com.linecorp.linesdk;

public class Scope {

    public static final Scope PROFILE = new Scope();
    public static final Scope OPENID_CONNECT = new Scope();

    private Scope() {
    }
}
