package com.obreto.format.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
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
        grid.getChildAt(2).performClick();
        assertEquals(12, shownCategory());

        back();
        row(1).performClick();
        assertEquals(11, shownCategory());

        back();
        UltraViewPager banners = row(0).findViewById(R.id.ultra_viewpager);
        ViewPager pager = (ViewPager) banners.getChildAt(0);
        View page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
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
        Intent detail = AppHost.nextStarted();
        assertEquals(DetailProductActivity.class.getName(), detail.getComponent().getClassName());
        String id = null;
        for (JsonElement p : server.data().getAsJsonArray("Products")) {
            if (p.getAsJsonObject().get("Code").getAsString().equals(code)) id = p.getAsJsonObject().get("Id").getAsString();
        }
        assertEquals(id, detail.getStringExtra("KEY_DETAIL_PRODUCT_ID"));
    }

    private void back() {
        main.onBackPressed();
        AppHost.run(300);
        home = main.findViewById(R.id.list_home);
    }

    private View row(int position) {
        home.scrollToPosition(position);
        RecyclerView.ViewHolder[] holder = new RecyclerView.ViewHolder[1];
        assertTrue(AppHost.waitFor(() -> (holder[0] = home.findViewHolderForAdapterPosition(position)) != null, 3000));
        return holder[0].itemView;
    }

    /** The category of the product list in the content frame, or -1. */
    private int shownCategory() {
        AppHost.run(200);
        Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.frame_content);
        return f instanceof ListProductFragment ? f.getArguments().getInt(ListProductFragment.ARGS_CAT_ID) : -1;
    }
}
