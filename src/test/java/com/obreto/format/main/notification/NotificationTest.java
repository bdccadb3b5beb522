/*
 * Exercises the news inbox against the stub server. A fixed device token is stored before
 * MainActivity starts, so the app's requests and the test's own serverCount query refer to the
 * same device. openInbox taps the bell and waits until the inbox fragment lists rows and shows the
 * All badge. counts and names then read the tab badges and the laid-out rows straight from the
 * view tree. The tests compare these readings with expected lists after opening, deleting,
 * switching tabs or signing in, and some also ask the server over HTTP whether the change was
 * stored.
 */
package com.obreto.format.main.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obreto.format.AppHost;
import com.obreto.format.R;
import com.obreto.format.core.localstorage.PreferenceManager;
import com.obreto.format.main.home.view.MainActivity;
import com.obreto.format.main.notification.view.DetailNotificationActivity;
import com.obreto.format.main.notification.view.NotificationFragment;
import com.obreto.format.main.signupsignin.view.SignInActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.ApiServer;

/** Job 9: the news inbox, opened from the bell of MainActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class NotificationTest {

    /**
     * Written to preferences in setUp and sent by serverCount, so both refer to one device's
     * unread counts.
     */
    private static final String TOKEN = "device-inbox";
    private ApiServer server;
    private MainActivity main;

    @Before
    public void setUp() {
        server = AppHost.startServer();
        // Preferences are cleared before the token is set, so the test starts signed out; the Me
        // tab test depends on this.
        AppHost.resetPreferences();
        PreferenceManager.getInstances().setDeviceToken(TOKEN);
        main = AppHost.launch(MainActivity.class, null);
        // the bell shows once the unread count has arrived
        assertTrue(AppHost.waitFor(() -> main.findViewById(R.id.rl_icon_notification).isShown(), 8000));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void inboxShowsCountsAndOpensNewsWhoseCountsThenDrop() {
        View inbox = openInbox();
        // Badges in the order all, sale, me, news: 5 in all, 2 on sale, Me hidden while signed
        // out, and 2 in news.
        assertEquals(Arrays.asList("5", "2", null, "2"), counts(inbox));
        assertEquals(Arrays.asList("Ứng dụng có phiên bản mới", "Đêm hội thời trang", "Khai trương showroom Quận 3",
                "Tuần lễ thành viên", "Giảm 20% áo sơ mi lụa"), names(inbox));

        // The tap goes to the row's main layout, the part that sits beside the delete area.
        row(inbox, "Đêm hội thời trang").findViewById(R.id.rl_main_layout).performClick();
        DetailNotificationActivity detail = AppHost.follow(8000);
        assertNotNull(detail);
        assertEquals("Đêm hội thời trang", ((TextView) detail.findViewById(R.id.tv_toolbar_title)).getText().toString());
        WebView html = detail.findViewById(R.id.html_detail_notification);
        // The body HTML reaches the WebView through loadDataWithBaseURL and is read back from its
        // shadow.
        assertEquals("<p>Mời bạn tham dự đêm hội thời trang cuối tuần.</p>", shadowOf(html).getLastLoadDataWithBaseURL().data);

        // Reading this news item lowers All from 5 to 4 and News from 2 to 1, while Sale stays at
        // 2.
        assertTrue(AppHost.waitFor(() -> Arrays.asList("4", "2", null, "1").equals(counts(inbox)), 8000));
        // The server's own count confirms that the read was stored, not only shown.
        assertEquals(4, serverCount().get("AllCount").getAsInt());
    }

    @Test
    public void eachTabListsItsOwnNews() {
        View inbox = openInbox();
        inbox.findViewById(R.id.menu_sale_hot).performClick();
        // Each tab's content comes from the server, so every switch waits for the exact expected
        // names.
        assertTrue(AppHost.waitFor(() -> names(inbox).equals(Arrays.asList("Tuần lễ thành viên", "Giảm 20% áo sơ mi lụa")), 8000));
        inbox.findViewById(R.id.menu_news).performClick();
        assertTrue(AppHost.waitFor(() -> names(inbox).equals(Arrays.asList("Đêm hội thời trang", "Khai trương showroom Quận 3")), 8000));
        inbox.findViewById(R.id.menu_all).performClick();
        // Back on All, all five items are listed again.
        assertTrue(AppHost.waitFor(() -> names(inbox).size() == 5, 8000));
    }

    @Test
    public void swipeShowsDeleteWhichRemovesTheNewsOnTheServerAndFromTheList() {
        View inbox = openInbox();
        View row = row(inbox, "Tuần lễ thành viên");
        View delete = row.findViewById(R.id.rl_delete_layout);
        swipeLeft(row);
        // The swipe counts as done once the main layout's right edge has reached or passed the
        // delete area's left edge.
        assertTrue(AppHost.waitFor(() -> row.findViewById(R.id.rl_main_layout).getRight() <= delete.getLeft(), 3000));

        delete.performClick();
        // Deleting removes the row, leaving 4 of the 5 items.
        assertTrue(AppHost.waitFor(() -> names(inbox).size() == 4, 8000));
        assertFalse(names(inbox).contains("Tuần lễ thành viên"));
        // The deleted item was an unread sale item, so All and Sale each drop by one: 4, 1,
        // hidden, 2.
        assertTrue(AppHost.waitFor(() -> Arrays.asList("4", "1", null, "2").equals(counts(inbox)), 8000));
        assertEquals(4, serverCount().get("AllCount").getAsInt());
    }

    @Test
    public void meTabAsksASignedOutUserToSignInThenShowsThatUsersNews() {
        View inbox = openInbox();
        inbox.findViewById(R.id.menu_me).performClick();
        // The latest dialog is the sign-in prompt raised by the Me tab.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(AppHost.waitFor(ask::isShowing, 2000));
        assertEquals("Vui lòng đăng nhập để xem tin của bạn", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // The list stays unchanged while the prompt is up.
        assertEquals(5, names(inbox).size());

        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button starts SignInActivity; the credentials are then typed straight into
        // its fields.
        SignInActivity signIn = AppHost.follow(8000);
        ((TextView) signIn.findViewById(R.id.et_signin_user)).setText("0912345678");
        ((TextView) signIn.findViewById(R.id.et_password)).setText("123456");
        signIn.findViewById(R.id.rl_sign_in).performClick();
        // A successful sign-in shows as the activity finishing.
        assertTrue(AppHost.waitFor(signIn::isFinishing, 8000));
        // Robolectric does not route the result itself, so it is handed to main with the sign-in
        // activity's intent as the request key.
        shadowOf(main).receiveResult(signIn.getIntent(), shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());

        // Once signed in, the Me list shows this user's two news items, and its badge (index 2 of
        // counts) reads 2.
        assertTrue(AppHost.waitFor(() -> names(inbox).equals(Arrays.asList("Bạn vừa được cộng điểm", "Chúc mừng sinh nhật")), 8000));
        assertTrue(AppHost.waitFor(() -> "2".equals(counts(inbox).get(2)), 8000));
    }

    @Test
    public void newsIdStartLoadsThatNews() {
        // Opens the detail screen directly with news id 6, skipping the inbox.
        DetailNotificationActivity detail = AppHost.launch(DetailNotificationActivity.class,
                DetailNotificationActivity.getStartIntent(main, 6));
        TextView title = detail.findViewById(R.id.tv_toolbar_title);
        assertTrue(AppHost.waitFor(() -> "Đêm hội thời trang".equals(title.getText().toString()), 8000));
        WebView html = detail.findViewById(R.id.html_detail_notification);
        assertEquals("<p>Mời bạn tham dự đêm hội thời trang cuối tuần.</p>", shadowOf(html).getLastLoadDataWithBaseURL().data);
        // The empty-state text stays hidden when the news item exists.
        assertFalse(detail.findViewById(R.id.tv_null_notification).isShown());
    }

    @Test
    public void reboundRowShowsEmptyFieldsAndATapMidUpdateIsIgnored() {
        // The News entry at index 1 gets an empty description and date before the inbox loads it.
        JsonObject week = server.data().getAsJsonArray("News").get(1).getAsJsonObject();
        week.addProperty("NotiDesc", "");
        week.addProperty("CreateDate", "");
        View inbox = openInbox();
        inbox.findViewById(R.id.menu_sale_hot).performClick();
        assertTrue(AppHost.waitFor(() -> names(inbox).equals(Arrays.asList("Tuần lễ thành viên", "Giảm 20% áo sơ mi lụa")), 8000));
        View row = row(inbox, "Tuần lễ thành viên");
        // The blank fields come through as empty texts.
        assertEquals("", ((TextView) row.findViewById(R.id.tv_des_notification)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.tv_date_notification)).getText().toString());

        // A tap while the list is being refreshed finds no position: nothing is opened or deleted.
        ((RecyclerView) inbox.findViewById(R.id.list_notification)).getAdapter().notifyDataSetChanged();
        row.findViewById(R.id.rl_main_layout).performClick();
        row.findViewById(R.id.rl_delete_layout).performClick();
        AppHost.run(500);
        // Neither a lookup nor a delete request reached the server within 500 ms.
        assertFalse(server.requests().stream().anyMatch(r -> r.contains("type=find") || r.contains("type=delete")));
    }

    private View openInbox() {
        main.findViewById(R.id.rl_icon_notification).performClick();
        // The fragment is awaited by its tag before its view is taken.
        assertTrue(AppHost.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(NotificationFragment.NOTIFICATION_FRAGMENT_TAG) != null, 3000));
        View inbox = main.getSupportFragmentManager().findFragmentByTag(NotificationFragment.NOTIFICATION_FRAGMENT_TAG).getView();
        // The inbox counts as ready when it has rows and the All badge (index 0 of counts) is
        // visible.
        assertTrue(AppHost.waitFor(() -> names(inbox).size() > 0 && counts(inbox).get(0) != null, 8000));
        return inbox;
    }

    /** The badge of each tab (all, sale, me, news), null when hidden. */
    private static List<String> counts(View inbox) {
        List<String> counts = new ArrayList<>();
        for (int id : new int[]{R.id.menu_all, R.id.menu_sale_hot, R.id.menu_me, R.id.menu_news}) {
            View tab = inbox.findViewById(id);
            // A badge is read only when its rl_number container is VISIBLE; GONE and INVISIBLE
            // both yield null.
            counts.add(tab.findViewById(R.id.rl_number).getVisibility() == View.VISIBLE
                    ? ((TextView) tab.findViewById(R.id.text_number)).getText().toString() : null);
        }
        return counts;
    }

    private static List<String> names(View inbox) {
        List<String> names = new ArrayList<>();
        RecyclerView list = inbox.findViewById(R.id.list_notification);
        // A list that is not shown yields an empty result.
        if (!list.isShown()) return names;
        // Only attached children are read, so the result holds the rows currently laid out, in
        // child order; rows without a name view are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_name_notification);
            if (name != null) names.add(name.getText().toString());
        }
        return names;
    }

    private static View row(View inbox, String name) {
        RecyclerView list = inbox.findViewById(R.id.list_notification);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tv_name_notification);
            if (text != null && name.equals(text.getText().toString())) return list.getChildAt(i);
        }
        // If no row matches, the test fails with the wanted name in the message.
        throw new AssertionError("no row " + name);
    }

    private static void swipeLeft(View row) {
        long t = SystemClock.uptimeMillis();
        // The gesture starts 10 px inside the row's right edge, at mid height.
        float y = row.getHeight() / 2f, x = row.getWidth() - 10;
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves, 10 ms apart, each one twelfth of the width further left; for a 360-px
            // row, each step is 30 px.
            row.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * (row.getWidth() / 12f), y, 0));
        }
        // The finger lifts at 200 ms, ten twelfths of the width left of where it went down, which
        // is 300 px for a 360-px row.
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x - row.getWidth() * 10 / 12f, y, 0));
    }

    /** The server's unread counts for this device. */
    private JsonObject serverCount() {
        // Queries the stub server directly, bypassing the app, for the counts of TOKEN.
        try (InputStream in = new URL("http://127.0.0.1:" + server.port() + "/api/News/News.ashx?type=getCount&deviceToken=" + TOKEN).openStream()) {
            // Returns the Data object of the JSON reply, which holds AllCount.
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("Data");
        } catch (Exception e) {
            // Any I/O or parse failure becomes an AssertionError, so callers need no throws
            // clause.
            throw new AssertionError(e);
        }
    }
}
