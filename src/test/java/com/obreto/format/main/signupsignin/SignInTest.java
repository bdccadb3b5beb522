/*
 * Checks signing in against the stub API server through the real screens, with setUp starting the
 * server and clearing preferences so each test begins signed out. The first test goes from
 * LaunchActivity to MainActivity, closes the sign-up popup, and opens the drawer and its profile
 * header to reach SignInActivity. It then signs in and checks the stored preferences, the device
 * token the server registered, and how MainActivity refreshes once it gets SignInActivity's
 * result. The second test checks that a missing phone or password, or a wrong password, is refused
 * while the user stays signed out. type is shared with the other sign-up tests.
 */
package com.obreto.format.main.signupsignin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.obreto.format.AppHost;
import com.obreto.format.R;
import com.obreto.format.core.localstorage.PreferenceManager;
import com.obreto.format.main.home.view.MainActivity;
import com.obreto.format.main.launch.LaunchActivity;
import com.obreto.format.main.signupsignin.view.SignInActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ApiServer;

/** Job 10: sign in with phone and password, from the drawer header when signed out. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private ApiServer server;

    @Before
    public void setUp() {
        server = AppHost.startServer();
        AppHost.resetPreferences();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Sets the text straight on the view with no key events; package-private so IntroduceUserTest
     * and SignUpTest reuse it. An id that isn't found gives a NullPointerException, and a view
     * that isn't a TextView (EditText is one) gives a ClassCastException.
     */
    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    @Test
    public void signsInFromTheDrawerHeader() {
        // LaunchActivity gets no intent; follow then waits up to 10000 ms for the activity it
        // starts, which must be MainActivity.
        AppHost.launch(LaunchActivity.class, null);
        MainActivity main = AppHost.follow(10000);
        // When signed out the home screen shows a sign-up popup, which is closed by its close icon
        // so that the drawer can be used.
        assertTrue(AppHost.waitFor(() -> AppHost.dialogTexts().contains("ĐĂNG KÝ"), 4000));
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_close_popup).performClick();
        TextView badge = main.findViewById(R.id.text_number);
        // The signed-out badge count is kept to compare after sign-in; parseInt throws if the
        // badge text is not a plain number.
        int countSignedOut = Integer.parseInt(badge.getText().toString());
        main.findViewById(R.id.tool_bar_menu).performClick();
        // run(500) gives the drawer time to open before its header is tapped.
        AppHost.run(500);
        main.findViewById(R.id.rl_top_profile).performClick();
        SignInActivity signIn = AppHost.follow(3000);
        type(signIn, R.id.et_signin_user, "0912345678");
        type(signIn, R.id.et_password, "123456");
        signIn.findViewById(R.id.rl_sign_in).performClick();
        PreferenceManager prefs = PreferenceManager.getInstances();
        // Sign-in counts as done only when the screen is finishing and the server maps this
        // device's token to user id 1, the same id IntroduceUserTest stores for this phone.
        assertTrue(AppHost.waitFor(() -> signIn.isFinishing() && "1".equals(server.deviceTokens().get(prefs.getDeviceToken())), 5000));

        assertEquals("1", prefs.getUserId());
        assertEquals("0912345678", prefs.getUserName());
        assertEquals("123456", prefs.getPassword());
        // The full name is not typed on the form, so it has to come from the server's account.
        assertEquals("Nguyễn Thị Lan", prefs.getFullName());
        assertEquals("N", prefs.getLoginType());

        // Robolectric does not pass results between activities by itself, so the badge and survey
        // checks below depend on this hand-off.
        AppHost.returnResult(main, signIn);
        // Once signed in, the badge must rise above the signed-out count and the survey popup must
        // appear.
        assertTrue(AppHost.waitFor(() -> Integer.parseInt(badge.getText().toString()) > countSignedOut
                && AppHost.dialogTexts().contains("KHẢO SÁT KHÁCH HÀNG"), 5000));
        // The drawer shows the full name in upper case, and the point text must equal the stored
        // point string.
        assertEquals("NGUYỄN THỊ LAN", ((TextView) main.findViewById(R.id.tv_name_user)).getText().toString());
        assertEquals(prefs.getUserPoint(), ((TextView) main.findViewById(R.id.tv_point)).getText().toString());
    }

    @Test
    public void emptyFieldOrWrongPasswordIsRefused() {
        // Launched straight from its start intent, with no home screen or drawer.
        SignInActivity signIn = AppHost.launch(SignInActivity.class, SignInActivity.getStartIntent(RuntimeEnvironment.getApplication()));
        // Both empty-field cases must show this same resource text.
        String empty = signIn.getString(R.string.signin_null);
        type(signIn, R.id.et_signin_user, "0912345678");
        signIn.findViewById(R.id.rl_sign_in).performClick();
        AppHost.run(300);
        assertTrue(AppHost.dialogTexts().contains(empty));
        // Each refusal dialog is dismissed so that the next case's check is not met by a dialog
        // left from the case before.
        ShadowDialog.getLatestDialog().dismiss();

        type(signIn, R.id.et_signin_user, "");
        type(signIn, R.id.et_password, "123456");
        signIn.findViewById(R.id.rl_sign_in).performClick();
        AppHost.run(300);
        assertTrue(AppHost.dialogTexts().contains(empty));
        ShadowDialog.getLatestDialog().dismiss();

        type(signIn, R.id.et_signin_user, "0912345678");
        // Right phone, wrong password: the screen must stay open and no user id may be stored.
        type(signIn, R.id.et_password, "654321");
        signIn.findViewById(R.id.rl_sign_in).performClick();
        assertTrue(AppHost.waitFor(() -> AppHost.dialogTexts().contains("Số điện thoại hoặc mật khẩu không đúng"), 5000));
        assertFalse(signIn.isFinishing());
        assertNull(PreferenceManager.getInstances().getUserId());
    }
}
