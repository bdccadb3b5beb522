package com.obreto.format.core.firebase;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.messaging.FirebaseMessaging;

/**
 * Fetches this device's push token from Firebase Messaging and hands it to the listener.
 */
public class AppFirebaseTokenHelper {

    private IAppFirebase mListener;

    public AppFirebaseTokenHelper(IAppFirebase listener) {
        mListener = listener;
    }

    /**
     * The token arrives later on the main thread; the listener hears nothing if it can't be had.
     */
    public void getDeviceToken() {
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(new OnSuccessListener<String>() {
            @Override
            public void onSuccess(String token) {
                if (mListener != null) {
                    mListener.getTokenSuccess(token);
                }
            }
        });
    }

    public interface IAppFirebase {
        void getTokenSuccess(String token);
    }
}
