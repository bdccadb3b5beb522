/*
 * Drives the push-messaging service and the launch flow against the ApiServer stub, which setUp
 * starts after resetting preferences and tearDown stops. The token test follows the real screens
 * from LaunchActivity through MainActivity to sign-in, then reads the token map that the stub
 * recorded. The push helper builds a RemoteMessage and hands it straight to a Robolectric-created
 * AppMessageService. It then returns the saved intent of the one notification that the service
 * posted. The other tests either launch MainActivity with that intent to see where it leads, or
 * inspect its extras directly.
 */
package com.obreto.format.core.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.messaging.RemoteMessage;
import com.obreto.format.AppHost;
import com.obreto.format.R;
import com.obreto.format.core.localstorage.PreferenceManager;
import com.obreto.format.main.home.view.HomeFragment;
import com.obreto.format.main.home.view.MainActivity;
import com.obreto.format.main.launch.LaunchActivity;
import com.obreto.format.main.notification.view.DetailNotificationActivity;
import com.obreto.format.main.notification.view.NotificationFragment;
import com.obreto.format.main.signupsignin.view.SignInActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ApiServer;

/** Jobs 2 and 3: the device's push token reaches the server, and a push opens its news. */
@RunWith(RobolectricTestRunner.class)
public class FirebaseTest {

    private ApiServer server;

    @Before
    public void setUp() {
        AppHost.resetPreferences();
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void tokenIsRegisteredAtLaunchAndAgainWithTheUserAfterSignIn() {
        AppHost.launch(LaunchActivity.class, null);
        // Launch alone must register exactly one token; the map is keyed by token, so a size of 1
        // also shows that nothing was registered twice.
        assertTrue(AppHost.waitFor(() -> server.deviceTokens().size() == 1, 5000));
        String token = PreferenceManager.getInstances().getDeviceToken();
        // An empty user value marks a token that was registered while nobody was signed in.
        assertEquals("", server.deviceTokens().get(token));

        // follow returns the next started activity; LaunchActivity is expected to move on to
        // MainActivity within this window.
        MainActivity main = AppHost.follow(6000);
        main.findViewById(R.id.rl_top_profile).performClick();
        SignInActivity signIn = AppHost.follow(2000);
        ((TextView) signIn.findViewById(R.id.et_signin_user)).setText("0912345678");
        ((TextView) signIn.findViewById(R.id.et_password)).setText("123456");
        signIn.findViewById(R.id.rl_sign_in).performClick();
        // After sign-in, the same token's entry changes to user id "1" rather than a second entry
        // being added, which the size check below confirms.
        assertTrue(AppHost.waitFor(() -> "1".equals(server.deviceTokens().get(token)), 5000));
        assertEquals(1, server.deviceTokens().size());
    }

    @Test
    public void pushPostsNotificationThatOpensTheNewsInItsInboxTab() {
        // The type "3" must reach the notification's intent and select the inbox tab, which is
        // checked through the fragment arguments below.
        Intent open = push("5", "3", "Khai trương showroom Quận 3");
        MainActivity main = AppHost.launch(MainActivity.class, open);
        // The one-slot array lets the lambda keep the intent it polled, since a lambda can only
        // capture effectively final locals.
        Intent[] started = new Intent[1];
        // nextStarted is polled rather than read once because the detail screen may be started
        // after launch has returned.
        assertTrue(AppHost.waitFor(() -> (started[0] = AppHost.nextStarted()) != null, 5000));
        assertEquals(DetailNotificationActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals("Khai trương showroom Quận 3", started[0].getStringExtra("KEY_NEWS_NAME"));
        Fragment inbox = main.getSupportFragmentManager().findFragmentById(R.id.frame_content);
        assertTrue(inbox instanceof NotificationFragment);
        assertEquals(3, inbox.getArguments().getInt("ARGS_NOTIFY_TYPE"));
        assertEquals(main.getString(R.string.title_notification),
                ((TextView) main.findViewById(R.id.tv_toolbar_title)).getText().toString());
    }

    @Test
    public void pushOfType4OpensHome() {
        MainActivity main = AppHost.launch(MainActivity.class, push("7", "4", "Ứng dụng có phiên bản mới"));
        AppHost.run(1500);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_content) instanceof HomeFragment);
        // Type 4 only shows home, so no further activity intent may be queued.
        assertNull(AppHost.nextStarted());
    }

    @Test
    public void pushWithoutIdOrWithATypeNotANumberStillPostsItsNotification() {
        Intent open = push(null, "tin", "Tin mới");
        // A type that is not a number arrives as 0 rather than the -1 default, so the extra
        // exists; a null id still posts, as push itself asserts.
        assertEquals(0, open.getExtras().getInt("INTENT_NOTIFY_TYPE", -1));
    }

    /** Hands the service a push and returns the intent of the notification that it posts. */
    private Intent push(String id, String type, String title) {
        // The image link points at the stub's own port, so the service fetches its picture from
        // the local server.
        RemoteMessage message = new RemoteMessage.Builder("to").addData("title", title).addData("body", "B")
                .addData("Id", id).addData("NotiType", type).addData("imgLink", "http://127.0.0.1:" + server.port() + "/img/red.png").build();
        // setupService creates the service as the system would; the assertions that follow need
        // the notification to be posted by the time onMessageReceived returns.
        Robolectric.setupService(AppMessageService.class).onMessageReceived(message);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Each test calls push once, and this check expects that call to have posted exactly one
        // notification.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(title, notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("B", notification.extras.getString(Notification.EXTRA_TEXT));
        // getSavedIntent recovers the Intent wrapped in the content PendingIntent, which is what a
        // tap on the notification delivers.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }
}
