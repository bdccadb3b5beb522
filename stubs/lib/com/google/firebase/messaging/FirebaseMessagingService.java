// Stand-in for Firebase Cloud Messaging's com.google.firebase.messaging.FirebaseMessagingService (no
// push server can be had here): the service base class the app extends. A push reaches it as an
// intent with ACTION_MESSAGING_EVENT, started by deliver(); its string extras are the message data.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_MESSAGING_EVENT.equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            onMessageReceived(new RemoteMessage(extras != null ? extras : new Bundle()));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    /**
     * Hands a push to the app's messaging service (the one its manifest registers for
     * ACTION_MESSAGING_EVENT), the way the device's messaging client does when a push arrives.
     */
    public static ComponentName deliver(Context context, RemoteMessage message) {
        Intent intent = new Intent(ACTION_MESSAGING_EVENT).setPackage(context.getPackageName());
        intent.putExtras(message.toBundle());
        return context.startService(intent);
    }
}
