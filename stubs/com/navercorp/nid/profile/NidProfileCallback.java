// Stand-in for the Naver login SDK's NidProfileCallback: the outcome of NidOAuthLogin.callProfileApi.
package com.navercorp.nid.profile;

public interface NidProfileCallback<T> {

    void onSuccess(T result);

    void onFailure(int httpStatus, String message);

    void onError(int errorCode, String message);
}
