// Stand-in for the Naver login SDK's NidOAuthLogin: callProfileApi answers, on the main looper, the
// profile of the user NaverIdLoginSDK has signed in, or a 401 failure when no valid token is held.
package com.navercorp.nid.oauth;

import android.os.Handler;
import android.os.Looper;

import com.navercorp.nid.NaverIdLoginSDK;
import com.navercorp.nid.profile.NidProfileCallback;
import com.navercorp.nid.profile.data.NidProfile;
import com.navercorp.nid.profile.data.NidProfileResponse;

public class NidOAuthLogin {

    public void callProfileApi(final NidProfileCallback<NidProfileResponse> callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            NidProfile profile = NaverIdLoginSDK.INSTANCE.signedInProfile();
            if (profile == null) {
                callback.onFailure(401, "No valid access token");
            } else {
                callback.onSuccess(new NidProfileResponse("00", "success", profile));
            }
        });
    }
}
