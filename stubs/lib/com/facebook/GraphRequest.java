// Stand-in for the Facebook SDK's com.facebook.GraphRequest (Facebook's Graph API can't be had here):
// the /me request answers with the fields asked for ("fields" parameter, else id and name) of the
// account the access token was signed in with; the e-mail only when the "email" permission was asked.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken mAccessToken;
    private final GraphJSONObjectCallback mCallback;
    private Bundle mParameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        mAccessToken = accessToken;
        mCallback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        mParameters = parameters;
    }

    /** Answers on the main thread, after the caller's current work. */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject me = new JSONObject();
                try {
                    for (String field : mParameters.getString("fields", "id,name").split(",")) {
                        field = field.trim();
                        if (field.equals("id")) {
                            me.put("id", mAccessToken.getUserId());
                        } else if (field.equals("name")) {
                            me.put("name", mAccessToken.name);
                        } else if (field.equals("email") && mAccessToken.permissions.contains("email")) {
                            me.putOpt("email", mAccessToken.email);
                        }
                    }
                } catch (JSONException e) {
                    throw new FacebookException(e.getMessage());
                }
                mCallback.onCompleted(me, new GraphResponse(me));
            }
        });
    }
}
