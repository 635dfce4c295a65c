/*
 * Drives Google sign-in from an Android activity and reports the outcome as a GoogleLoginResult on
 * the shared event bus. One lazily created instance keeps the sign-in client, the activity last
 * passed to signIn, and a flag that marks a posted success. Callers run initialize first, then
 * signIn, and the host activity must forward its result to onActivityResult, where request code
 * 1880 links the launched intent to its answer. The posted profile is read from the account
 * GoogleSignIn has cached for the stored activity, not from the returned task.
 */
package com.core.sdk.user.helper.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.pelvelor.gm.en.event.Bus;

public class GoogleLoginHelper {

    private static final String GOOGLE_PACKAGE_NAME = "com.google";

    private GoogleSignInClient client;
    private Activity activity;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set true only after a success is posted; until then signOut does nothing.
     */
    private boolean signedIn = false;//已经登录

    /**
     * Holder idiom: the JVM creates the instance once, when getInstance first touches this class.
     */
    private static class InstanceHolder {

        private static final GoogleLoginHelper instance = new GoogleLoginHelper();

    }


    public static GoogleLoginHelper getInstance() {
        return GoogleLoginHelper.InstanceHolder.instance;
    }


    private GoogleLoginHelper() {
    }


    /**
     * Must run before signIn, because a null client makes signIn report failure instead of
     * launching the picker.
     */
    public void initialize(Context context, String webClientID) {
        // Configure sign-in to request the user's ID token and email address.
        GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(webClientID)
                .requestEmail()
                .build();


        client = GoogleSignIn.getClient(context, googleSignInOptions);
    }

    /**
     * Runs only with a client and a prior success; it uses the activity stored by signIn and
     * ignores the outcome.
     */
    public void signOut() {
        if (client != null && signedIn) {
            client.signOut()
                    .addOnCompleteListener(activity, new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                        }
                    });
        }

    }

    /**
     * The activity is stored first because signOut and buildProfileFromAccount read it; any
     * earlier session is signed out before the picker is launched with code 1880.
     */
    public void signIn(Activity activity) {
        this.activity = activity;
        signOut();
        if (client != null)
            activity.startActivityForResult(client.getSignInIntent(), 1880);
        else
            GoogleLoginNotifier.notifyFailed(this.activity);
    }


    /**
     * Other request codes are ignored; a non-OK result is passed to the notifier with both codes.
     */
    public void onActivityResult(final Activity activity, int requestCode, final int resultCode, final Intent data) {
        if (requestCode == 1880) {
            if (resultCode == Activity.RESULT_OK) {
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                handleSignInResult(task);
            } else {
                GoogleLoginNotifier.notifyResultNotOk(activity, requestCode, resultCode);
            }

        }
    }

    /**
     * The task is only checked for null; the profile comes from buildProfileFromAccount, and a
     * null profile posts ACTION_FAILED.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> task) {
        if (task != null) {
            GoogleProfile profile = buildProfileFromAccount();
            if (profile == null) {
                Bus.getDefault().post(new GoogleLoginResult(GoogleLoginResult.ACTION_FAILED, "get google profile return null."));
            } else {
                signedIn = true;
                Bus.getDefault().post(new GoogleLoginResult(GoogleLoginResult.ACTION_SUCCEEDED, buildProfileFromAccount()));
            }
        } else {
            GoogleLoginNotifier.notifyFailed(activity);
        }
    }

    /**
     * Returns null when no account is cached for the activity; account fields that are null stay
     * null in the profile.
     */
    private GoogleProfile buildProfileFromAccount() {

        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
        if (account != null) {
            GoogleProfile.Builder builder = new GoogleProfile.Builder();
            if (account.getId() != null) {
                builder.setPlayerId(account.getId());
            }
            if (account.getDisplayName() != null) {
                builder.setDisplayName(account.getDisplayName());
            }
            if (account.getFamilyName() != null) {
                builder.setFamilyName(account.getFamilyName());
            }
            if (account.getEmail() != null) {
                builder.setEmail(account.getEmail());
            }
            return builder.build();
        }
        return null;
    }


}
