/*
 * Drives a category's product list end to end in Robolectric against a stub API server. Each test
 * starts the server, launches MainActivity and waits for the home list's second row to be bound.
 * The list is opened either from that home tile or by calling loadListProductFrg directly.
 * awaitProducts then waits until the list holds an exact number of product rows, looking the view
 * up again on each check. The tests check the paging requests the server recorded, the column
 * toggle, price rendering, taps made while the data changes, and the filter screen's result;
 * tearDown stops the server after each one.
 */
package com.obreto.format.main.listproduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obreto.format.AppHost;
import com.obreto.format.R;
import com.obreto.format.main.detailproduct.view.DetailProductActivity;
import com.obreto.format.main.home.view.MainActivity;
import com.obreto.format.main.listproduct.view.FilterProductActivity;
import com.obreto.format.main.listproduct.view.ListProductFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.ApiServer;

/** Job 6 (products of a category) and the filter screen's result (part of job 29). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ListProductTest {
    /**
     * Request as the stub server records it for one page of a category. For example,
     * String.format(PAGE, 11, 2) gives the entry for category 11, page 2. With a page size of 10,
     * a 13-product category needs two pages.
     */
    private static final String PAGE = "/product/product.ashx {categoryID=%s, pageIndex=%d, pageSize=10, type=getAll}";
    /**
     * Started anew in each setUp; tests read its recorded requests and edit its data before the
     * app loads it.
     */
    private ApiServer server;
    private MainActivity main;
    /**
     * Product RecyclerView, set by awaitProducts or by hand; it stays null until the list
     * fragment's view has been found.
     */
    private RecyclerView list;

    @Before
    public void setUp() {
        server = AppHost.startServer();
        main = AppHost.launch(MainActivity.class, null);
        RecyclerView home = main.findViewById(R.id.list_home);
        // Position 1 must be bound before any test starts, since the first test taps that home
        // row.
        assertTrue(AppHost.waitFor(() -> home.findViewHolderForAdapterPosition(1) != null, 8000));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Waits until the list of the category shows this many products. */
    private void awaitProducts(int count) {
        // The assignment inside the lambda finds the list again on every check, because the
        // fragment's view may not exist yet. The null check keeps products() from running before
        // it does. The test fails if the count is not reached within 8000 ms.
        assertTrue(AppHost.waitFor(() -> (list = main.findViewById(R.id.list_product)) != null && products() == count, 8000));
    }

    private int products() {
        int n = 0;
        // Only items of view type 3 are counted, so the banner and count rows before them stay out
        // of the total. For example, an adapter of 12 items holding a first page of 10 products
        // yields 10.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) if (list.getAdapter().getItemViewType(i) == 3) n++;
        return n;
    }

    private List<String> screen() {
        return AppHost.texts(main.getWindow().getDecorView());
    }

    private void scrollToEnd() {
        // A scroll far larger than the content reaches the last row; the tests rely on this to
        // make the list request its next page.
        list.scrollBy(0, 100000);
        // Gives the scroll 100 ms to take effect before the caller checks anything.
        AppHost.run(100);
    }

    @Test
    public void homeTileShowsCategoryPagesInAndOpensProduct() {
        // The second home row is the tile of category 11 (ÁO NỮ, 13 products).
        ((RecyclerView) main.findViewById(R.id.list_home)).findViewHolderForAdapterPosition(1).itemView.performClick();
        // Page 1 brings 10 of the category's 13 products.
        awaitProducts(10);
        List<String> texts = screen();
        assertEquals("ÁO NỮ", ((TextView) main.findViewById(R.id.tv_toolbar_title)).getText().toString());
        // The collected texts double as the failure message, showing what was on screen. 360.000 đ
        // is 450.000 đ less 20%.
        assertTrue(texts.toString(), texts.containsAll(List.of("Sơ mi và áo thun nữ.", "13 SẢN PHẨM", "Áo sơ mi lụa", "360.000 đ", "450.000 đ", "20% OFF", "MỚI")));
        ImageView banner = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_banner_product);
        // The banner image arrives on its own, hence a separate wait.
        assertTrue(AppHost.waitFor(() -> banner.getDrawable() != null, 5000));
        // Both the hot-products request and the first page must have gone out for category 11.
        assertTrue(server.requests().contains("/product/product.ashx {categoryID=11, type=getHot}"));
        assertTrue(server.requests().contains(String.format(PAGE, 11, 1)));

        scrollToEnd();
        // Page 2 adds the remaining 3 products: 10 + 3 = 13.
        awaitProducts(13);
        assertTrue(server.requests().contains(String.format(PAGE, 11, 2)));
        // The last item is scrolled into view so that its text is laid out and screen() can find
        // it.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppHost.run(200);
        assertTrue(screen().contains("Áo thun croptop"));

        list.scrollToPosition(2);
        AppHost.run(200);
        // Position 2 is the first product row after the banner and count rows, so its id extra is
        // "1".
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent detail = AppHost.nextStarted();
        assertEquals(DetailProductActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("KEY_DETAIL_PRODUCT_ID"));
    }

    @Test
    public void columnToggleBackToTopAndComingSoon() {
        // Opens category 11's list without going through the home tile.
        main.loadListProductFrg(11);
        awaitProducts(10);
        main.findViewById(R.id.rl_one_column).performClick();
        AppHost.run(100);
        // One-column mode is shown by the manager no longer being a grid and by a row spanning the
        // whole list width.
        assertFalse(list.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(View.VISIBLE, main.findViewById(R.id.view_line_one_column).getVisibility());
        assertEquals(list.getWidth(), list.findViewHolderForAdapterPosition(2).itemView.getWidth());
        main.findViewById(R.id.rl_two_column).performClick();
        AppHost.run(100);
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        // With two spans, each row takes half the list width.
        assertEquals(list.getWidth() / 2, list.findViewHolderForAdapterPosition(2).itemView.getWidth());

        View top = main.findViewById(R.id.rl_btn_top);
        // 3000 px is far enough down for the back-to-top button to appear.
        list.scrollBy(0, 3000);
        AppHost.run(100);
        assertEquals(View.VISIBLE, top.getVisibility());
        top.performClick();
        AppHost.run(100);
        // The tap returns the list to the top, so the first visible position is 0 and the button
        // hides again.
        assertEquals(0, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        assertEquals(View.GONE, top.getVisibility());

        // Filter and sort both open the same coming-soon dialog. It is looked up by tag in the
        // framework FragmentManager, not the support one.
        for (int id : new int[]{R.id.tv_filter, R.id.tv_sort_by}) {
            main.findViewById(id).performClick();
            AppHost.run(100);
            DialogFragment dialog = (DialogFragment) main.getFragmentManager().findFragmentByTag("alert_dialog");
            assertTrue(AppHost.texts(dialog.getDialog().getWindow().getDecorView()).contains("Tính năng sắp ra mắt"));
            // Dismissed before the next button is tapped.
            dialog.dismiss();
        }
    }

    @Test
    public void pagingStopsAtTheEnd() {
        main.loadListProductFrg(11);
        awaitProducts(10);
        scrollToEnd();
        awaitProducts(13);
        // The category ran out after the second page. Three more scrolls and a 2000 ms wait must
        // neither add products nor request page 3.
        for (int i = 0; i < 3; i++) scrollToEnd();
        AppHost.run(2000);
        assertEquals(13, products());
        assertFalse(server.requests().contains(String.format(PAGE, 11, 3)));
    }

    @Test
    public void tapWhileTheListChangesOpensNothing() {
        main.loadListProductFrg(11);
        awaitProducts(10);
        // The row view is captured first, so the click lands on a holder whose position is about
        // to become unresolved.
        View product = row(2);
        // Between notifyDataSetChanged and the next layout pass, RecyclerView reports no adapter
        // position for its holders, so the tap has no product to resolve.
        list.getAdapter().notifyDataSetChanged(); // as an arriving page does
        product.performClick();
        // Null means the tap started no activity.
        assertNull(AppHost.nextStarted());
    }

    @Test
    public void emptyCategoryShowsZeroCountAndNoProduct() {
        // Removes every product of category 12 from the stub data, leaving that category empty.
        server.data().getAsJsonArray("Products").asList().removeIf(p -> p.getAsJsonObject().get("CategoryId").getAsInt() == 12);
        main.loadListProductFrg(12);
        // With no products to count, the screen is awaited by its count text, so the list field
        // must be fetched by hand afterwards.
        assertTrue(AppHost.waitFor(() -> screen().contains("0 SẢN PHẨM"), 8000));
        list = main.findViewById(R.id.list_product);
        assertEquals(0, products());
    }

    private View row(int position) {
        list.scrollToPosition(position);
        // Waits up to 3000 ms for the scrolled-to holder to be bound.
        assertTrue(AppHost.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null, 3000));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void pricesStrikeTheRootPriceOnlyWithADiscountAndASalePrice() {
        // Product 6 gets a discount whose sale price rounds to 0.
        server.data().getAsJsonArray("Products").get(5).getAsJsonObject().addProperty("RootPrice", 400);
        // Category 111 holds 8 products.
        main.loadListProductFrg(111);
        awaitProducts(8);
        // Banner and count rows come first: product 1 (20% off) is at 2, product 4 (no discount) at 5.
        View sale = row(2);
        assertEquals("360.000 đ", text(sale, R.id.tv_price_product));
        TextView root = sale.findViewById(R.id.tv_original_price_product);
        assertEquals("450.000 đ", root.getText().toString());
        // The root price must carry the strike-through paint flag.
        assertTrue((root.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("20% OFF", text(sale, R.id.tv_discount));
        // The detail view is hidden on a discounted row and shown on the two rows checked below.
        assertEquals(View.GONE, sale.findViewById(R.id.tv_detail).getVisibility());

        View plain = row(5);
        assertEquals("390.000 đ", text(plain, R.id.tv_price_product));
        assertEquals(View.GONE, plain.findViewById(R.id.tv_original_price_product).getVisibility());
        // Without a discount, the badge keeps its space (INVISIBLE), while on product 6 it is
        // removed (GONE).
        assertEquals(View.INVISIBLE, plain.findViewById(R.id.tv_discount).getVisibility());
        assertEquals(View.VISIBLE, plain.findViewById(R.id.tv_detail).getVisibility());

        // Product 6 sits at position 7, five rows after product 1 at 2. Its sale price rounds to
        // 0, so only the 400 root price is shown, and it is not struck through.
        View noSale = row(7);
        assertEquals("400 đ", text(noSale, R.id.tv_price_product));
        assertEquals(View.GONE, noSale.findViewById(R.id.tv_original_price_product).getVisibility());
        assertEquals(View.GONE, noSale.findViewById(R.id.tv_discount).getVisibility());
        assertEquals(View.VISIBLE, noSale.findViewById(R.id.tv_detail).getVisibility());
    }

    @Test
    public void filterScreenReturnsItsResultToTheList() {
        main.loadListProductFrg(11);
        awaitProducts(10);
        // The fragment is fetched by its tag so that it, not the activity, starts the filter
        // screen and receives the result.
        ListProductFragment fragment = (ListProductFragment) main.getSupportFragmentManager().findFragmentByTag(ListProductFragment.LIST_PRODUCT_FRAGMENT_TAG);
        fragment.startActivityForResult(FilterProductActivity.getStartIntent(main), 26505);
        // The recorded intent is the key that receiveResult needs to route the result back to this
        // request.
        Intent started = shadowOf(main).peekNextStartedActivityForResult().intent;
        FilterProductActivity filter = AppHost.follow(2000);
        filter.findViewById(R.id.rl_apply).performClick();
        // Apply finishes the filter screen with a result.
        assertTrue(filter.isFinishing());
        // Robolectric does not deliver activity results on its own, so the filter's result code
        // and intent are handed to main, which routes them to the fragment that made the request.
        shadowOf(main).receiveResult(started, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        AppHost.run(100);
        // The fragment's handling of the result shows up as the toast it raises.
        assertEquals("Result: So sad :( !", ShadowToast.getTextOfLatestToast());
    }
}
