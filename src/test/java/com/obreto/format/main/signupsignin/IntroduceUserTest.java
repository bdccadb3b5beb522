/*
 * Drives the referrer screen shown after sign-up against a stub API server, with each test signed
 * in as the same phone. setUp starts the server, clears preferences, stores a user id and phone,
 * and then launches IntroduceUserActivity. The first test checks that a known referrer phone is
 * saved on that phone's server account and that confirming the thank-you dialog starts
 * MainActivity. The second checks that an empty field and an unknown phone are both refused, with
 * no Referrer stored and no screen started, and that skip still leads home. startedMain reads the
 * started activity for both tests.
 */
package com.obreto.format.main.signupsignin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.obreto.format.AppHost;
import com.obreto.format.R;
import com.obreto.format.core.localstorage.PreferenceManager;
import com.obreto.format.main.home.view.MainActivity;
import com.obreto.format.main.signupsignin.view.IntroduceUserActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ApiServer;

/** Job 13: the referrer entered after sign-up (the new user is signed in by then). */
@RunWith(RobolectricTestRunner.class)
public class IntroduceUserTest {
    /**
     * A fresh server is started in every setUp and stopped in tearDown; the tests read its account
     * data to see what the app sent.
     */
    private ApiServer server;
    private IntroduceUserActivity screen;

    @Before
    public void setUp() {
        server = AppHost.startServer();
        AppHost.resetPreferences();
        // resetPreferences must run first, or it would wipe this id and phone; the server account
        // looked up later is keyed by this same phone.
        PreferenceManager.getInstances().setUserId("1");
        PreferenceManager.getInstances().setUserName("0912345678");
        screen = AppHost.launch(IntroduceUserActivity.class, IntroduceUserActivity.Companion.getStartIntent(RuntimeEnvironment.getApplication()));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns the class name of the next activity the app starts, or null if none starts within
     * 3000 ms; the one-element array lets the lambda keep the intent it found, since a lambda can
     * only capture effectively final locals.
     */
    private static String startedMain() {
        Intent[] next = new Intent[1];
        AppHost.waitFor(() -> (next[0] = AppHost.nextStarted()) != null, 3000);
        return next[0] == null ? null : next[0].getComponent().getClassName();
    }

    @Test
    public void registeredReferrerIsAcceptedThenHome() {
        SignInTest.type(screen, R.id.et_introduce_user, "0987654321");
        screen.findViewById(R.id.rl_send).performClick();
        // This path goes through the stub server, so the dialog is waited for up to 5000 ms
        // instead of a short fixed run.
        assertTrue(AppHost.waitFor(() -> AppHost.dialogTexts().contains("Cảm ơn bạn đã nhập người giới thiệu Trần Văn Minh"), 5000));
        // The Referrer field on the signed-in phone's account must hold exactly the entered phone.
        assertEquals("0987654321", server.account("0912345678").get("Referrer").getAsString());
        // rl_positive is the dialog's confirm button; MainActivity is expected only after it is
        // tapped.
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_positive).performClick();
        assertEquals(MainActivity.class.getName(), startedMain());
    }

    @Test
    public void emptyOrUnregisteredReferrerIsRefusedAndSkipGoesHome() {
        // With the field empty, the expected text is a string resource, and a fixed 300 ms run is
        // allowed before checking for it.
        screen.findViewById(R.id.rl_send).performClick();
        AppHost.run(300);
        assertTrue(AppHost.dialogTexts().contains(screen.getString(R.string.signup_wellcome_des)));

        // This phone has no account on the stub server, so the lookup is refused.
        SignInTest.type(screen, R.id.et_introduce_user, "0999999999");
        screen.findViewById(R.id.rl_send).performClick();
        assertTrue(AppHost.waitFor(() -> AppHost.dialogTexts().contains("Số điện thoại người giới thiệu chưa đăng ký"), 5000));
        assertFalse(server.account("0912345678").has("Referrer"));
        // A null here shows that neither refusal started another screen.
        assertNull(AppHost.nextStarted());

        // Skip must still reach MainActivity although no referrer was saved.
        screen.findViewById(R.id.rl_skip).performClick();
        assertEquals(MainActivity.class.getName(), startedMain());
    }
}
