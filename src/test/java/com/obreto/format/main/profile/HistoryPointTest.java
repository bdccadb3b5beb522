/*
 * Checks the point-history screen's accumulated and spent tabs after signing in against the stub
 * server. Each test sets or clears the stored phone that the screen reads. rows() flattens each
 * laid-out row into its texts joined by " | ", so a whole row compares as one string. A third test
 * holds the stub server's lock while the activity runs through its whole lifecycle, then lets the
 * pending replies arrive.
 */
package com.obreto.format.main.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obreto.format.AppHost;
import com.obreto.format.R;
import com.obreto.format.core.localstorage.PreferenceManager;
import com.obreto.format.main.profile.view.HistoryPointActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.ApiServer;

/** Job 27: point history, accumulated and spent tabs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HistoryPointTest {
    private ApiServer server;

    @Before
    public void setUp() {
        server = AppHost.startServer();
        assertTrue(AppHost.signIn("0912345678", "123456"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The texts of each row of the list, one string a row. */
    static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        // Only attached children are read: three laid-out rows give three strings.
        for (int i = 0; i < list.getChildCount(); i++) rows.add(String.join(" | ", AppHost.texts(list.getChildAt(i))));
        return rows;
    }

    @Test
    public void tabsListTheAccumulatedAndSpentPoints() {
        // The profile stores the phone that the history screens read.
        PreferenceManager.getInstances().setUserPhone("0912345678");
        // Launched through the Kotlin companion's start intent.
        HistoryPointActivity history = AppHost.launch(HistoryPointActivity.class, HistoryPointActivity.Companion.getStartIntent(RuntimeEnvironment.getApplication()));
        RecyclerView accumulated = history.findViewById(R.id.list_accumulate_point);
        // The accumulated tab is shown first and must reach exactly 3 rows.
        assertTrue(AppHost.waitFor(() -> accumulated.getChildCount() == 3, 5000));
        // Rows dated the day of the run are formatted dd/MM/yyyy, so the expected strings match
        // whatever day the test runs.
        String today = LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        assertEquals(Arrays.asList("Hóa đơn HD0001 | + 78  | 00h00 - " + today, "Hóa đơn HD0002 | + 76  | 00h00 - " + today,
                "Hóa đơn HD0003 | + 39  | 00h00 - 20/11/2024"), rows(accumulated));

        history.findViewById(R.id.rl_spend_point).performClick();
        RecyclerView spent = history.findViewById(R.id.list_spend_point);
        assertTrue(AppHost.waitFor(() -> spent.isShown() && spent.getChildCount() == 1, 5000));
        // The spent tab holds a single row, a 50-point spend.
        assertEquals(Arrays.asList("Hóa đơn HD0002 | - 50  | 00h00 - " + today), rows(spent));
    }

    @Test
    public void withoutTheStoredPhoneTheKeyIsRefusedOnBothTabs() {
        PreferenceManager.getInstances().setUserPhone(null);
        HistoryPointActivity history = AppHost.launch(HistoryPointActivity.class, HistoryPointActivity.Companion.getStartIntent(RuntimeEnvironment.getApplication()));
        // Each tab's parent view holds its refusal message. The first pass checks the accumulated
        // tab, and the tap then switches to the spent tab for the second pass.
        for (int list : new int[]{R.id.list_accumulate_point, R.id.list_spend_point}) {
            View tab = (View) history.findViewById(list).getParent();
            assertTrue(AppHost.waitFor(() -> AppHost.texts(tab).contains("Khóa xác thực không hợp lệ"), 5000));
            history.findViewById(R.id.rl_spend_point).performClick();
        }
    }

    @Test
    public void leavingBeforeTheRepliesArriveDoesNotCrash() {
        PreferenceManager.getInstances().setUserPhone("0912345678");
        // The server answers once its lock is free: the user leaves while both tabs wait.
        synchronized (ReflectionHelpers.getField(server, "backend")) {
            Robolectric.buildActivity(HistoryPointActivity.class, HistoryPointActivity.Companion.getStartIntent(RuntimeEnvironment.getApplication()))
                    .setup().pause().stop().destroy();
        }
        // The 1500 ms run lets the delayed replies be handled after the activity is gone.
        AppHost.run(1500);
        // One GetPointHistory request per tab, 2 in all, was sent before the activity went away.
        assertEquals(2, server.requests().stream().filter(r -> r.contains("GetPointHistory")).count());
    }
}
