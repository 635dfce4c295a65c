// Stand-in for the Facebook SDK's GraphRequest. There is no Graph API here: the one request the
// stand-in carries out is DELETE me/permissions for the current token, which ends the stand-in's
// own session (current token and profile cleared) and answers {"success":true}. Any other request
// answers an error. The callback runs on the main looper.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    private final AccessToken accessToken;
    private final String graphPath;
    private final Bundle parameters;
    private final HttpMethod httpMethod;
    private final Callback callback;

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters,
                        HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters;
        this.httpMethod = httpMethod;
        this.callback = callback;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                GraphResponse response = execute();
                if (callback != null) {
                    callback.onCompleted(response);
                }
            }
        });
    }

    private GraphResponse execute() {
        if (accessToken == null || accessToken != AccessToken.getCurrentAccessToken()) {
            return new GraphResponse(null, new FacebookRequestError("No valid access token."));
        }
        if (httpMethod == HttpMethod.DELETE && "me/permissions".equals(graphPath)) {
            AccessToken.setCurrentAccessToken(null);
            Profile.setCurrentProfile(null);
            try {
                return new GraphResponse(new JSONObject().put("success", true), null);
            } catch (JSONException e) {
                return new GraphResponse(null, new FacebookRequestError(e.toString()));
            }
        }
        return new GraphResponse(null, new FacebookRequestError(
                "The Facebook stand-in has no Graph API for " + httpMethod + " " + graphPath));
    }
}
