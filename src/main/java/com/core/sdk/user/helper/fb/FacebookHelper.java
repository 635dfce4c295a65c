/*
 * Wraps the Facebook SDK login for the rest of the SDK and reports outcomes as FacebookEvent posts
 * on the shared bus instead of returning them. init must run first: it configures the SDK once and
 * registers the login callback on callbackManager. login then either reuses a live token or opens
 * the SDK login screen. That screen's result has to be fed back through onActivityResult so the
 * callback can post the profile, a cancel or an error. revokePermissions removes the app's
 * permissions and reports logout in the same way.
 */
package com.core.sdk.user.helper.fb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.pelvelor.gm.en.event.Bus;

import java.util.Arrays;

import org.json.JSONException;

public class FacebookHelper {

  // The node path for permissions
  private static final String PERMISSIONS_PATH = "me/permissions";

  // The json key for success
  private static final String SUCCESS_KEY = "success";

  //
  // SDK READ PERMISSIONS
  //

  private static final String[] READ_PERMISSIONS =
          {"public_profile", "user_friends", "email"};

  /**
   * volatile so the double-checked creation in createInstance publishes a fully built instance to
   * other threads.
   */
  private static volatile FacebookHelper instance;

  /**
   * Receives the activity results forwarded by onActivityResult. The constructor builds one, and
   * init replaces it with the one the login callback is registered on.
   */
  private CallbackManager callbackManager;
  /**
   * Created on the first login and kept afterwards. It posts the profile again whenever the SDK's
   * current profile changes.
   */
  private ProfileTracker profileTracker;

  private FacebookHelper() {
    callbackManager = CallbackManager.Factory.create();
  }

  //
  // 1 - PROFILE FUNCTIONS
  //

  private void postProfile() {

    // Posts PROFILE_READY only when both a current profile and an access token exist, and
    // otherwise returns without posting any event.
    Profile profile = Profile.getCurrentProfile();
    AccessToken accessToken = AccessToken.getCurrentAccessToken();

    if (profile != null && accessToken != null) {

      // The refresh and expiry dates are turned into strings with Date.toString.
      FacebookProfile fbProfile = new FacebookProfile.Builder()
              .setAccessToken(accessToken.getToken())
              .setUserId(profile.getId())
              .setFirstName(profile.getFirstName())
              .setLastName(profile.getLastName())
              .setMiddleName(profile.getMiddleName())
              .setName(profile.getName())
              .setLinkUri(profile.getLinkUri())
              .setRefreshDate(accessToken.getLastRefresh().toString())
              .setExpiresDate(accessToken.getExpires().toString())
              .build();

      Bus.getDefault().post(new FacebookEvent(FacebookEvent.ACTION_PROFILE_READY, fbProfile));
    }
  }

  //
  // 2 - SINGLETON FUNCTIONS
  //

  public static FacebookHelper getInstance() {
    // Reads the volatile field once, and only takes the lock in createInstance while it is still
    // null.
    FacebookHelper inst = instance;
    return inst == null ? createInstance() : inst;
  }

  private static FacebookHelper createInstance() {
    // The null check is repeated under the class lock so two threads racing past getInstance
    // create only one helper.
    synchronized (FacebookHelper.class) {
      if (instance == null) {
        instance = new FacebookHelper();
      }
    }
    return instance;
  }


  private boolean hasValidToken() {

    // A token counts as valid when it exists and holds at least one permission, and expiry is not
    // checked here.
    AccessToken token = AccessToken.getCurrentAccessToken();
    // EXISTS TOKEN AND TOKEN VALID
    return token != null && !token.getPermissions().isEmpty();
  }


  public void revokePermissions() {

    // With no SDK or no usable token there is nothing to revoke, so logout is reported at once.
    if (FacebookSdk.isInitialized() && hasValidToken()) {
      GraphRequest.Callback callback = new GraphRequest.Callback() {
        @Override
        public void onCompleted(GraphResponse response) {
          try {
            // A Graph error becomes REVOKE_ERROR, a true success field becomes LOGGED_OUT, and a
            // false one posts nothing. A missing or non-boolean success field throws a
            // JSONException, which is also reported as REVOKE_ERROR.
            if (response.getError() != null) {
              Bus.getDefault().post(
                      new FacebookEvent(FacebookEvent.ACTION_REVOKE_ERROR, response.getError().toString())
              );
            } else if (response.getJSONObject().getBoolean(SUCCESS_KEY)) {
              Bus.getDefault().post(new FacebookEvent(FacebookEvent.ACTION_LOGGED_OUT));
            }
          } catch (JSONException e) {
            Bus.getDefault().post(new FacebookEvent(FacebookEvent.ACTION_REVOKE_ERROR, e.toString()));
          }
        }
      };

      // Deletes me/permissions asynchronously with the current token, and the callback above runs
      // when the request completes.
      new GraphRequest(AccessToken.getCurrentAccessToken(), PERMISSIONS_PATH, new Bundle(),
              HttpMethod.DELETE, callback).executeAsync();
    } else {
      Bus.getDefault().post(new FacebookEvent(FacebookEvent.ACTION_LOGGED_OUT));
    }


  }

  public String getAppId() {

    // Returns an empty string instead of null while the SDK is not initialized.
    if (FacebookSdk.isInitialized()) {
      return FacebookSdk.getApplicationId();
    } else {
      return "";
    }
  }

  public void stopProfileTracking() {
    if (profileTracker != null) {
      profileTracker.stopTracking();
    }
  }

  /**
   * INIT FACEBOOK SDK
   *
   * @param context     - context for FB Callback
   * @param appId       - facebook appId
   * @param clientToken - clientToken
   */
  public void init(Context context, String appId, String clientToken) {
    // The SDK settings are applied only on the first call, but the bus registration and the
    // callback below are redone on every call.
    if (!FacebookSdk.isInitialized()) {
      FacebookSdk.setApplicationId(appId);
      FacebookSdk.setClientToken(clientToken);
      FacebookSdk.sdkInitialize(context);
      FacebookSdk.setIsDebugEnabled(true);
      FacebookSdk.setAutoLogAppEventsEnabled(true);
      FacebookSdk.setAdvertiserIDCollectionEnabled(true);
    }

    Bus.getDefault().register(instance);

    // A new callbackManager replaces the one from the constructor, and the login callback is
    // registered on it. onActivityResult must feed this same manager.
    callbackManager = CallbackManager.Factory.create();

    LoginManager.getInstance().registerCallback(callbackManager,

            new FacebookCallback<LoginResult>() {
              @Override
              public void onSuccess(LoginResult loginResult) {
                // Login success posts the profile read from the SDK's current state, not from
                // loginResult.
                postProfile();
              }

              @Override
              public void onCancel() {
                Bus.getDefault().post(new FacebookEvent(FacebookEvent.ACTION_CANCEL));
              }

              @Override
              public void onError(FacebookException error) {
                Bus.getDefault().post(new FacebookEvent(FacebookEvent.ACTION_ERROR, error.toString()));
              }
            });
  }
  // ---------------

  //
  // 3 - AUTHENTICATION EVENTS
  //

  /**
   * LOGIN FACEBOOK
   * Use onFacebookEvent to settle facebook login
   */
  public void login(Activity activity) {

    if (FacebookSdk.isInitialized()) {
      if (profileTracker == null) {
        profileTracker = new ProfileTracker() {
          @Override
          protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
            postProfile();
          }
        };
      }

      // A present, non-expired token skips the login screen and posts the profile straight away.
      AccessToken token = AccessToken.getCurrentAccessToken();
      boolean validToken = token != null && !token.isExpired();

      if (validToken) {
        postProfile();
      } else if (callbackManager == null) {
        Bus.getDefault().post(new FacebookEvent(FacebookEvent.ACTION_ERROR, "Facebook CallbackManager is null"));
      } else {
        // Logs out any previous session before asking again for the read permissions, so an
        // expired token is not reused.
        LoginManager.getInstance().logOut();
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList(READ_PERMISSIONS));
      }
    } else {
      Bus.getDefault().post(new FacebookEvent(FacebookEvent.ACTION_ERROR, "Facebook sdk is not initial"));
    }
  }


  /**
   * Must be called from the hosting activity's onActivityResult, or the login callback registered
   * in init never receives the login result.
   */
  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    if (callbackManager != null) {
      callbackManager.onActivityResult(requestCode, resultCode, data);
    }
  }

}
