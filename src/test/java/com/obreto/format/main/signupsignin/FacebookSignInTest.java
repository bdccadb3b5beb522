/*
 * Covers Facebook sign-in against the stub server. clickFacebook puts the account in a system
 * property and taps the Facebook button. From there, one test follows the registration path: it
 * enters a phone, confirms it in a dialog and types the OTP the server issued. Another follows the
 * direct sign-in of an account the server already knows. Each test ends by comparing the stored
 * preferences with the server's records of accounts and device tokens.
 */
package com.obreto.format.main.signupsignin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.obreto.format.AppHost;
import com.obreto.format.R;
import com.obreto.format.core.localstorage.PreferenceManager;
import com.obreto.format.main.signupsignin.model.UserRegisterModel;
import com.obreto.format.main.signupsignin.view.IntroduceUserActivity;
import com.obreto.format.main.signupsignin.view.RegisterPhoneActivity;
import com.obreto.format.main.signupsignin.view.SignInActivity;
import com.obreto.format.main.signupsignin.view.VerifyOtpActivity;

import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ApiServer;

/** Job 11: Facebook sign-in; an unregistered account confirms a phone with an OTP. */
@RunWith(RobolectricTestRunner.class)
public class FacebookSignInTest {
    private ApiServer server;

    @Before
    public void setUp() {
        server = AppHost.startServer();
        AppHost.resetPreferences();
        // the token that LaunchActivity stores at the start
        PreferenceManager.getInstances().setDeviceToken(FirebaseMessaging.getInstance().getToken().getResult());
    }

    @After
    public void tearDown() {
        // The property is cleared so that an account set by one test cannot reach another.
        System.clearProperty("facebook.account");
        server.stop();
    }

    private SignInActivity clickFacebook(String account) {
        // The account is given as id, name and email separated by commas, and is set before the
        // sign-in screen starts.
        System.setProperty("facebook.account", account);
        SignInActivity signIn = AppHost.launch(SignInActivity.class, SignInActivity.getStartIntent(RuntimeEnvironment.getApplication()));
        signIn.findViewById(R.id.rl_sign_fb).performClick();
        return signIn;
    }

    @Test
    public void unregisteredAccountConfirmsAPhoneAndIsSignedIn() {
        // This Facebook id is not registered yet, so the register-phone screen opens showing the
        // account's name.
        clickFacebook("555000111,Phạm Văn An,an@example.com");
        RegisterPhoneActivity register = AppHost.follow(5000);
        assertEquals("Phạm Văn An", ((TextView) register.findViewById(R.id.tv_name_fb)).getText().toString());
        SignInTest.type(register, R.id.et_phone, "0933444555");
        register.findViewById(R.id.rl_send_code).performClick();
        // Sending the code first shows a dialog that repeats the phone number; its positive button
        // confirms it.
        assertTrue(AppHost.waitFor(() -> AppHost.dialogTexts().contains("0933444555"), 3000));
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_positive).performClick();

        VerifyOtpActivity verify = AppHost.follow(5000);
        assertEquals("0933444555", ((TextView) verify.findViewById(R.id.tv_phone)).getText().toString());
        // server.lastOtp gives the OTP last issued for that phone, so the real code is typed in.
        SignInTest.type(verify, R.id.et_otp, server.lastOtp("0933444555"));
        verify.findViewById(R.id.rl_activated).performClick();
        assertTrue(AppHost.waitFor(() -> AppHost.dialogTexts().contains("Đăng ký tài khoản thành công"), 5000));
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_positive).performClick();

        // After the success dialog the user lands on the introduction screen. The server account
        // now carries the Facebook id, and the preferences hold its id, name and login type "F".
        Activity next = AppHost.follow(5000);
        assertTrue(next instanceof IntroduceUserActivity);
        assertEquals("555000111", server.account("0933444555").get("FacebookId").getAsString());
        PreferenceManager prefs = PreferenceManager.getInstances();
        String id = server.account("0933444555").get("Id").getAsString();
        assertEquals(id, prefs.getUserId());
        assertEquals("Phạm Văn An", prefs.getFullName());
        assertEquals("F", prefs.getLoginType());
        // The device token stored in setUp must be registered on the server under this user's id.
        assertEquals(id, server.deviceTokens().get(prefs.getDeviceToken()));
    }

    @Test
    public void registeredAccountSignsIn() {
        SignInActivity signIn = clickFacebook("100200300,Trần Văn Minh,minh@example.com");
        PreferenceManager prefs = PreferenceManager.getInstances();
        // Both the screen finishing and the token registration happen asynchronously, so a single
        // condition waits for both.
        assertTrue(AppHost.waitFor(() -> signIn.isFinishing() && "2".equals(server.deviceTokens().get(prefs.getDeviceToken())), 5000));
        assertEquals("2", prefs.getUserId());
        assertEquals("F", prefs.getLoginType());
        // A Facebook sign-in stores an empty password.
        assertEquals("", prefs.getPassword());
    }

    @Test
    public void emptyPhoneIsRefused() {
        // Starts the register-phone screen directly with a minimal model, skipping the Facebook
        // step.
        UserRegisterModel model = new UserRegisterModel();
        model.setUserName("555000111");
        model.setAcc("1");
        RegisterPhoneActivity register = AppHost.launch(RegisterPhoneActivity.class,
                RegisterPhoneActivity.getStartIntent(RuntimeEnvironment.getApplication(), model));
        register.findViewById(R.id.rl_send_code).performClick();
        AppHost.run(300);
        assertTrue(AppHost.dialogTexts().contains(register.getString(R.string.signup_request_otp_error_null)));
        // A null from nextStarted means the empty phone started no further screen.
        assertEquals(null, AppHost.nextStarted());
    }
}
