// Stand-in for Google Sign-In's GoogleSignInClient. Its sign-in intent stands for the account
// picker: it carries the account in GoogleSignIn.pickedAccount (a generated test user unless the
// host or test code sets another) as extras, and whoever plays the picker returns it as the
// activity result (RESULT_OK), or returns RESULT_CANCELED for a cancel.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {

    public static final String ACTION_SIGN_IN = "stub.gms.auth.SIGN_IN";

    final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        Intent intent = new Intent(ACTION_SIGN_IN);
        GoogleSignInAccount account = GoogleSignIn.pickedAccount;
        if (account != null) {
            intent.putExtra("id", account.getId());
            intent.putExtra("displayName", account.getDisplayName());
            intent.putExtra("familyName", account.getFamilyName());
            intent.putExtra("email", options.email ? account.getEmail() : null);
        }
        return intent;
    }

    public Task<Void> signOut() {
        GoogleSignIn.lastAccount = null;
        return new Task<>(null, null);
    }
}
