/*
 * Exercises DetailProductActivity against the ApiServer stub, reaching it either from a home strip
 * or straight from its start intent through open. open waits until the product name is filled in,
 * which signals that the detail reply has been bound. The first test walks the whole screen in one
 * run: the image pager and zoom fragment, the info activity, the colour panel and the related
 * list, each of which leads to another product by id. The other tests cover a success reply with
 * no product, served by a bare HttpServer that BASE_URL is pointed at, and the three price
 * layouts.
 */
package com.obreto.format.main.detailproduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obreto.format.AppHost;
import com.obreto.format.R;
import com.obreto.format.core.api.RetrofitManager;
import com.obreto.format.main.detailproduct.view.DetailImageFragment;
import com.obreto.format.main.detailproduct.view.DetailInfoProductActivity;
import com.obreto.format.main.detailproduct.view.DetailProductActivity;
import com.obreto.format.main.home.view.MainActivity;

import com.sun.net.httpserver.HttpServer;
import com.tmall.ultraviewpager.UltraViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

import stubserver.ApiServer;

/** Job 8: product detail, its zoom image, colours, related products and info page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DetailProductTest {
    private ApiServer server;

    @Before
    public void setUp() {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns a TextView's current text as a String; every id passed in must belong to a TextView
     * in the layout.
     */
    private static String text(DetailProductActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static DetailProductActivity open(String id) {
        DetailProductActivity detail = AppHost.launch(DetailProductActivity.class,
                DetailProductActivity.getStartIntent(RuntimeEnvironment.getApplication(), id));
        // An empty name means the detail reply has not been bound yet, so open waits for it before
        // callers read the other fields.
        assertTrue(AppHost.waitFor(() -> text(detail, R.id.tv_name_product).length() > 0, 8000));
        return detail;
    }

    private static View item(RecyclerView list, int position) {
        // A view holder exists only once the list has laid out that position, so this polls
        // instead of failing right after a scroll or bind.
        assertTrue(AppHost.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null, 3000));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void assertOpens(String id) {
        // The product id travels as the string extra KEY_DETAIL_PRODUCT_ID of the next started
        // intent.
        Intent next = AppHost.nextStarted();
        assertEquals(DetailProductActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getStringExtra("KEY_DETAIL_PRODUCT_ID"));
    }

    @Test
    public void homeProductOpensDetailWithZoomInfoColoursAndRelated() {
        MainActivity main = AppHost.launch(MainActivity.class, null);
        RecyclerView home = main.findViewById(R.id.list_home);
        // More than 3 items are needed because the strip tapped below sits at position 3.
        assertTrue(AppHost.waitFor(() -> home.getAdapter() != null && home.getAdapter().getItemCount() > 3, 8000));
        home.scrollToPosition(3);
        // The strip "SƠ MI BÁN CHẠY" of category 111, new products first: product 1 leads.
        item(item(home, 3).findViewById(R.id.list_product_section), 0).performClick();
        DetailProductActivity detail = AppHost.follow(2000);
        assertTrue(AppHost.waitFor(() -> text(detail, R.id.tv_name_product).length() > 0, 8000));
        // The recorded request shows that the detail call went to product.ashx with type=find and
        // the tapped product's id.
        assertTrue(server.requests().contains("/product/product.ashx {id=1, type=find}"));
        assertEquals("Áo sơ mi nữ", text(detail, R.id.tv_toolbar_title));
        assertEquals("Áo sơ mi lụa", text(detail, R.id.tv_name_product));
        assertEquals("360.000 đ", text(detail, R.id.tv_price));
        assertEquals("450.000 đ", text(detail, R.id.tv_root_price));
        // The discount matches the prices: 450.000 − 360.000 = 90.000, which is 20% of 450.000.
        assertEquals("20% OFF", text(detail, R.id.tv_discount));

        // The pager turns through the product's two images; a tap opens the zoomable image.
        UltraViewPager pager = detail.findViewById(R.id.ultra_viewpager);
        assertEquals(0, pager.getCurrentItem());
        // Nothing is touched while waiting, so reaching item 1 shows that the pager turns to the
        // second image by itself.
        assertTrue(AppHost.waitFor(() -> pager.getCurrentItem() == 1, 3000));
        pager.findViewById(R.id.iv_banner_section).performClick();
        AppHost.run(200);
        // The zoomed image is a fragment placed in the detail activity's frame_content, not a
        // separate activity.
        DetailImageFragment zoom = (DetailImageFragment) detail.getSupportFragmentManager().findFragmentById(R.id.frame_content);
        ImageView image = zoom.getView().findViewById(R.id.iv_detail_product);
        assertTrue(AppHost.waitFor(() -> image.getDrawable() != null, 5000));
        zoom.getView().findViewById(R.id.iv_close).performClick();
        AppHost.run(200);
        // Closing removes the fragment, so frame_content holds nothing again.
        assertEquals(null, detail.getSupportFragmentManager().findFragmentById(R.id.frame_content));

        // The info page shows the name and the HTML summary.
        detail.findViewById(R.id.rl_btn_info).performClick();
        DetailInfoProductActivity info = AppHost.follow(2000);
        assertEquals("Áo sơ mi lụa", ((TextView) info.findViewById(R.id.tv_name_product)).getText().toString());
        WebView web = info.findViewById(R.id.html_summary_product);
        // The shadow records the last loadDataWithBaseURL call, and its data holds the summary
        // HTML.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<b>Áo sơ mi lụa</b>"));

        // The colour panel lists the colours of the product's group; a colour opens that product.
        detail.findViewById(R.id.rl_btn_color).performClick();
        AppHost.run(600);
        // rl_mask becomes visible while the colour panel is open.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_mask).getVisibility());
        RecyclerView colours = detail.findViewById(R.id.list_product_color);
        // The group has three colours; position 1 is product 2, shown as pink.
        assertEquals(3, colours.getAdapter().getItemCount());
        View pink = item(colours, 1);
        assertEquals("Hồng", ((TextView) pink.findViewById(R.id.tv_name_product)).getText().toString());
        pink.performClick();
        assertOpens("2");
        // Choosing a colour replaces the screen: the current detail finishes while product 2's
        // detail opens.
        assertTrue(detail.isFinishing());

        // Related products (same category, other groups) open their product.
        DetailProductActivity other = open("2");
        // Product 2 has five related products, and the first of them is product 4.
        assertEquals(View.VISIBLE, other.findViewById(R.id.tv_product_related).getVisibility());
        RecyclerView related = other.findViewById(R.id.list_product_related);
        assertEquals(5, related.getAdapter().getItemCount());
        item(related, 0).performClick();
        assertOpens("4");
    }

    @Test
    public void successReplyWithoutProductLeavesTheScreenEmpty() throws Exception {
        // A server that answers the detail request with success but no product data.
        HttpServer bare = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        AtomicBoolean answered = new AtomicBoolean();
        bare.createContext("/", ex -> {
            byte[] body = "{\"Status\":1,\"Message\":\"OK\"}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
            answered.set(true);
        });
        bare.start();
        // BASE_URL is static, so this reassignment sends this test's detail request to the bare
        // server; finally stops that server whether or not the asserts pass.
        RetrofitManager.BASE_URL = "http://127.0.0.1:" + bare.getAddress().getPort() + "/";
        try {
            DetailProductActivity detail = AppHost.launch(DetailProductActivity.class,
                    DetailProductActivity.getStartIntent(RuntimeEnvironment.getApplication(), "99"));
            // answered only shows that the reply was sent; the extra run gives the app time to
            // handle it before the checks.
            assertTrue(AppHost.waitFor(answered::get, 8000));
            AppHost.run(500);
            // Without a product in the reply, the name stays empty and the activity stays open.
            assertEquals("", text(detail, R.id.tv_name_product));
            assertFalse(detail.isFinishing());
        } finally {
            bare.stop(0);
        }
    }

    @Test
    public void pricesWithoutDiscountOrWithoutSalePrice() {
        DetailProductActivity plain = open("4");
        assertEquals("390.000 đ", text(plain, R.id.tv_price));
        // Product 4 has no discount, so only its price shows, and both the root price and the
        // discount label are hidden.
        assertEquals(View.GONE, plain.findViewById(R.id.tv_root_price).getVisibility());
        assertEquals(View.GONE, plain.findViewById(R.id.tv_discount).getVisibility());

        DetailProductActivity sale = open("6");
        assertEquals("369.000 đ", text(sale, R.id.tv_price));
        TextView root = sale.findViewById(R.id.tv_root_price);
        assertEquals("410.000 đ", root.getText().toString());
        // The root price is struck through whenever a sale price is shown.
        assertTrue((root.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("10% OFF", text(sale, R.id.tv_discount));

        // A discount whose sale price rounds to 0 leaves the root price alone.
        server.data().getAsJsonArray("Products").get(5).getAsJsonObject().addProperty("RootPrice", 400);
        DetailProductActivity noSale = open("6");
        assertEquals("400 đ", text(noSale, R.id.tv_price));
        assertEquals(View.GONE, noSale.findViewById(R.id.tv_root_price).getVisibility());
        assertEquals(View.GONE, noSale.findViewById(R.id.tv_discount).getVisibility());
    }
}
