/*
 * Wraps the Naver ID login SDK as a singleton: initialize must run first, recording the client id,
 * secret and app name and initializing the SDK, and login then runs the OAuth flow. A successful
 * authentication is followed by a profile request. Only when that request returns a profile is a
 * NaverToken posted on Bus as a success NaverAuthEvent, combining the SDK's token data with the
 * user's id and name. Every error path along the way posts a failure event with a message, so
 * callers learn the outcome only through Bus.
 */
package com.core.sdk.user.helper.naver;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.navercorp.nid.NaverIdLoginSDK;
import com.navercorp.nid.oauth.NidOAuthLogin;
import com.navercorp.nid.oauth.OAuthLoginCallback;
import com.navercorp.nid.profile.NidProfileCallback;
import com.navercorp.nid.profile.data.NidProfile;
import com.navercorp.nid.profile.data.NidProfileResponse;
import com.pelvelor.gm.en.event.Bus;
import com.pelvelor.gm.en.x.utils.LogUtils;
import com.pelvelor.gm.en.x.utils.ToastUtils;
import com.pelvelor.gm.en.x.utils.base.ResUtil;

import java.io.IOException;
import java.security.GeneralSecurityException;

public class NaverHelper {
    private static volatile NaverHelper instance;

    private NaverHelper() {
    }

    private String clientId;
    private String clientSecret;
    private String clientName;

    /**
     * Double-checked creation: the lock and the second null test stop two threads from both
     * constructing, and volatile publishes the instance to the unlocked check in getInstance.
     */
    private static NaverHelper createInstance() {
        synchronized (NaverHelper.class) {
            if(instance == null) {
                instance = new NaverHelper();
            }
        }
        return instance;
    }

    public static NaverHelper getInstance() {
        if(instance == null) {
            createInstance();
        }

        return instance;
    }


    /**
     * The fields are stored before the SDK call. Login checks only clientId and clientSecret, so
     * this method must run before login.
     */
    public void initialize(Context context, String clientId, String clientSecret, String appName) throws IOException, GeneralSecurityException {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.clientName = appName;
        NaverIdLoginSDK.INSTANCE.initialize(context,clientId,clientSecret,appName);
    }

    public void login(Activity activity) {
        // Without both values no flow starts, and a toast built from a string resource is shown
        // instead.
        if(!TextUtils.isEmpty(this.clientId)&&!TextUtils.isEmpty(this.clientSecret)) {

            NaverIdLoginSDK sdk = NaverIdLoginSDK.INSTANCE;
            // Logging out first clears any tokens the SDK kept from an earlier session, so the
            // token values read in onSuccess belong to this authentication.
            sdk.logout();

            sdk.authenticate(activity, new OAuthLoginCallback() {
                @Override
                public void onSuccess() {
                    // These values are read right after OAuth succeeds and are captured by the
                    // profile callback below, which uses them once the profile request completes.
                    String accessToken = sdk.getAccessToken();
                    String refreshToken = sdk.getRefreshToken();
                    String tokenType = sdk.getTokenType();
                    long expiresAt = sdk.getExpiresAt();
                    NidOAuthLogin loginApi = new NidOAuthLogin();
                    loginApi.callProfileApi(new NidProfileCallback<NidProfileResponse>() {
                        @Override
                        public void onSuccess(NidProfileResponse nidProfileResponse) {
                            // Success needs both a response and a profile inside it; if either is
                            // missing, a failure is posted with a message naming which one.
                            if(null!=nidProfileResponse) {
                                NidProfile nidProfile = nidProfileResponse.getProfile();
                                if(null!=nidProfile) {
                                    String id = nidProfile.getId();
                                    String name = nidProfile.getName();
                                    NaverToken naverToken = new NaverToken.NaverTokenBuilder()
                                            .setAccessToken(accessToken)
                                            .setRefreshToken(refreshToken)
                                            .setExpiresAt(expiresAt)
                                            .setTokenType(tokenType)
                                            .setId(id)
                                            .setName(name)
                                            .build();
                                    Bus.getDefault().post(new NaverAuthEvent(NaverAuthEvent.ACTION_TYPE_SUCCESS, naverToken));
                                } else {
                                    Bus.getDefault().post(new NaverAuthEvent(NaverAuthEvent.ACTION_TYPE_FAILURE, "profile is null"));
                                }

                            } else {
                                Bus.getDefault().post(new NaverAuthEvent(NaverAuthEvent.ACTION_TYPE_FAILURE, "nidProfileResponse is null"));
                            }
                            // Runs on every branch after the event is posted, logging the response
                            // or "null".
                            LogUtils.e("AppAuth", "Authorization NaverHelper---------Profile:",String.valueOf(nidProfileResponse));
                        }

                        @Override
                        public void onError(int errorCode, String message) {
                            LogUtils.e("AppAuth", "Authorization NaverHelper---------onFailure:",message);
                            Bus.getDefault().post(new NaverAuthEvent(NaverAuthEvent.ACTION_TYPE_FAILURE, message));
                        }

                        @Override
                        public void onFailure(int errorCode, String message) {
                            LogUtils.e("AppAuth", "Authorization NaverHelper---------onFailure:",message);
                            Bus.getDefault().post(new NaverAuthEvent(NaverAuthEvent.ACTION_TYPE_FAILURE, message));
                        }
                    });
                    // Logs once the profile request has been issued; the event itself is posted
                    // from the callback above, not here.
                    LogUtils.e("AppAuth", "Authorization NaverHelper---------accessToken received");
                }

                @Override
                public void onFailure(int errorCode, String message) {
                    LogUtils.e("AppAuth", "Authorization NaverHelper-----onFailure----message:",message);
                    Bus.getDefault().post(new NaverAuthEvent(NaverAuthEvent.ACTION_TYPE_FAILURE, message));
                }

                @Override
                public void onError(int errorCode, String message) {
                    LogUtils.e("AppAuth", "Authorization NaverHelper-----onError----message:",message );
                    Bus.getDefault().post(new NaverAuthEvent(NaverAuthEvent.ACTION_TYPE_FAILURE, message));
                }
            });
        } else {
            ToastUtils.showLong("Naver " + activity.getString(ResUtil.getStringID("kor_two_str_toast_third_login_app_id_null",activity)));
        }
    }
}
