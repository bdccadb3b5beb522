/*
 * Checks the showroom page of the main screen against the branch data in the stub server. open
 * taps the side-menu entry and returns the fragment's view. rows reads each branch row that is
 * laid out, wheel reads the cities offered in the picker, and dragWheelUp scrolls that picker with
 * synthetic touches. Tests that edit the server's branch data do so before launching the main
 * screen, so the page loads the edited data.
 */
package com.obreto.format.main.showroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.obreto.format.AppHost;
import com.obreto.format.R;
import com.obreto.format.main.home.view.MainActivity;
import com.obreto.format.main.showroom.view.ListShowRoomFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.ApiServer;

/** Job 20: showrooms by city, from the side menu of MainActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class ShowRoomTest {

    private ApiServer server;
    private MainActivity main;

    @Before
    public void setUp() {
        server = AppHost.startServer();
        // Preferences are reset so that no test starts with state left by an earlier one.
        AppHost.resetPreferences();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showroomsListTheOpenBranchesOfTheChosenCity() {
        // The first city shown is the default one. Its rows list the two open branches, each as
        // name, address, city and phone.
        View page = openShowrooms();
        assertEquals("HÀ NỘI", AppHost.texts(page.findViewById(R.id.tv_location)).get(0));
        assertEquals("Showroom tại HÀ NỘI", AppHost.texts(page.findViewById(R.id.tv_title_showroom)).get(0));
        assertEquals(Arrays.asList(
                Arrays.asList("FORMAT Hoàn Kiếm", "12 Hàng Bài, Hoàn Kiếm", "Hà Nội", "02439990001"),
                Arrays.asList("FORMAT Cầu Giấy", "88 Xuân Thủy, Cầu Giấy", "Hà Nội", "02439990002")), rows(page));

        // Tapping the location opens the wheel picker, with one entry for each city that has an
        // open branch.
        page.findViewById(R.id.rl_location).performClick();
        AppHost.run(400);
        assertEquals(Arrays.asList("Hà Nội", "Hồ Chí Minh"), wheel(page));
        // Dragging upward moves the wheel to the next entry, and tv_done applies it. The list is
        // then polled until the other city's branches replace the first city's.
        dragWheelUp(page.findViewById(R.id.wheel_view_picker));
        AppHost.run(400);
        page.findViewById(R.id.tv_done).performClick();
        assertTrue(AppHost.waitFor(() -> rows(page).equals(Arrays.asList(
                Arrays.asList("FORMAT Quận 1", "45 Lê Lợi, Quận 1", "Hồ Chí Minh", "02839990001"),
                Arrays.asList("FORMAT Quận 3", "210 Võ Văn Tần, Quận 3", "Hồ Chí Minh", "02839990002"))), 3000));
        assertEquals("HỒ CHÍ MINH", AppHost.texts(page.findViewById(R.id.tv_location)).get(0));
    }

    @Test
    public void aCityWithoutAnOpenBranchIsNotOffered() {
        for (int i = 3; i < 5; i++) {
            // Sets Status to 0 on the branches at indexes 3 and 4. The second city then disappears
            // from the picker, while the first city keeps its two rows.
            server.data().getAsJsonArray("Branches").get(i).getAsJsonObject().addProperty("Status", 0);
        }
        View page = openShowrooms();
        page.findViewById(R.id.rl_location).performClick();
        assertEquals(Arrays.asList("Hà Nội"), wheel(page));
        assertEquals(2, rows(page).size());
    }

    @Test
    public void noBranchShowsTheEmptyView() {
        // Replaces the branch list with an empty array before launching, so the page finds no
        // branch and shows its empty view.
        server.data().add("Branches", new JsonArray());
        main = AppHost.launch(MainActivity.class, null);
        View page = open();
        assertTrue(AppHost.waitFor(() -> page.findViewById(R.id.rl_empty).isShown(), 8000));
        assertEquals(0, rows(page).size());
    }

    private View openShowrooms() {
        main = AppHost.launch(MainActivity.class, null);
        View page = open();
        // Polls until the first rows are bound, since they come from the server.
        assertTrue(AppHost.waitFor(() -> rows(page).size() > 0, 8000));
        return page;
    }

    private View open() {
        AppHost.tapMenu(main, "HỆ THỐNG SHOWROOM");
        // The fragment is added after the menu tap, so the test looks it up by its tag until it is
        // present.
        assertTrue(AppHost.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(ListShowRoomFragment.SHOWROOM_FRAGMENT_TAG) != null, 3000));
        return main.getSupportFragmentManager().findFragmentByTag(ListShowRoomFragment.SHOWROOM_FRAGMENT_TAG).getView();
    }

    /** The cities in the wheel picker. */
    private static List<String> wheel(View page) {
        // The picker's first child holds one view for each item.
        ViewGroup items = (ViewGroup) ((ViewGroup) page.findViewById(R.id.wheel_view_picker)).getChildAt(0);
        List<String> cities = new ArrayList<>();
        for (int i = 0; i < items.getChildCount(); i++) cities.addAll(AppHost.texts(items.getChildAt(i)));
        return cities;
    }

    /** Name, address, city and phone of each branch row. */
    private static List<List<String>> rows(View page) {
        RecyclerView list = page.findViewById(R.id.list_showroom);
        List<List<String>> rows = new ArrayList<>();
        // Rows that are off screen are not children of the list, so only laid-out rows are read.
        for (int i = 0; i < list.getChildCount(); i++) rows.add(AppHost.texts(list.getChildAt(i)));
        return rows;
    }

    private static void dragWheelUp(View wheel) {
        // Builds a gesture of one down event, ten moves and one up event, 30 ms apart. It starts 5
        // px above the bottom and moves up by 1/12 of the height per move. For a 240 px wheel, y
        // goes 235, 215, 195 and so on down to 35, and the up event also lands at 35.
        long t = SystemClock.uptimeMillis();
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() - 5;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 30, MotionEvent.ACTION_MOVE, x, y - i * wheel.getHeight() / 12f, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, x, y - wheel.getHeight() * 10 / 12f, 0));
    }
}
