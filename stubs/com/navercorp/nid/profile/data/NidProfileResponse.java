// Stand-in for the Naver login SDK's NidProfileResponse: the answer of the profile API.
package com.navercorp.nid.profile.data;

public class NidProfileResponse {

    private final String resultCode;
    private final String message;
    private final NidProfile profile;

    public NidProfileResponse(String resultCode, String message, NidProfile profile) {
        this.resultCode = resultCode;
        this.message = message;
        this.profile = profile;
    }

    public NidProfile getProfile() {
        return profile;
    }

    @Override
    public String toString() {
        return "NidProfileResponse(resultCode=" + resultCode + ", message=" + message + ", profile=" + profile + ")";
    }
}
