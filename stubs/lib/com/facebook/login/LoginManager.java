// Stand-in for the Facebook SDK's com.facebook.login.LoginManager (Facebook sign-in can't be had
// here): the account that signs in comes from the system property "facebook.account", written as
// "id,name,email" (set by the start or a test); with no such setting the login is cancelled.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {

    public static final String ACCOUNT_PROPERTY = "facebook.account";

    private static LoginManager sInstance;

    private FacebookCallback<LoginResult> mCallback;

    public static synchronized LoginManager getInstance() {
        if (sInstance == null) {
            sInstance = new LoginManager();
        }
        return sInstance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        mCallback = callback;
    }

    public void logOut() {
        // Each login here signs in afresh from the setting; no session is kept between logins.
    }

    /** Answers the registered callback on the main thread, after the caller's current work. */
    public void logInWithReadPermissions(Activity activity, final Collection<String> permissions) {
        final String account = System.getProperty(ACCOUNT_PROPERTY, "").trim();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mCallback == null) {
                    return;
                }
                if (account.isEmpty()) {
                    mCallback.onCancel();
                    return;
                }
                // The name sits between the first and the last comma, so it may hold commas itself.
                int first = account.indexOf(',');
                int last = account.lastIndexOf(',');
                String id = first < 0 ? account : account.substring(0, first).trim();
                String name = first < 0 ? null : account.substring(first + 1, last > first ? last : account.length()).trim();
                String email = last > first ? account.substring(last + 1).trim() : null;
                mCallback.onSuccess(new LoginResult(new AccessToken(id, name, email, permissions)));
            }
        });
    }
}
