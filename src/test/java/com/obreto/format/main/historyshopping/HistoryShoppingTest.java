/*
 * Drives HistoryShoppingActivity against the ApiServer stub after a real sign-in. Whose invoices
 * are listed depends on the phone that each test stores in preferences. pick opens the month
 * picker, steps back one year per click from the current year, and taps the month cell whose texts
 * include the month number, after which the invoice list reloads. rows reads each laid-out row as
 * its texts joined by " | ", and the tests compare them with the stub's invoices, whose dates are
 * relative to today. One invoice's page URL is read from the WebView's shadow and fetched over
 * HTTP.
 */
package com.obreto.format.main.historyshopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.obreto.format.AppHost;
import com.obreto.format.R;
import com.obreto.format.core.localstorage.PreferenceManager;
import com.obreto.format.main.historyshopping.view.DetailHistoryShoppingActivity;
import com.obreto.format.main.historyshopping.view.HistoryShoppingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.ApiServer;

/** Job 28: shopping history by month and year, and the invoice page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HistoryShoppingTest {
    private ApiServer server;

    @Before
    public void setUp() {
        server = AppHost.startServer();
        // Signing in alone is not enough: the history screens also read the user phone, which each
        // test sets itself.
        assertTrue(AppHost.signIn("0912345678", "123456"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static HistoryShoppingActivity open() {
        return AppHost.launch(HistoryShoppingActivity.class, HistoryShoppingActivity.Companion.getStartIntent(RuntimeEnvironment.getApplication()));
    }

    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        // Only laid-out children are read, so rows lists what is on screen rather than every
        // adapter item.
        for (int i = 0; i < list.getChildCount(); i++) rows.add(String.join(" | ", AppHost.texts(list.getChildAt(i))));
        return rows;
    }

    /** Opens the picker, goes back to the year and taps the month. */
    private static void pick(HistoryShoppingActivity history, int month, int year) {
        history.findViewById(R.id.view_date_onclick).performClick();
        // Each click moves the picker back one year, so 2024 takes (current year − 2024) clicks,
        // and the current year takes none.
        for (int y = LocalDate.now().getYear(); y > year; y--) history.findViewById(R.id.ic_previous_year).performClick();
        RecyclerView months = history.findViewById(R.id.rv_month);
        AppHost.run(100);
        for (int i = 0; i < months.getChildCount(); i++) {
            // List.contains compares whole texts, so month 1 matches a cell with the text "1" but
            // not one with "11".
            if (AppHost.texts(months.getChildAt(i)).contains(String.valueOf(month))) months.getChildAt(i).performClick();
        }
    }

    @Test
    public void pickedMonthListsItsInvoicesAndOneOpensItsPage() throws Exception {
        // The profile stores the phone that the history screens read.
        PreferenceManager.getInstances().setUserPhone("0912345678");
        HistoryShoppingActivity history = open();
        RecyclerView invoices = history.findViewById(R.id.list_history_order);
        // The list opens on the current month, which holds this phone's two invoices dated today.
        assertTrue(AppHost.waitFor(() -> invoices.getChildCount() == 2, 5000));
        String today = LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        assertEquals(Arrays.asList("FORMAT Hoàn Kiếm | 780.000 đ  | 00h30 - " + today, "FORMAT Quận 1 | 762.000 đ  | 00h15 - " + today), rows(invoices));

        pick(history, 11, 2024);
        assertTrue(AppHost.waitFor(() -> rows(invoices).equals(Arrays.asList("FORMAT Cầu Giấy | 390.000 đ  | 09h15 - 20/11/2024")), 5000));
        assertEquals("Tháng 11/2024", ((android.widget.TextView) history.findViewById(R.id.tv_date)).getText().toString());

        invoices.getChildAt(0).performClick();
        DetailHistoryShoppingActivity detail = AppHost.follow(3000);
        // The last URL loaded by the shadow is the invoice page; fetching it checks that the stub
        // serves that invoice, HD0003.
        String url = shadowOf((WebView) detail.findViewById(R.id.wb_detail_order)).getLastLoadedUrl();
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, page.getResponseCode());
        try (InputStream in = page.getInputStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("HÓA ĐƠN HD0003"));
        }
    }

    @Test
    public void theShownMonthInAnotherYearLoadsThatYearsMonth() {
        PreferenceManager.getInstances().setUserPhone("0987654321");
        HistoryShoppingActivity history = open();
        RecyclerView invoices = history.findViewById(R.id.list_history_order);
        assertTrue(AppHost.waitFor(() -> invoices.getChildCount() == 1, 5000));
        LocalDate lastYear = LocalDate.now().minusYears(1);
        // The same month of last year needs one previous-year click, so the reloaded list shows
        // that year's invoice and not the current one.
        pick(history, lastYear.getMonthValue(), lastYear.getYear());
        String day = lastYear.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        assertTrue(AppHost.waitFor(() -> rows(invoices).equals(Arrays.asList("FORMAT Hoàn Kiếm | 250.000 đ  | 18h45 - " + day)), 5000));
        assertEquals("Tháng " + lastYear.getMonthValue() + "/" + lastYear.getYear(), ((android.widget.TextView) history.findViewById(R.id.tv_date)).getText().toString());
    }

    @Test
    public void anEmptyMonthOrAMissingKeyShowsTheServerMessage() {
        PreferenceManager.getInstances().setUserPhone("0912345678");
        HistoryShoppingActivity history = open();
        View empty = history.findViewById(R.id.rl_empty);
        pick(history, 10, 2024);
        // A month without invoices hides the list and shows the server's message in rl_empty.
        assertTrue(AppHost.waitFor(() -> AppHost.texts(empty).contains("Không có hóa đơn trong tháng 10/2024"), 5000));
        assertEquals(View.GONE, history.findViewById(R.id.list_history_order).getVisibility());

        // With no phone stored, the reply carries the invalid-key message, which appears in
        // rl_empty the same way.
        PreferenceManager.getInstances().setUserPhone(null);
        View emptyAgain = open().findViewById(R.id.rl_empty);
        assertTrue(AppHost.waitFor(() -> AppHost.texts(emptyAgain).contains("Khóa xác thực không hợp lệ"), 5000));
    }
}
