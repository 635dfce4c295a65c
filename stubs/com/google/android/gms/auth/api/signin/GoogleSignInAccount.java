// Stand-in for Google Sign-In's GoogleSignInAccount: the signed-in user's id, names and email.
package com.google.android.gms.auth.api.signin;

/**
 * Keeps id, names and email only, without the library's id token.
 */
public class GoogleSignInAccount {

    private final String id;
    private final String displayName;
    private final String familyName;
    private final String email;

    public GoogleSignInAccount(String id, String displayName, String familyName, String email) {
        this.id = id;
        this.displayName = displayName;
        this.familyName = familyName;
        this.email = email;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getFamilyName() {
        return familyName;
    }

    public String getEmail() {
        return email;
    }
}
