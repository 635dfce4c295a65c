package com.core.sdk.user.helper.line;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.core.sdk.SdkStore;
import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineIdToken;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.Scope;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;
import com.pelvelor.gm.en.event.Bus;
import com.pelvelor.gm.en.x.utils.LogUtils;

import java.util.Arrays;

/**
 * This activity only starts the LINE login flow and relays its outcome as a LineAuthEvent on Bus.
 * It finishes itself once the result for REQUEST_CODE_LOGIN arrives, or when the flow cannot start.
 */
public class LineAuthActivity extends Activity {

    private static final int REQUEST_CODE_LOGIN = 1;

    private void startLogin() {
        try {
            LineAuthenticationParams params = new LineAuthenticationParams.Builder()
                    .scopes(Arrays.asList(Scope.PROFILE, Scope.OPENID_CONNECT))
                    .build();

            // The channel id is the value LineHelper.setChannelId stored in SdkStore. If
            // building the intent or starting the login screen throws, a failure is posted and the
            // activity finishes.
            Intent intent = LineLoginApi.getLoginIntent(this, SdkStore.getLineChannelId(), params);
            startActivityForResult(intent, REQUEST_CODE_LOGIN);
        } catch (Exception e) {
            e.printStackTrace();
            Bus.getDefault().post(new LineAuthEvent(LineAuthEvent.ACTION_TYPE_FAILURE, e.toString()));
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity still gets the pending login's result, so login starts only once.
        if (savedInstanceState == null) {
            startLogin();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results for any other request code are ignored and do not finish the activity.
        if (requestCode == REQUEST_CODE_LOGIN) {
            LineLoginResult result = LineLoginApi.getLoginResultFromIntent(data);

            switch (result.getResponseCode()) {
                case SUCCESS:
                    // Login successful
                    LineProfile lineProfile = result.getLineProfile();
                    LineAccessToken accessToken = result.getLineCredential().getAccessToken();
                    LineIdToken lineIdToken = result.getLineIdToken();

                    String userId = lineProfile.getUserId();
                    String displayName = lineProfile.getDisplayName();
                    String email = lineIdToken.getEmail();
                    // Only the access token string goes into the event. The user id, display name
                    // and email are only logged.
                    LineToken token = new LineToken.LineTokenBuilder().setAccessToken(accessToken.getTokenString()).build();
                    Bus.getDefault().post(new LineAuthEvent(LineAuthEvent.ACTION_TYPE_SUCCESS,token));
                    LogUtils.e("AppAuth", "Authorization onActivityResult---------SUCCESS",
                            "userId:" + userId + " displayName:" + displayName + " email:" + email);
                    break;
                case CANCEL:
                    // Login canceled by user
                    LogUtils.e("AppAuth", "Authorization onActivityResult---------CANCEL", "取消");
                    // Cancel and failure carry the error data's text as the message, not a token.
                    Bus.getDefault().post(new LineAuthEvent(LineAuthEvent.ACTION_TYPE_CANCEL,result.getErrorData().toString()));
                    break;
                default:
                    Bus.getDefault().post(new LineAuthEvent(LineAuthEvent.ACTION_TYPE_FAILURE,result.getErrorData().toString()));
                    break;
            }
            // Runs after the event is posted, whatever the response code.
            finish();
        }
    }
}
