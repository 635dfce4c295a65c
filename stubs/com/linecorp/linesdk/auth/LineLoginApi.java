// Stand-in for the LINE Login SDK's LineLoginApi. There is no LINE service here: getLoginIntent
// signs in the stand-in's test user (generated once per process) with a fresh access token (and an
// ID token when the openid scope is asked for) and packs the outcome into the intent it returns;
// whoever plays the LINE login screen hands that intent back as the activity result, and
// getLoginResultFromIntent reads it: SUCCESS with profile and tokens, INTERNAL_ERROR without a
// channel id, CANCEL for a null intent or one that carries no login outcome.
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineIdToken;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.Scope;

import java.util.UUID;

public final class LineLoginApi {

    public static final String ACTION_LOGIN = "stub.linesdk.LOGIN";

    private static final String EXTRA_USER_ID = "userId";
    private static final String EXTRA_DISPLAY_NAME = "displayName";
    private static final String EXTRA_ACCESS_TOKEN = "accessToken";
    private static final String EXTRA_ID_TOKEN = "idToken";
    private static final String EXTRA_ERROR = "error";

    private static final String USER_ID = "U" + UUID.randomUUID().toString().replace("-", "");
    private static final String DISPLAY_NAME = "Test User";

    private LineLoginApi() {
    }

    public static Intent getLoginIntent(Context context, String channelId, LineAuthenticationParams params) {
        Intent intent = new Intent(ACTION_LOGIN);
        if (TextUtils.isEmpty(channelId)) {
            intent.putExtra(EXTRA_ERROR, "channel id is empty");
            return intent;
        }
        intent.putExtra(EXTRA_USER_ID, USER_ID);
        intent.putExtra(EXTRA_DISPLAY_NAME, DISPLAY_NAME);
        intent.putExtra(EXTRA_ACCESS_TOKEN, UUID.randomUUID().toString().replace("-", ""));
        intent.putExtra(EXTRA_ID_TOKEN, params.getScopes().contains(Scope.OPENID_CONNECT));
        return intent;
    }

    public static LineLoginResult getLoginResultFromIntent(Intent intent) {
        if (intent == null) {
            return new LineLoginResult(LineApiResponseCode.CANCEL, new LineApiError("no login result"));
        }
        if (intent.getStringExtra(EXTRA_ERROR) != null) {
            return new LineLoginResult(LineApiResponseCode.INTERNAL_ERROR,
                    new LineApiError(intent.getStringExtra(EXTRA_ERROR)));
        }
        if (intent.getStringExtra(EXTRA_ACCESS_TOKEN) == null) {
            return new LineLoginResult(LineApiResponseCode.CANCEL, new LineApiError("login cancelled"));
        }
        return new LineLoginResult(
                new LineProfile(intent.getStringExtra(EXTRA_USER_ID), intent.getStringExtra(EXTRA_DISPLAY_NAME)),
                intent.getBooleanExtra(EXTRA_ID_TOKEN, false) ? new LineIdToken(null) : null,
                new LineCredential(new LineAccessToken(intent.getStringExtra(EXTRA_ACCESS_TOKEN))));
    }
}
