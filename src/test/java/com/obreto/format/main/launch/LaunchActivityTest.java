/*
 * Robolectric tests for LaunchActivity against a stub ApiServer. They check how the version
 * check's reply decides between the splash and the forced-update image with its button, whether
 * the activity moves on to MainActivity, and which popup and login-banner URLs it saves into
 * preferences. Cases are set up by editing the stub's "Version" object or the installed package's
 * version before launch. A loaded image is recognised by comparing its colour with the colour of a
 * named server image. A stopped server gives the error dialog.
 */
package com.obreto.format.main.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.obreto.format.AppHost;
import com.obreto.format.R;
import com.obreto.format.core.localstorage.PreferenceManager;
import com.obreto.format.main.home.view.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.ApiServer;

/** Job 1: the launch screen's version check, the update gate, the splash, then home. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchActivityTest {

    private ApiServer server;
    private String base;

    @Before
    public void setUp() {
        AppHost.resetPreferences();
        server = AppHost.startServer();
        base = "http://127.0.0.1:" + server.port();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void launchShowsSplashThenHomeWithServerSections() throws Exception {
        // Colour of the stub's red image, used to tell that the splash image has loaded.
        int red = AppHost.serverImageColour("red");
        LaunchActivity launch = AppHost.launch(LaunchActivity.class, null);
        ImageView splash = launch.findViewById(R.id.image_splash);
        assertTrue(AppHost.waitFor(() -> AppHost.imageColour(splash) == red, 5000));
        assertEquals(View.GONE, launch.findViewById(R.id.rl_btn_update).getVisibility());
        // The reply's popup and login-banner images are saved as full URLs on the stub server.
        assertEquals(base + "/img/pink.png", PreferenceManager.getInstances().getPopupGifImage());
        assertEquals(base + "/img/blue.png", PreferenceManager.getInstances().getLoginBanner());

        // follow(6000) waits for the activity the launch screen starts, so the splash has to move
        // on by itself.
        MainActivity main = AppHost.follow(6000);
        assertTrue(launch.isFinishing());
        RecyclerView home = main.findViewById(R.id.list_home);
        assertTrue(AppHost.waitFor(() -> home.getAdapter().getItemCount() > 1, 5000));
        // banner pager, tile 11, grid of 111/112/12/22, strip 111, tile 21, strip 2 (the seed's order)
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < home.getAdapter().getItemCount(); i++) types.add(home.getAdapter().getItemViewType(i));
        // Item view types follow the seed's section order from the comment above: 4 for the banner
        // pager, 1 for a tile, 2 for the grid and 3 for a strip.
        assertEquals(List.of(4, 1, 2, 3, 1, 3), types);
    }

    @Test
    public void forcedUpdateShowsUpdateImageAndButtonAndStays() throws Exception {
        int orange = AppHost.serverImageColour("orange");
        // The server now reports version name 1.2.0, which differs from the installed one, so the
        // update gate is expected.
        server.data().getAsJsonObject("Version").addProperty("VersionName", "1.2.0");
        LaunchActivity launch = AppHost.launch(LaunchActivity.class, null);
        ImageView image = launch.findViewById(R.id.image_splash);
        View update = launch.findViewById(R.id.rl_btn_update);
        assertTrue(AppHost.waitFor(() -> update.getVisibility() == View.VISIBLE
                && AppHost.imageColour(image) == orange, 5000));
        // Longer than the splash's wait, so the launch screen would have moved on by now had it
        // not stopped at the update gate.
        AppHost.run(4500);
        assertFalse(launch.isFinishing());
        assertNull(AppHost.nextStarted());

        update.performClick();
        Intent store = AppHost.nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The update button opens the store listing for the app's own package.
        assertEquals("market://details?id=com.obreto.format", store.getDataString());
    }

    @Test
    public void anUpdatedAppReportsItsInstalledVersionAndGoesOn() {
        server.data().getAsJsonObject("Version").addProperty("VersionName", "1.2.0");
        // The installed version name is made to match the server's, so the gate stays closed and
        // the launch screen finishes on its own.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo("com.obreto.format").versionName = "1.2.0";
        LaunchActivity launch = AppHost.launch(LaunchActivity.class, null);
        assertTrue(AppHost.waitFor(launch::isFinishing, 6000));
        assertEquals(View.GONE, launch.findViewById(R.id.rl_btn_update).getVisibility());
    }

    @Test
    public void emptyPopupUrlClearsTheSavedOneWhileAnEmptyLoginBannerKeepsItsOwn() {
        PreferenceManager prefs = PreferenceManager.getInstances();
        prefs.setPopupGifImage("http://old/popup.png");
        prefs.setLoginBanner("http://old/banner.png");
        // Both URLs come back empty: the saved popup URL must be cleared to null, while the saved
        // login banner keeps its old value.
        server.data().getAsJsonObject("Version").addProperty("PopupHome", "");
        server.data().getAsJsonObject("Version").addProperty("LoginBanner", "");
        AppHost.launch(LaunchActivity.class, null);
        assertTrue(AppHost.waitFor(() -> prefs.getPopupGifImage() == null, 5000));
        assertEquals("http://old/banner.png", prefs.getLoginBanner());
    }

    @Test
    public void failedVersionCheckShowsErrorDialogAndStays() {
        // Stopping the server before launch makes the version request fail.
        server.stop();
        LaunchActivity launch = AppHost.launch(LaunchActivity.class, null);
        assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null, 5000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(AppHost.texts(dialog.getWindow().getDecorView()).contains("Có lỗi trong quá trình kết nối đến server"));
        assertFalse(launch.isFinishing());
    }
}
