/*
 * Robolectric tests for MainActivity's side drawer against a stub ApiServer: the category tree,
 * which rows swap the content fragment and which start activities, the highlight after a rebind,
 * unread counts on the toolbar, the menu and the launcher badge, the header for signed-out and
 * signed-in users, and the contact rows. setUp registers a fake home activity and badge receiver
 * so badge broadcasts have a target and get recorded. start() launches MainActivity, adds a
 * listener that keeps drawerState, and opens the drawer. tap() reopens the drawer before every
 * tap. settle() steps the slide until the drawer is idle.
 */
package com.obreto.format.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bradevex.base.util.GUIUtilAndroid;
import com.google.gson.JsonArray;
import com.obreto.format.AppHost;
import com.obreto.format.R;
import com.obreto.format.core.localstorage.PreferenceManager;
import com.obreto.format.main.home.view.HomeFragment;
import com.obreto.format.main.home.view.MainActivity;
import com.obreto.format.main.introduction.view.CompleteLaterActivity;
import com.obreto.format.main.listproduct.view.ListProductFragment;
import com.obreto.format.main.notification.view.NotificationFragment;
import com.obreto.format.main.privacypolicy.view.PrivacyPolicyActivity;
import com.obreto.format.main.profile.view.ProfileFragment;
import com.obreto.format.main.showroom.view.ListShowRoomFragment;
import com.obreto.format.main.signupsignin.view.SignInActivity;
import com.obreto.format.main.tiptrick.view.TipTrickActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.List;

import stubserver.ApiServer;

/** Jobs 5 and 26: the drawer's category tree and actions, unread counts, header, and contact rows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class SideMenuTest {

    /**
     * Broadcast action of launcher badge updates. setUp registers a receiver for it, and
     * launcherBadge() filters the recorded broadcasts by it.
     */
    private static final String BADGE = "android.intent.action.BADGE_COUNT_UPDATE";

    private ApiServer server;
    private Application app;
    private MainActivity main;
    /**
     * Last drawer state reported by the listener added in start(); settle() waits until it is idle
     * again.
     */
    private int drawerState;

    @Before
    public void setUp() throws Exception {
        AppHost.resetPreferences();
        server = AppHost.startServer();
        app = RuntimeEnvironment.getApplication();
        // a launcher that takes badge counts, as ShortcutBadger looks for one
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        ComponentName home = new ComponentName("com.example.launcher", "com.example.launcher.Home");
        pm.addActivityIfNotPresent(home);
        IntentFilter homeFilter = new IntentFilter(Intent.ACTION_MAIN);
        homeFilter.addCategory(Intent.CATEGORY_HOME);
        homeFilter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(home, homeFilter);
        // A receiver for BADGE in the same package as the fake home activity, so the badge
        // broadcast finds a launcher that accepts it.
        ComponentName receiver = new ComponentName("com.example.launcher", "com.example.launcher.BadgeReceiver");
        pm.addReceiverIfNotPresent(receiver);
        pm.addIntentFilterForReceiver(receiver, new IntentFilter(BADGE));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void menuShowsTheCategoryTreeAndActsByCatType() {
        start();
        // Nine top-level rows appear once the category list has loaded. menuText() drops the
        // numeric count labels, so unread counts do not add to the size.
        assertTrue(AppHost.waitFor(() -> menuText().size() == 9, 5000));
        assertEquals(List.of("TRANG CHỦ", "NỮ", "NAM", "THÔNG BÁO", "HỆ THỐNG SHOWROOM", "MẸO HAY", "THÔNG TIN",
                "CHÍNH SÁCH BẢO MẬT", "ĐIỀU KHOẢN SỬ DỤNG"), menuText());

        // Tapping a parent expands it in place: its children are added to the same list, which is
        // why containsAll rather than equals is used.
        tap("NỮ");
        assertTrue(menuText().containsAll(List.of("ÁO NỮ", "QUẦN NỮ")));
        tap("ÁO NỮ");
        assertTrue(menuText().containsAll(List.of("Áo sơ mi nữ", "Áo thun nữ")));
        tap("Áo thun nữ");
        // A leaf category replaces the content with ListProductFragment carrying that category's
        // id, 112 in the stub data.
        assertEquals(112, ((ListProductFragment) content()).getArguments().getInt(ListProductFragment.ARGS_CAT_ID));

        tap("THÔNG BÁO");
        assertTrue(content() instanceof NotificationFragment);
        tap("HỆ THỐNG SHOWROOM");
        assertTrue(content() instanceof ListShowRoomFragment);
        tap("TRANG CHỦ");
        assertTrue(content() instanceof HomeFragment);

        // These rows start activities instead of swapping fragments; nextStarted() returns the
        // intent of each.
        tap("MẸO HAY");
        assertEquals(TipTrickActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
        tap("CHÍNH SÁCH BẢO MẬT");
        Intent policy = AppHost.nextStarted();
        assertEquals(PrivacyPolicyActivity.class.getName(), policy.getComponent().getClassName());
        // The extra's key is not named here, so the value of the first extra is read; 102 is the
        // id the policy row passes.
        assertEquals(102, policy.getExtras().getInt(policy.getExtras().keySet().iterator().next()));
        tap("ĐIỀU KHOẢN SỬ DỤNG");
        assertEquals(CompleteLaterActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
        // THÔNG TIN expands to children, and its Liên hệ child opens CompleteLaterActivity, which
        // must show the coming-soon text.
        tap("THÔNG TIN");
        tap("Liên hệ");
        CompleteLaterActivity later = AppHost.follow(1000);
        assertTrue(AppHost.texts(later.getWindow().getDecorView()).contains(later.getString(R.string.alert_coming_soon)));
    }

    @Test
    public void onlyTheTappedChildStaysHighlightedWhenTheMenuIsRebound() {
        start();
        assertTrue(AppHost.waitFor(() -> menuText().size() == 9, 5000));
        tap("NỮ");
        tap("QUẦN NỮ");
        openDrawer();
        ((RecyclerView) main.findViewById(R.id.list_menu)).getAdapter().notifyDataSetChanged(); // as when scrolled
        AppHost.run(300);
        assertEquals(ContextCompat.getColor(main, R.color.leftMenuBackground), ((ColorDrawable) menuRow("NỮ").getBackground()).getColor());
        assertEquals(ContextCompat.getColor(main, R.color.light_primary_text), ((ColorDrawable) menuRow("QUẦN NỮ").getBackground()).getColor());
    }

    @Test
    public void unreadCountShowsOnToolbarMenuAndLauncherAndClearsAtZero() {
        start();
        // five public news items are unread on a new device
        assertTrue(AppHost.waitFor(() -> "5".equals(text(R.id.text_number)), 5000));
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_icon_notification).getVisibility());
        assertEquals("5", ((TextView) menuRow("THÔNG BÁO").findViewById(R.id.tv_count_notification)).getText().toString());
        // The same count of five must also have been broadcast to the launcher.
        assertEquals(Integer.valueOf(5), launcherBadge());

        // Replacing the stub's News with an empty array makes the unread count zero, and
        // getCountNotification fetches it again.
        server.data().add("News", new JsonArray());
        main.getCountNotification();
        assertTrue(AppHost.waitFor(() -> main.findViewById(R.id.rl_icon_notification).getVisibility() == View.GONE, 5000));
        assertEquals(View.GONE, main.findViewById(R.id.view_notification).getVisibility());
        assertEquals(View.GONE, menuRow("THÔNG BÁO").findViewById(R.id.rl_count_notification).getVisibility());
        // A zero count is still broadcast to the launcher rather than skipped.
        assertEquals(Integer.valueOf(0), launcherBadge());
    }

    @Test
    public void headerShowsTheReLoggedInUserOrLeadsToSignIn() {
        start();
        // Preferences were reset, so no user is stored: the name is hidden and the header leads to
        // sign-in.
        assertEquals(View.GONE, main.findViewById(R.id.tv_name_user).getVisibility());
        main.findViewById(R.id.rl_top_profile).performClick();
        assertEquals(SignInActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());

        PreferenceManager prefs = PreferenceManager.getInstances();
        prefs.setUserId("1");
        prefs.setUserName("0912345678");
        prefs.setPassword("123456");
        // A stale full name is stored so the test can check that the header shows the name from
        // the server's reply for user 1, not this one.
        prefs.setFullName("old name");
        // A second MainActivity is launched and replaces main, this time with stored credentials.
        start();
        assertTrue(AppHost.waitFor(() -> "NGUYỄN THỊ LAN".equals(text(R.id.tv_name_user)), 5000));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_point).getVisibility());
        main.findViewById(R.id.rl_top_profile).performClick();
        AppHost.run(300);
        assertTrue(content() instanceof ProfileFragment);
    }

    @Test
    public void contactRowsDialOpenMessengerOrSayWhyNotAndComingSoon() {
        start();
        main.findViewById(R.id.rl_contact).performClick();
        Intent dial = AppHost.nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries the phone number as a tel: URI.
        assertEquals("tel:0900000000", dial.getDataString());

        AppHost.run(100);
        main.findViewById(R.id.rl_chat).performClick();
        Intent chat = AppHost.nextStarted();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertEquals("http://m.me/SampleStorePage/", chat.getDataString());

        AppHost.run(100);
        main.findViewById(R.id.tool_bar_bag).performClick();
        AppHost.run(200);
        assertTrue(AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(main.getString(R.string.alert_coming_soon)));

        // with no app to open the link, the code's message
        shadowOf(app).checkActivities(true);
        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent
        // nothing resolves, so this click takes the error path and shows a dialog instead of
        // starting anything.
        main.findViewById(R.id.rl_chat).performClick();
        AppHost.run(200);
        assertNull(AppHost.nextStarted());
        assertTrue(AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("Không thể mở được ứng dụng FB"));
    }

    /** The menu indents a shown row by its level: the new margin must take effect at once. */
    @Test
    public void marginSetOnAShownViewMovesIt() {
        Activity screen = Robolectric.setupActivity(Activity.class);
        FrameLayout root = new FrameLayout(screen);
        View row = new View(screen);
        root.addView(row, new FrameLayout.LayoutParams(10, 10));
        screen.setContentView(root);
        // A first layout pass places the view before its margin changes, so the test covers a view
        // that is already shown.
        AppHost.run(100);
        GUIUtilAndroid.setLayoutMarginLeft(row, 32);
        AppHost.run(100);
        // The FrameLayout adds no padding, so the new left margin of 32 becomes the view's left
        // edge after relayout.
        assertEquals(32, row.getLeft());
    }

    /** Starts MainActivity as the launch screen does and opens its drawer. */
    private void start() {
        main = AppHost.launch(MainActivity.class, MainActivity.getStartIntent(app, true));
        // Reset for the new activity, because the listener only reports changes.
        drawerState = DrawerLayout.STATE_IDLE;
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                drawerState = newState;
            }
        });
        openDrawer();
    }

    private void openDrawer() {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        settle(drawer);
        // The menu button is pressed only when the drawer is closed, so an open drawer is not
        // toggled shut.
        if (!drawer.isDrawerOpen(main.findViewById(R.id.side_bar))) main.findViewById(R.id.tool_bar_menu).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(main.findViewById(R.id.side_bar)));
    }

    /** No frames are drawn here, so the drawer's slide is stepped as drawing would step it. */
    private void settle(DrawerLayout drawer) {
        assertTrue(AppHost.waitFor(() -> {
            // computeScroll advances the drawer's slide by one step; the state returns to idle
            // once the slide ends.
            drawer.computeScroll();
            return drawerState == DrawerLayout.STATE_IDLE;
        }, 2000));
    }

    private Fragment content() {
        // Lets a pending fragment transaction commit before the content frame is read.
        AppHost.run(300);
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_content);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** The menu rows' names as shown, expanded children included. */
    private List<String> menuText() {
        List<String> names = AppHost.texts(main.findViewById(R.id.list_menu));
        // Pure-digit strings are the unread count labels, not menu names.
        names.removeIf(s -> s.matches("\\d+"));
        return names;
    }

    /** The row (rl_name) showing this name. */
    private View menuRow(String name) {
        return find(main.findViewById(R.id.list_menu), name);
    }

    private View find(View view, String name) {
        // A row matches only while it is shown, so collapsed children and hidden rows are skipped.
        // The search is depth-first and returns the first match.
        if (view.getId() == R.id.rl_name && view.isShown()
                && name.equals(((TextView) view.findViewById(R.id.tv_name)).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), name);
                if (found != null) return found;
            }
        }
        return null;
    }

    private void tap(String name) {
        openDrawer();
        View row = menuRow(name);
        assertNotNull(name, row);
        row.performClick();
        // Gives the click's fragment change or activity start time to happen before the next
        // assertion.
        AppHost.run(300);
    }

    /** The count of the last badge broadcast that ShortcutBadger sent to the launcher, or null. */
    private Integer launcherBadge() {
        Integer count = null;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            // Later broadcasts overwrite earlier ones, so the last count sent is returned; -1
            // marks a broadcast without the extra, and null means none was sent.
            if (BADGE.equals(sent.getAction())) count = sent.getIntExtra("badge_count", -1);
        }
        return count;
    }
}
