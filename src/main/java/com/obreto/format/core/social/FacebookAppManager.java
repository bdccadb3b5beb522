/*
 * Runs the Facebook login flow for one activity, then fetches the signed-in user's profile.
 * initFacebookSDK must run first: it creates the CallbackManager and registers the login callback.
 * The host activity must pass its own onActivityResult calls through here so the SDK can deliver
 * the login result. callActionLogin starts a login. On success the user id is stored, a flag is
 * raised, and a Graph "me" request runs asynchronously; its parsed reply reaches the listener if
 * one is set.
 */
package com.obreto.format.core.social;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

import org.json.JSONObject;

public class FacebookAppManager {

    private AppCompatActivity mContext;

    /**
     * Stays null until initFacebookSDK runs; onActivityResult checks for that, so any result
     * arriving earlier is dropped.
     */
    private CallbackManager callbackManager = null;

    /**
     * Raised after a successful login and cleared again in onResume; nothing else here reads it.
     */
    private boolean isBackFromLoginFb = false;

    private String mFbId;

    private IFacebookAppManager mListener;

    public FacebookAppManager(AppCompatActivity context){
        mContext = context;
    }

    public void initFacebookSDK() {
        this.callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(this.callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onCancel() {
                Log.d("Facebook", "doLogin Cancel");
            }

            @Override
            public void onError(FacebookException error) {
                Log.d("Facebook", "doLogin Error:" + error.getMessage());
            }

            @Override
            public void onSuccess(LoginResult loginResult) {
                FacebookAppManager.this.mFbId = loginResult.getAccessToken().getUserId();
                Log.e("iii", "Facebook doLogin Success: " + FacebookAppManager.this.mFbId);
                FacebookAppManager.this.isBackFromLoginFb = true;
                // The profile is requested with the same access token that the login just
                // returned.
                FacebookAppManager.this.getFbProfile(loginResult);
            }
        });
    }

    public void callActionLogin() {
        // Clearing any current session first makes every call go through the login step again.
        LoginManager.getInstance().logOut();
        LoginManager.getInstance().logInWithReadPermissions(mContext, Arrays.asList("public_profile", "email"));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            this.callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onResume() {
        if (this.isBackFromLoginFb) {
            this.isBackFromLoginFb = false;
        }
    }

    private void getFbProfile(LoginResult loginResult) {
        GraphRequest graph = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                // A null reply object is passed on as null text. Only a non-null parse result is
                // logged and handed to the listener, so a failed request reaches no callback.
                FbMeResponse fbMeResponse = FbMeResponse.parseFromJson(object == null ? null : object.toString());
                if (fbMeResponse != null) {
                    Log.e("iii", "Facebook info: " + fbMeResponse.toString());
                    if (FacebookAppManager.this.mListener != null) {
                        FacebookAppManager.this.mListener.onGetInfoSuccess(fbMeResponse);
                    }
                }
            }
        });
        Bundle parameters = new Bundle();
        // Asks the Graph API for only these three fields of the signed-in user.
        parameters.putString("fields", "id, name, email");
        graph.setParameters(parameters);
        graph.executeAsync();
    }

    public void setListener(IFacebookAppManager listener) {
        this.mListener = listener;
    }


    public interface IFacebookAppManager {
        void onGetInfoSuccess(FbMeResponse fbMeResponse);
    }
}
