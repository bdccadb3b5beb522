/*
 * Robolectric tests that drive MainActivity against a local stub ApiServer and check how the
 * survey prompt, the rating dialog and the promo image popup follow one another, and what each of
 * them sends. MainActivity is reached either through LaunchActivity or directly with the
 * launch-screen intent. setUp resets preferences and starts a fresh server, and tearDown stops it.
 * start() stores a signed-in user 1 before launching. banner(), shown() and dialog() find the
 * dialogs that are showing, and answer() taps a survey option by its text. Submissions are read
 * back through server.surveyAnswers() and server.commentUpdates().
 */
package com.obreto.format.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Dialog;
import android.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.obreto.format.AppHost;
import com.obreto.format.R;
import com.obreto.format.core.localstorage.PreferenceManager;
import com.obreto.format.core.ui.CustomEvaluateDialog;
import com.obreto.format.core.ui.CustomRateAlertDialog;
import com.obreto.format.main.home.view.MainActivity;
import com.obreto.format.main.launch.LaunchActivity;
import com.obreto.format.main.signupsignin.view.SignUpActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import stubserver.ApiServer;

/** Jobs 23, 24 and 25: the survey, the rating and the promo popup that MainActivity chains on start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1600dp")
public class PopupTest {

    /**
     * Stub API server, started fresh for each test. Tests read what the app submitted from its
     * recorded survey answers and comment updates.
     */
    private ApiServer server;
    /**
     * Loopback root URL of the stub server, used to build the image URL saved as the promo popup.
     */
    private String base;
    /**
     * Set by start() or AppHost.follow(). shown() reads its fragment manager, so it must be set
     * before shown() or dialog() is called.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        // Preferences are reset before the server starts, so a user id or popup URL stored by an
        // earlier test cannot change which popup comes first.
        AppHost.resetPreferences();
        server = AppHost.startServer();
        base = "http://127.0.0.1:" + server.port();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void promoPopupSavedAtLaunchShowsWithSignUpWhenSignedOut() throws Exception {
        // The colour the stub server's pink image renders as; matching it tells the test that the
        // popup image has loaded.
        int pink = AppHost.serverImageColour("pink");
        AppHost.launch(LaunchActivity.class, null);
        // No user is stored here, so MainActivity starts signed out and the popup must offer its
        // sign-up row. No popup URL is set either, so the one shown is whatever the launch
        // screen's version check saved.
        main = AppHost.follow(8000);
        assertTrue(AppHost.waitFor(() -> banner() != null, 4000));
        ImageView image = banner().findViewById(R.id.iv_gif_popup_home);
        // Showing the popup is not enough: the wait lasts until the image view actually holds the
        // server's pink image.
        assertTrue(AppHost.waitFor(() -> AppHost.imageColour(image) == pink, 5000));
        View signUp = banner().findViewById(R.id.rl_gif_sign_up);
        assertEquals(View.VISIBLE, signUp.getVisibility());
        signUp.performClick();
        // banner() only returns dialogs that are still showing, so a null here means the sign-up
        // click dismissed the popup before SignUpActivity was started.
        assertNull(banner());
        assertEquals(SignUpActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
    }

    /**
     * A shorter screen than the class default, so the third survey question lies below the visible
     * area when it is answered.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void surveyNeedsEachAnswerThenSendsThemAndThanks() {
        start();
        // User 1 has no stored answers on a fresh stub server, so the survey prompt appears first.
        View ask = dialog(CustomEvaluateDialog.class);
        assertTrue(AppHost.texts(ask).contains("KHẢO SÁT KHÁCH HÀNG"));
        // The positive choice does not open another dialog: the survey form is shown in the
        // activity's frame_evaluate.
        ask.findViewById(R.id.rl_positive).performClick();
        AppHost.run(300);
        View form = main.findViewById(R.id.frame_evaluate);
        assertTrue(AppHost.texts(form).containsAll(List.of("Bạn biết đến FORMAT qua đâu?",
                "Bạn mua sắm bao lâu một lần?", "Bạn hài lòng với ứng dụng?", "Mạng xã hội")));

        answer(form, R.id.rv_question1, "Mạng xã hội");
        answer(form, R.id.rv_question2, "Hàng tháng");
        ((TextView) form.findViewById(R.id.et_question2)).setText("Cuối tháng");
        // Only two of the three questions are answered, so completing must raise the toast and
        // send nothing. The run(500) gives any request time to arrive before the empty check.
        form.findViewById(R.id.rl_complete).performClick();
        assertEquals("Hãy hoàn thành hết các đánh giá !", ShadowToast.getTextOfLatestToast());
        AppHost.run(500);
        assertTrue(server.surveyAnswers().isEmpty());

        answer(form, R.id.rv_question3, "Chưa hài lòng"); // the third answer, below the phone's screen
        form.findViewById(R.id.rl_complete).performClick();
        assertTrue(AppHost.waitFor(() -> server.surveyAnswers().containsKey("1"), 5000));
        // The server keys answers by user id "1" and stores six slots in pairs: each question's
        // choice followed by its extra text. Question 2's typed "Cuối tháng" therefore lands in
        // slot four, and questions 1 and 3 have null extras.
        assertEquals(Arrays.asList("Mạng xã hội", null, "Hàng tháng", "Cuối tháng", "Chưa hài lòng", null),
                server.surveyAnswers().get("1"));
        // The same CustomEvaluateDialog type shows again, now in its thanks state.
        View thanks = dialog(CustomEvaluateDialog.class);
        assertEquals(View.VISIBLE, thanks.findViewById(R.id.rl_success_thanks).getVisibility());
        assertTrue(AppHost.texts(thanks).contains("Cảm ơn bạn đã tham gia khảo sát!"));
    }

    @Test
    public void ratingNeedsAFaceThenSendsPointAndNoteAndThanks() {
        start();
        // Declining the survey prompt leads to the rating dialog instead.
        dialog(CustomEvaluateDialog.class).findViewById(R.id.rl_negative).performClick();
        View rate = dialog(CustomRateAlertDialog.class);
        assertTrue(AppHost.texts(rate).contains("Bạn đánh giá thế nào về lần mua sắm tại FORMAT Quận 1?"));
        rate.findViewById(R.id.rl_positive).performClick();
        // With no face chosen, the positive button shows the warning instead of sending.
        assertEquals(View.VISIBLE, rate.findViewById(R.id.tv_warning_rate).getVisibility());

        RecyclerView faces = rate.findViewById(R.id.rv_evaluate);
        faces.getChildAt(1).performClick(); // "satisfied", 8 points
        ((TextView) rate.findViewById(R.id.et_comment)).setText("Nhân viên nhiệt tình");
        rate.findViewById(R.id.rl_positive).performClick();
        // The wait is for exactly one recorded update, so a double send would fail it. The checks
        // then cover the chosen face's Point and the Note typed into et_comment.
        assertTrue(AppHost.waitFor(() -> server.commentUpdates().size() == 1, 5000));
        JsonObject sent = server.commentUpdates().get(0);
        assertEquals(1, sent.get("CommentId").getAsInt());
        assertEquals(8, sent.get("Point").getAsInt());
        assertEquals("Nhân viên nhiệt tình", sent.get("Note").getAsString());
        // The thanks view appears inside the same rating dialog once sending finishes.
        assertTrue(AppHost.waitFor(() -> rate.findViewById(R.id.rl_success_thanks).getVisibility() == View.VISIBLE, 2000));
        assertTrue(AppHost.texts(rate).contains("Cảm ơn bạn!"));
    }

    @Test
    public void waitingSurveyComesFirstAndLaterSkipsThePromoToTheRating() {
        // A saved popup URL makes the promo ready to show, so this test checks that a waiting
        // survey still takes priority over it.
        PreferenceManager.getInstances().setPopupGifImage(base + "/img/pink.png");
        start();
        View ask = dialog(CustomEvaluateDialog.class);
        // The 2.5 s waits give the promo time it would otherwise need to appear. The check is made
        // twice: while the survey prompt is up, and again after it is declined and the rating
        // shows.
        AppHost.run(2500);
        assertNull(banner());
        ask.findViewById(R.id.rl_negative).performClick();
        dialog(CustomRateAlertDialog.class);
        AppHost.run(2500);
        assertNull(banner());
    }

    @Test
    public void withoutSurveyThePromoShowsThenTheRatingAfterClosingIt() throws Exception {
        // Three answers as URL-encoded query parameters. The parameter names must stay exactly as
        // written to match the stub endpoint.
        String q = "&anwser1=" + URLEncoder.encode("Bạn bè", StandardCharsets.UTF_8)
                + "&anwser2=" + URLEncoder.encode("Hàng tuần", StandardCharsets.UTF_8)
                + "&anwser3=" + URLEncoder.encode("Bình thường", StandardCharsets.UTF_8);
        // Opening and closing the stream sends the GET that records user 1's survey answers before
        // the app starts, so no survey prompt is due.
        new URL(base + "/api/Support/Support.ashx?type=updateEvaluate&userId=1" + q).openStream().close();
        PreferenceManager.getInstances().setPopupGifImage(base + "/img/pink.png");
        start();
        assertTrue(AppHost.waitFor(() -> banner() != null, 4000));
        // User 1 is signed in, so the popup hides its sign-up row.
        assertEquals(View.GONE, banner().findViewById(R.id.rl_gif_sign_up).getVisibility());
        // The rating must wait until the promo is closed.
        assertNull(shown(CustomRateAlertDialog.class));
        banner().findViewById(R.id.iv_close_popup).performClick();
        dialog(CustomRateAlertDialog.class);
        assertNull(shown(CustomEvaluateDialog.class));
    }

    @Test
    public void promoPopupIsDroppedWhenTheScreenCloses() {
        PreferenceManager.getInstances().setPopupGifImage(base + "/img/pink.png");
        // The activity is built with the launch-screen intent and destroyed at once. The 2.5 s run
        // then checks that a promo scheduled during setup never shows after destroy.
        Robolectric.buildActivity(MainActivity.class, MainActivity.getStartIntent(RuntimeEnvironment.getApplication(), true))
                .setup().pause().stop().destroy();
        AppHost.run(2500);
        assertNull(banner());
    }

    /** A signed-in user 1 (as stored after sign-in), then MainActivity as the launch screen starts it. */
    private void start() {
        PreferenceManager prefs = PreferenceManager.getInstances();
        prefs.setUserId("1");
        prefs.setUserName("0912345678");
        prefs.setPassword("123456");
        main = AppHost.launch(MainActivity.class, MainActivity.getStartIntent(RuntimeEnvironment.getApplication(), true));
    }

    /** The shown promo popup, or null. */
    private Dialog banner() {
        // The promo is told apart from other dialogs by its iv_gif_popup_home view.
        // getShownDialogs can still list dismissed dialogs, hence the isShowing check.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.iv_gif_popup_home) != null) return d;
        }
        return null;
    }

    private View shown(Class<? extends DialogFragment> type) {
        // These dialogs extend the framework android.app.DialogFragment, so the platform fragment
        // manager is scanned rather than the support one. The first matching fragment whose dialog
        // is showing wins, and its window's decor view is returned.
        for (android.app.Fragment f : main.getFragmentManager().getFragments()) {
            Dialog d = type.isInstance(f) ? ((DialogFragment) f).getDialog() : null;
            if (d != null && d.isShowing()) return d.getWindow().getDecorView();
        }
        return null;
    }

    /** Waits for a dialog of this type to show and returns its window's views. */
    private View dialog(Class<? extends DialogFragment> type) {
        // The failure message names the dialog type that never appeared.
        assertTrue(type.getSimpleName(), AppHost.waitFor(() -> shown(type) != null, 5000));
        return shown(type);
    }

    private void answer(View form, int list, String text) {
        // Answer rows are matched by their tv_answer text. The run(200) lets the selection settle,
        // and fail() reports a text that no row shows.
        ViewGroup answers = form.findViewById(list);
        for (int i = 0; i < answers.getChildCount(); i++) {
            if (text.equals(((TextView) answers.getChildAt(i).findViewById(R.id.tv_answer)).getText().toString())) {
                answers.getChildAt(i).performClick();
                AppHost.run(200);
                return;
            }
        }
        fail("no answer " + text);
    }
}
