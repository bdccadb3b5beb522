/*
 * Firebase Cloud Messaging service that turns each incoming message's data map into one system
 * notification that opens MainActivity. onMessageReceived hands off to createNotification, which
 * copies the title, body, Id, NotiType and imgLink keys into a PushNotificationPayload, using
 * toInt for the numeric ones. showNotification then wraps MainActivity's push start intent in a
 * PendingIntent and builds the notification on channel "default". From Android O on, it creates
 * that channel before posting under one fixed id. A new token is only logged, not stored.
 */
package com.obreto.format.core.firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.obreto.format.R;
import com.obreto.format.core.model.PushNotificationPayload;
import com.obreto.format.main.home.view.MainActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class AppMessageService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        // The token is neither saved nor sent anywhere here.
        Log.e("iii", "New Token received");
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e("iii", "Receive message");
        createNotification(remoteMessage);
    }

    private void createNotification(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        // Every payload key is read with get, so absent keys yield null title or body, and 0 for
        // the numeric ones through toInt.
        if (data != null) {

            Log.e("iii", data.toString());
            PushNotificationPayload pushNotificationPayload = new PushNotificationPayload();
            pushNotificationPayload.setTitle(data.get("title"));
            pushNotificationPayload.setBody(data.get("body"));
            pushNotificationPayload.setId(toInt(data.get("Id")));
            pushNotificationPayload.setNotiType(toInt(data.get("NotiType")));
            pushNotificationPayload.setImgLink(data.get("imgLink"));
            showNotification(pushNotificationPayload);
        }

    }

    /** A missing or non-numeric value reads as 0, as a missing extra does when the push is opened. */
    private static int toInt(String value) {
        try {
            // parseInt does not trim, so " 7" or "7 " also read as 0.
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void showNotification(PushNotificationPayload data) {
        String title = data.getTitle();
        String message = data.getBody();

        // Id and NotiType travel as extras in the intent, and MainActivity decides what to open
        // from them.
        Intent startIntent = MainActivity.getStartIntentFromPushNotification(this, data.getId(), data.getNotiType());
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        // Only this one intent is on the stack, so Back from the opened screen leaves the app
        // instead of going to a parent screen.
        stackBuilder.addNextIntent(startIntent);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its
        // extras on each push. FLAG_IMMUTABLE is required for apps targeting Android 12 and later.
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, "default")
                        .setContentTitle(title)
                        .setContentText(message)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent)
                        .setStyle(new NotificationCompat.BigTextStyle());


        // Setting icons and color
        notificationBuilder.setSmallIcon(R.mipmap.ic_app_icons);
        notificationBuilder.setColor(getResources().getColor(R.color.colorPrimary));
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_app_icons));
        notificationBuilder.setDefaults(Notification.DEFAULT_ALL);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Channels exist only from API 26. Creating an existing id again keeps the user's
        // importance setting and updates only the name and description.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null) {
            NotificationChannel channel = NotificationChannelFactory.create(
                    "default",
                    "Channel name",
                    NotificationManager.IMPORTANCE_DEFAULT
            );

            channel.setDescription("Channel description");
            notificationManager.createNotificationChannel(channel);
        }
        if (notificationManager != null) {
            // With a fixed id, each new push replaces the one already shown instead of adding
            // another.
            notificationManager.notify(100 /* ID of notification */, notificationBuilder.build());
        }

    }
}
