/*
 * Exercises product search against the stub server. setUp opens the search screen from the main
 * drawer, and search types a query and fires the keyboard's done action. Each test then watches
 * the result list grow page by page. products counts only rows of the product view type. The
 * assertions check both the list and the request lines the server recorded, formatted from PAGE
 * with the query and page number. Some tests edit the server's data, or stop and restart the
 * server, between pages.
 */
package com.obreto.format.main.searchproduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.obreto.format.AppHost;
import com.obreto.format.R;
import com.obreto.format.main.home.view.MainActivity;
import com.obreto.format.main.searchproduct.view.SearchProductActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Locale;

import stubserver.ApiServer;

/** Job 7: search products from the drawer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SearchProductTest {
    /**
     * The request line the server records for one page. With pageSize 10, the 17 matches for "áo"
     * come back as a page of 10 and then a page of 7.
     */
    private static final String PAGE = "/product/product.ashx {filter=%s, pageIndex=%d, pageSize=10, type=getAll}";
    private ApiServer server;
    private SearchProductActivity search;
    private RecyclerView list;

    @Before
    public void setUp() {
        server = AppHost.startServer();
        MainActivity main = AppHost.launch(MainActivity.class, null);
        // The drawer is opened first and given 300 ms before the find-product entry is tapped.
        main.findViewById(R.id.tool_bar_menu).performClick();
        AppHost.run(300);
        main.findViewById(R.id.rl_find_product).performClick();
        search = AppHost.follow(2000);
        list = search.findViewById(R.id.list_product);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void search(String text) {
        EditText field = search.findViewById(R.id.et_search);
        field.setText(text);
        // onEditorAction with IME_ACTION_DONE runs the field's editor-action handling as if the
        // keyboard's done key had been pressed.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    private int products() {
        int n = 0;
        // Only items of view type 3 are counted; items of any other view type in the adapter are
        // left out.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) if (list.getAdapter().getItemViewType(i) == 3) n++;
        return n;
    }

    private void scrollToEnd() {
        // Scrolling far past the content reaches the last item, which triggers loading of the next
        // page.
        list.scrollBy(0, 100000);
        AppHost.run(100);
    }

    @Test
    public void imeActionSearchesAndResultsPageIn() {
        search("áo");
        assertTrue(AppHost.waitFor(() -> products() == 10, 8000));
        List<String> texts = AppHost.texts(search.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("17 SẢN PHẨM", "Áo sơ mi lụa", "360.000 đ", "450.000 đ", "20% OFF")));
        assertTrue(server.requests().contains(String.format(PAGE, "áo", 1)));
        scrollToEnd();
        assertTrue(AppHost.waitFor(() -> products() == 17, 8000));
        assertTrue(server.requests().contains(String.format(PAGE, "áo", 2)));
        // After the second page loads, the last row may be off screen, so it is scrolled into view
        // and bound before its text is read.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppHost.run(200);
        assertTrue(AppHost.texts(list).contains("Áo polo thể thao"));
    }

    @Test
    public void pagingStopsAtTheEnd() {
        search("áo");
        assertTrue(AppHost.waitFor(() -> products() == 10, 8000));
        scrollToEnd();
        assertTrue(AppHost.waitFor(() -> products() == 17, 8000));
        // Extra scrolls past the 17th item must not ask for a third page.
        for (int i = 0; i < 3; i++) scrollToEnd();
        AppHost.run(1000);
        assertEquals(17, products());
        assertFalse(server.requests().contains(String.format(PAGE, "áo", 3)));
    }

    @Test
    public void anEmptyLaterPageKeepsTheResultsShown() {
        search("áo");
        assertTrue(AppHost.waitFor(() -> products() == 10, 8000));
        int[] matches = {0}; // the matches past the first page go before it is asked for
        // Gson's asList is a view backed by the array, so removeIf edits the server's own data.
        // The && counts only names that contain the query, so the first ten matches stay and every
        // later one is removed, which leaves page 2 empty. The counter is an array because the
        // lambda needs an effectively final variable.
        server.data().getAsJsonArray("Products").asList().removeIf(p ->
                p.getAsJsonObject().get("Name").getAsString().toLowerCase(Locale.ROOT).contains("áo") && ++matches[0] > 10);
        scrollToEnd();
        assertTrue(AppHost.waitFor(() -> server.requests().contains(String.format(PAGE, "áo", 2)), 8000));
        AppHost.run(1000);
        // An empty later page must not switch the screen to its no-result state.
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.tv_null).getVisibility());
        assertEquals(10, products());
    }

    @Test
    public void aFailedLaterPageIsAskedForAgain() {
        search("áo");
        assertTrue(AppHost.waitFor(() -> products() == 10, 8000));
        // With the server stopped, the request for page 2 fails.
        server.stop();
        scrollToEnd();
        AppHost.run(1000);
        // The restarted server replaces the field, so tearDown stops the new one. Scrolling up and
        // then to the end again triggers a second request for page 2.
        server = AppHost.startServer();
        list.scrollBy(0, -300);
        scrollToEnd();
        assertTrue(AppHost.waitFor(() -> products() == 17, 8000));
        assertTrue(server.requests().contains(String.format(PAGE, "áo", 2)));
    }

    @Test
    public void blankTextSearchesNothingAndNoMatchShowsEmptyText() {
        int before = server.requests().size();
        // An empty query sends no request and leaves the result header hidden.
        search("");
        AppHost.run(500);
        assertEquals(before, server.requests().size());
        assertEquals(View.GONE, search.findViewById(R.id.rl_top).getVisibility());

        search("áo");
        assertTrue(AppHost.waitFor(() -> products() == 10, 8000));
        // A second query that matches nothing replaces the earlier results.
        search("váy");
        View empty = search.findViewById(R.id.tv_null);
        assertTrue(AppHost.waitFor(() -> empty.getVisibility() == View.VISIBLE, 8000));
        assertTrue(server.requests().contains(String.format(PAGE, "váy", 1)));
        assertEquals(View.INVISIBLE, list.getVisibility());
        assertEquals(0, products());
        assertTrue(AppHost.texts(search.getWindow().getDecorView()).contains("Không tìm thấy sản phẩm"));
    }
}
