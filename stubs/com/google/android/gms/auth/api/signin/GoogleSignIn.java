// Stand-in for Google Sign-In's GoogleSignIn: makes the client, reads the account back from the
// sign-in result intent and keeps it (in memory) as the last signed-in account.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {

    /**
     * The account the stand-in picker answers with: a test user generated once per process, unless
     * the host or a test sets another; null means no account to pick.
     */
    public static volatile GoogleSignInAccount pickedAccount = new GoogleSignInAccount(
            "g" + UUID.randomUUID().toString().replace("-", ""), "Test User", "User", "test.user@example.com");

    static volatile GoogleSignInAccount lastAccount;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra("id") == null) {
            return new Task<>(null, new Exception("no signed-in account in the result"));
        }
        lastAccount = new GoogleSignInAccount(data.getStringExtra("id"), data.getStringExtra("displayName"),
                data.getStringExtra("familyName"), data.getStringExtra("email"));
        return new Task<>(lastAccount, null);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastAccount;
    }
}
