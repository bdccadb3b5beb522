/*
 * Opens the policy page from MainActivity's side menu while signed out, against the stub server.
 * When the server has the page, the test checks the title and HTML it loads. When the entry is
 * removed from the server's Support data, it checks that a message dialog appears and nothing is
 * loaded. open() holds the navigation shared by both tests.
 */
package com.obreto.format.main.privacypolicy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;

import com.obreto.format.AppHost;
import com.obreto.format.R;
import com.obreto.format.main.home.view.MainActivity;
import com.obreto.format.main.privacypolicy.view.PrivacyPolicyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ApiServer;

/** Job 22: the policy page, from a CatType 3 item of the side menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class PrivacyPolicyTest {

    private ApiServer server;

    @Before
    public void setUp() {
        server = AppHost.startServer();
        // Cleared so each test begins with empty preferences.
        AppHost.resetPreferences();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void menuItemOpensThePagesTitleAndHtml() {
        PrivacyPolicyActivity page = open();
        // The title comes from the server, so it is awaited.
        assertTrue(AppHost.waitFor(() -> AppHost.texts(page.findViewById(R.id.tv_toolbar_title)).contains("CHÍNH SÁCH BẢO MẬT"), 8000));
        WebView html = page.findViewById(R.id.wb_content);
        assertEquals("<h3>Chính sách bảo mật</h3><p>Thông tin của bạn chỉ dùng cho chương trình thành viên.</p>",
                shadowOf(html).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void aPageTheServerLacksShowsItsMessage() {
        // Removing the Support entry at index 1 leaves the server without this page.
        server.data().getAsJsonArray("Support").remove(1);
        PrivacyPolicyActivity page = open();
        assertTrue(AppHost.waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && AppHost.texts(dialog.getWindow().getDecorView()).contains("Không tìm thấy nội dung");
        }, 8000));
        // No HTML was ever loaded into the WebView.
        assertNull(shadowOf((WebView) page.findViewById(R.id.wb_content)).getLastLoadDataWithBaseURL());
    }

    private PrivacyPolicyActivity open() {
        MainActivity main = AppHost.launch(MainActivity.class, null);
        // The menu item is tapped by its visible title.
        AppHost.tapMenu(main, "CHÍNH SÁCH BẢO MẬT");
        PrivacyPolicyActivity page = AppHost.follow(3000);
        // Fails if the menu tap started no PrivacyPolicyActivity.
        assertNotNull(page);
        return page;
    }
}
