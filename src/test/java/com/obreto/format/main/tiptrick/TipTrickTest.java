/*
 * Checks the tips screen reached from MainActivity's side menu against the stub server's tip list.
 * setUp launches MainActivity, taps the menu entry labelled MẸO HAY, follows to TipTrickActivity
 * and waits for exactly three rows, so each test finds its rows at fixed positions. The
 * 1000dp-tall screen qualifier lets all three rows be laid out together, since getChildCount
 * counts only rows RecyclerView has laid out. One test opens a text row's detail page and checks
 * its title and the HTML given to its WebView. The other checks that a video row's player is built
 * for its URL but plays only once its play icon is tapped.
 */
package com.obreto.format.main.tiptrick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.obreto.format.AppHost;
import com.obreto.format.R;
import com.obreto.format.main.home.view.MainActivity;
import com.obreto.format.main.tiptrick.view.DetailTipTrickActivity;
import com.obreto.format.main.tiptrick.view.TipTrickActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.ApiServer;

/** Job 21: tips and tricks, from the side menu of MainActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class TipTrickTest {

    private ApiServer server;
    private TipTrickActivity tips;

    @Before
    public void setUp() {
        server = AppHost.startServer();
        AppHost.resetPreferences();
        MainActivity main = AppHost.launch(MainActivity.class, null);
        AppHost.tapMenu(main, "MẸO HAY");
        tips = AppHost.follow(3000);
        assertNotNull(tips);
        // getChildCount counts laid-out rows, not the adapter's size; up to 8000 ms is allowed for
        // the list to load.
        assertTrue(AppHost.waitFor(() -> list().getChildCount() == 3, 8000));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void textRowOpensThatTipsPage() {
        // Row 1 is the text tip, and its first text is the title.
        assertEquals("Phối đồ công sở", AppHost.texts(list().getChildAt(1)).get(0));
        list().getChildAt(1).findViewById(R.id.rl_more).performClick();
        DetailTipTrickActivity detail = AppHost.follow(3000);
        assertNotNull(detail);
        assertTrue(AppHost.waitFor(() -> AppHost.texts(detail.findViewById(R.id.tv_title_tip_trick)).contains("Phối đồ công sở"), 8000));
        WebView html = detail.findViewById(R.id.html_summary_tip_trick);
        // Robolectric's WebView shadow records the data passed to loadDataWithBaseURL, so the
        // exact HTML of the tip can be compared.
        assertEquals("<p>Sơ mi trắng đi cùng quần âu tối màu.</p>", shadowOf(html).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void videoRowBuildsThePlayerForItsUrlAndPlaysOnTap() {
        View row = list().getChildAt(2);
        assertEquals("Gấp áo trong 5 giây", AppHost.texts(row).get(0));
        Player player = ((PlayerView) row.findViewById(R.id.item_video_exoplayer)).getPlayer();
        assertNotNull(player);
        // The media URL is built on the stub server's port, so the player item must point at the
        // local server.
        assertEquals("http://127.0.0.1:" + server.port() + "/video/fold.mp4",
                player.getCurrentMediaItem().localConfiguration.uri.toString());
        // The player is built but not yet playing: playWhenReady stays false until the tap.
        assertFalse(player.getPlayWhenReady());

        row.findViewById(R.id.iv_play).performClick();
        AppHost.run(200);
        assertTrue(player.getPlayWhenReady());
        assertEquals(1, player.getMediaItemCount());
        // The play icon must be hidden once playing; the row is looked up again through list().
        assertFalse(list().getChildAt(2).findViewById(R.id.iv_play).isShown());
    }

    private RecyclerView list() {
        // Looked up fresh on each call from the current activity, so the tests never hold a stale
        // RecyclerView.
        return tips.findViewById(R.id.rv_tip_trick);
    }
}
