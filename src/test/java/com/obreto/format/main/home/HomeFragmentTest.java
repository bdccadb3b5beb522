/*
 * Checks the home list built from the stub's Home array. setUp resets preferences, starts the
 * stub, and waits until MainActivity's list holds the six rows of the seed. row scrolls to a
 * position and polls until its view holder exists. back returns from a product list and looks the
 * list up again, since its views can be replaced. shownCategory reads the category id from a
 * ListProductFragment left in frame_content. relaunchWithMoreTiles appends three tiles to the
 * stub's data and launches home again, so that later tests can check ordering, grouping and the
 * rebinding of reused rows.
 */
package com.obreto.format.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obreto.format.AppHost;
import com.obreto.format.R;
import com.obreto.format.main.detailproduct.view.DetailProductActivity;
import com.obreto.format.main.home.view.MainActivity;
import com.obreto.format.main.listproduct.view.ListProductFragment;
import com.tmall.ultraviewpager.UltraViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.ApiServer;

/** Job 4: the home page's sections in the server's order, and where their tiles lead. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    private ApiServer server;
    private MainActivity main;
    private RecyclerView home;

    @Before
    public void setUp() {
        AppHost.resetPreferences();
        server = AppHost.startServer();
        main = AppHost.launch(MainActivity.class, MainActivity.getStartIntent(RuntimeEnvironment.getApplication(), true));
        home = main.findViewById(R.id.list_home);
        // The six rows are the first six of the order checked in the second test: banner, tile 11,
        // grid, strip, tile 21, strip.
        assertTrue(AppHost.waitFor(() -> home.getAdapter().getItemCount() == 6, 5000));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void sectionsShowTheServersTilesAndOpenTheirTargets() {
        // the run of type-2 tiles 111, 112, 12, 22 is one grid holding all four
        RecyclerView grid = row(2).findViewById(R.id.list_category_section);
        assertTrue(AppHost.waitFor(() -> grid.getChildCount() == 4, 3000));
        // Child 2 of the grid is the third tile of the run, category 12.
        grid.getChildAt(2).performClick();
        assertEquals(12, shownCategory());

        back();
        // Row 1 is a single type-1 tile, category 11, and a click on the row itself opens it.
        row(1).performClick();
        assertEquals(11, shownCategory());

        back();
        UltraViewPager banners = row(0).findViewById(R.id.ultra_viewpager);
        ViewPager pager = (ViewPager) banners.getChildAt(0);
        View page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The shown page is the one whose left edge equals the pager's scroll offset;
            // neighbouring pages are laid out beside it.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) page = pager.getChildAt(i);
        }
        int banner = banners.getCurrentItem() == 0 ? 1 : 2; // the seed's banners, in order
        page.findViewById(R.id.iv_banner_section).performClick();
        assertEquals(banner, shownCategory());

        back();
        View strip = row(3);
        assertEquals("SƠ MI BÁN CHẠY", ((TextView) strip.findViewById(R.id.tv_name_list_product)).getText().toString());
        RecyclerView products = strip.findViewById(R.id.list_product_section);
        assertTrue(AppHost.waitFor(() -> products.getChildCount() > 0, 3000));
        String code = ((TextView) products.getChildAt(0).findViewById(R.id.tv_code_product)).getText().toString();
        products.getChildAt(0).performClick();
        // The expected id is looked up in the stub's data by the code shown in the cell, so the
        // check holds whichever product leads the strip.
        Intent detail = AppHost.nextStarted();
        assertEquals(DetailProductActivity.class.getName(), detail.getComponent().getClassName());
        String id = null;
        for (JsonElement p : server.data().getAsJsonArray("Products")) {
            if (p.getAsJsonObject().get("Code").getAsString().equals(code)) id = p.getAsJsonObject().get("Id").getAsString();
        }
        assertEquals(id, detail.getStringExtra("KEY_DETAIL_PRODUCT_ID"));
    }

    @Test
    public void tilesAfterARunAndAtTheEndKeepTheServersOrder() {
        relaunchWithMoreTiles();
        List<Integer> types = new ArrayList<>();
        // getItemViewType gives 4 for the banner, 1 for a single tile, 2 for a grid and 3 for a
        // product strip.
        for (int i = 0; i < home.getAdapter().getItemCount(); i++) types.add(home.getAdapter().getItemViewType(i));
        // banner, tile 11, grid, strip, tile 21, strip, grid 22, tile 12, grid 211
        assertEquals(List.of(4, 1, 2, 3, 1, 3, 2, 1, 2), types);
        // Tile 22 comes after a strip, so it opens a grid of its own; tile 12 is type 1 and stands
        // alone; tile 211 after it becomes a final grid with one child.
        RecyclerView last = row(8).findViewById(R.id.list_category_section);
        assertTrue(AppHost.waitFor(() -> last.getChildCount() == 1, 3000));
        last.getChildAt(0).performClick();
        assertEquals(211, shownCategory());
    }

    @Test
    public void reboundRowsKeepNothingOfWhatTheyShowedBefore() {
        // product 2, second in the strip of row 3, has no name, code or image
        JsonObject blank = server.data().getAsJsonArray("Products").get(1).getAsJsonObject();
        blank.addProperty("Name", "");
        blank.addProperty("Code", "");
        blank.getAsJsonArray("Images").set(0, JsonNull.INSTANCE);
        relaunchWithMoreTiles();
        RecyclerView strip = row(3).findViewById(R.id.list_product_section);
        assertTrue(AppHost.waitFor(() -> strip.getChildCount() > 1, 3000));
        // Cell 0 is shown first, so its image is loaded before the holder is rebound to product 2.
        RecyclerView.ViewHolder cell = strip.findViewHolderForAdapterPosition(0);
        ImageView picture = cell.itemView.findViewById(R.id.iv_product);
        assertTrue(AppHost.waitFor(() -> picture.getDrawable() != null, 5000));
        strip.getAdapter().bindViewHolder(cell, 1); // as a recycled cell is
        AppHost.run(200);
        assertEquals("", ((TextView) cell.itemView.findViewById(R.id.tv_name_product)).getText().toString()
                + ((TextView) cell.itemView.findViewById(R.id.tv_code_product)).getText());
        // Rebinding to a product with no name, code or image must clear all three rather than keep
        // what cell 0 showed.
        assertNull(picture.getDrawable());
        strip.getAdapter().bindViewHolder(cell, 0);

        // the tile row 1, shown, then bound to row 7 (no image), and to row 4 then 7 before 4's image arrives
        RecyclerView.ViewHolder tile = home.getChildViewHolder(row(1));
        ImageView image = tile.itemView.findViewById(R.id.iv_cat);
        assertTrue(AppHost.waitFor(() -> image.getDrawable() != null, 5000));
        home.getAdapter().bindViewHolder(tile, 7);
        // Row 7 is tile 12, which has no image, so the old picture must be cleared, and its click
        // opens no product list.
        assertNull(image.getDrawable());
        tile.itemView.performClick();
        assertEquals(-1, shownCategory());
        // Binding row 4 and then row 7 at once checks that row 4's image, arriving late, is not
        // put into a holder that now shows row 7.
        home.getAdapter().bindViewHolder(tile, 4);
        home.getAdapter().bindViewHolder(tile, 7);
        AppHost.run(1000);
        assertNull(image.getDrawable());
    }

    /** Starts home again with the tiles 22 (type 2), 12 (type 1, no image) and 211 (type 2) after the seed's. */
    private void relaunchWithMoreTiles() {
        for (String tile : new String[]{"{Id: 22, Image: '/img/grey.png', ViewType: 2}", "{Id: 12, ViewType: 1}", "{Id: 211, Image: '/img/red.png', ViewType: 2}"}) {
            server.data().getAsJsonArray("Home").add(JsonParser.parseString(tile));
        }
        main = AppHost.launch(MainActivity.class, MainActivity.getStartIntent(RuntimeEnvironment.getApplication(), true));
        home = main.findViewById(R.id.list_home);
        assertTrue(AppHost.waitFor(() -> home.getAdapter().getItemCount() > 6, 5000));
    }

    private void back() {
        main.onBackPressed();
        AppHost.run(300);
        home = main.findViewById(R.id.list_home);
    }

    private View row(int position) {
        home.scrollToPosition(position);
        RecyclerView.ViewHolder[] holder = new RecyclerView.ViewHolder[1];
        // findViewHolderForAdapterPosition returns null until the scrolled-to position is laid
        // out, which is why this polls.
        assertTrue(AppHost.waitFor(() -> (holder[0] = home.findViewHolderForAdapterPosition(position)) != null, 3000));
        return holder[0].itemView;
    }

    /** The category of the product list in the content frame, or -1. */
    private int shownCategory() {
        AppHost.run(200);
        Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.frame_content);
        // -1 covers both an empty frame and any fragment that is not a product list.
        return f instanceof ListProductFragment ? f.getArguments().getInt(ListProductFragment.ARGS_CAT_ID) : -1;
    }
}
