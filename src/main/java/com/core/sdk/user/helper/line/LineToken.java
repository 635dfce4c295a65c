/*
 * Holds the LINE access token that LineAuthActivity puts in a success LineAuthEvent. The nested
 * builder's package-private methods keep construction inside this package, while the public setter
 * still allows later changes.
 */
package com.core.sdk.user.helper.line;

import org.json.JSONException;
import org.json.JSONObject;

public class LineToken {

    private String accessToken;

    @Override
    public String toString() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("accessToken", accessToken);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return super.toString();
        }
    }

    public static class LineTokenBuilder {
        private String accessToken = null;


        LineToken.LineTokenBuilder setAccessToken(String accessToken) {
            this.accessToken = accessToken;
            return this;
        }

        LineToken build() {
            LineToken lineToken = new LineToken();
            lineToken.accessToken = accessToken;

            return lineToken;
        }
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
