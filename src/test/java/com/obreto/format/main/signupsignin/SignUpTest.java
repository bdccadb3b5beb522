/*
 * Tests registration against the stub server: filling SignUpActivity, confirming the OTP in
 * VerifyOtpActivity, then landing on the referrer screen or home. fill drives the sex dialog and,
 * if asked, the date picker the way a user would, because those fields are set only through their
 * dialogs. The first test starts from the home popup and checks every form value saved on the
 * server account, plus the stored credentials and device token. The second checks that the form is
 * refused when empty or without a birth date. The third opens the OTP screen directly and covers
 * an empty code, a wrong code and two resends. server.lastOtp gives the code the server last
 * issued for a phone.
 */
package com.obreto.format.main.signupsignin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonObject;
import com.obreto.format.AppHost;
import com.obreto.format.R;
import com.obreto.format.core.localstorage.PreferenceManager;
import com.obreto.format.main.home.view.MainActivity;
import com.obreto.format.main.launch.LaunchActivity;
import com.obreto.format.main.signupsignin.model.UserRegisterModel;
import com.obreto.format.main.signupsignin.view.IntroduceUserActivity;
import com.obreto.format.main.signupsignin.view.SignUpActivity;
import com.obreto.format.main.signupsignin.view.VerifyOtpActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ApiServer;

/** Job 12: sign up with the form and an OTP, then signed in. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {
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

    /** Fills the form; the date picker and sex dialog are answered as the user does. */
    private static void fill(SignUpActivity signUp, String name, String phone, String email, boolean withBirthDate, String password) {
        SignInTest.type(signUp, R.id.et_signin_name, name);
        SignInTest.type(signUp, R.id.et_phone, phone);
        SignInTest.type(signUp, R.id.et_email, email);
        // Sex is picked in a dialog; each step gets a 200 ms run so the dialog can open and then
        // close before the next field.
        signUp.findViewById(R.id.rl_sex).performClick();
        AppHost.run(200);
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_male).performClick();
        AppHost.run(200);
        // With withBirthDate false the birth date stays unset, which is how formNeedsEveryField
        // shows an incomplete form.
        if (withBirthDate) {
            signUp.findViewById(R.id.rl_birthdate).performClick();
            AppHost.run(200);
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // DatePicker months start at 0, so 4 is May and the form shows 20/05/1995.
            picker.updateDate(1995, 4, 20);
            // The positive button hands the chosen date to the form's listener.
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppHost.run(200);
        }
        SignInTest.type(signUp, R.id.et_password, password);
    }

    @Test
    public void signsUpFromTheHomePopup() {
        AppHost.launch(LaunchActivity.class, null);
        MainActivity main = AppHost.follow(10000);
        assertTrue(AppHost.waitFor(() -> AppHost.dialogTexts().contains("ĐĂNG KÝ"), 4000));
        // rl_gif_sign_up in the signed-out popup opens the sign-up form.
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_gif_sign_up).performClick();
        SignUpActivity signUp = AppHost.follow(3000);
        fill(signUp, "Lê Thu Hà", "0977111222", "ha@example.com", true, "abc123");
        assertEquals(signUp.getString(R.string.signup_sex_male), ((TextView) signUp.findViewById(R.id.tv_sex)).getText().toString());
        assertEquals("20/05/1995", ((TextView) signUp.findViewById(R.id.tv_birthdate)).getText().toString());
        signUp.findViewById(R.id.rl_sign_up).performClick();

        VerifyOtpActivity verify = AppHost.follow(5000);
        assertEquals("0977111222", ((TextView) verify.findViewById(R.id.tv_phone)).getText().toString());
        // The code is read from the server, so the test never needs to know how codes are made.
        SignInTest.type(verify, R.id.et_otp, server.lastOtp("0977111222"));
        verify.findViewById(R.id.rl_activated).performClick();
        assertTrue(AppHost.waitFor(() -> AppHost.dialogTexts().contains("Đăng ký tài khoản thành công"), 5000));
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_positive).performClick();
        // With the server's InviteAvailable flag left as it is, the next screen is the referrer
        // screen; otpEmptyOrWrongIsRefusedAndResendSendsANewOne sets the flag false and expects
        // MainActivity instead.
        assertTrue(AppHost.follow(5000) instanceof IntroduceUserActivity);

        JsonObject account = server.account("0977111222");
        assertEquals("Lê Thu Hà", account.get("FullName").getAsString());
        assertEquals("ha@example.com", account.get("Email").getAsString());
        // Tapping rl_male in fill is sent as Sex 1.
        assertEquals(1, account.get("Sex").getAsInt());
        // The birth date is sent in the same dd/MM/yyyy text the form shows.
        assertEquals("20/05/1995", account.get("Birthdate").getAsString());
        assertEquals("abc123", account.get("Password").getAsString());
        PreferenceManager prefs = PreferenceManager.getInstances();
        // The id is whatever the server assigned, so the stored user id and the token mapping are
        // both checked against it.
        String id = account.get("Id").getAsString();
        assertEquals(id, prefs.getUserId());
        assertEquals("0977111222", prefs.getUserName());
        assertEquals("abc123", prefs.getPassword());
        assertEquals(id, server.deviceTokens().get(prefs.getDeviceToken()));
    }

    @Test
    public void formNeedsEveryField() {
        SignUpActivity signUp = AppHost.launch(SignUpActivity.class, SignUpActivity.getStartIntent(RuntimeEnvironment.getApplication()));
        // The empty form and the form without a birth date must both show this one resource
        // message.
        String message = signUp.getString(R.string.signup_request_otp_error_null);
        signUp.findViewById(R.id.rl_sign_up).performClick();
        AppHost.run(300);
        assertTrue(AppHost.dialogTexts().contains(message));
        ShadowDialog.getLatestDialog().dismiss();
        fill(signUp, "Lê Thu Hà", "0977111222", "ha@example.com", false, "abc123");
        signUp.findViewById(R.id.rl_sign_up).performClick();
        AppHost.run(300);
        assertTrue(AppHost.dialogTexts().contains(message));
        // No OTP may exist for the phone, which shows that the refused form never asked the server
        // for one.
        assertNull(server.lastOtp("0977111222"));
    }

    @Test
    public void otpEmptyOrWrongIsRefusedAndResendSendsANewOne() {
        // VerifyOtpActivity is launched directly here, so the device token is put in preferences
        // by hand; getResult throws if the token task has not completed.
        PreferenceManager.getInstances().setDeviceToken(FirebaseMessaging.getInstance().getToken().getResult());
        // InviteAvailable false sends this flow to MainActivity at its end, not to the referrer
        // screen.
        server.data().addProperty("InviteAvailable", false);
        // The model carries what the form would send, with the phone used as both user name and
        // phone.
        UserRegisterModel model = new UserRegisterModel();
        model.setUserName("0977111222");
        model.setPhone("0977111222");
        model.setPassword("abc123");
        model.setAcc("0");
        VerifyOtpActivity verify = AppHost.launch(VerifyOtpActivity.class, VerifyOtpActivity.getStartIntent(RuntimeEnvironment.getApplication(), model));
        // Confirming with no code typed must show the signup_send_otp message.
        verify.findViewById(R.id.rl_activated).performClick();
        AppHost.run(300);
        assertTrue(AppHost.dialogTexts().contains(verify.getString(R.string.signup_send_otp)));

        // No code has been issued yet, so the first resend creates the first code the test can
        // read.
        verify.findViewById(R.id.rl_resend).performClick();
        assertTrue(AppHost.waitFor(() -> server.lastOtp("0977111222") != null, 3000));
        String first = server.lastOtp("0977111222");
        // A code sure to differ from the issued one: 111111 if the issued code is 000000, and
        // 000000 otherwise.
        SignInTest.type(verify, R.id.et_otp, first.equals("000000") ? "111111" : "000000");
        verify.findViewById(R.id.rl_activated).performClick();
        TextView error = verify.findViewById(R.id.tv_error);
        assertTrue(AppHost.waitFor(error::isShown, 3000));
        assertEquals("Mã xác thực không đúng", error.getText().toString());
        // A wrong code shows the inline error and must create no account.
        assertNull(server.account("0977111222"));

        verify.findViewById(R.id.rl_resend).performClick();
        // The second resend must issue a code different from the first.
        assertTrue(AppHost.waitFor(() -> !first.equals(server.lastOtp("0977111222")), 3000));
        AppHost.run(300); // the app takes the new OTP id from the reply before it confirms
        SignInTest.type(verify, R.id.et_otp, server.lastOtp("0977111222"));
        verify.findViewById(R.id.rl_activated).performClick();
        assertTrue(AppHost.waitFor(() -> AppHost.dialogTexts().contains("Đăng ký tài khoản thành công"), 5000));
        // Success hides the inline error left over from the wrong code.
        assertEquals(View.GONE, error.getVisibility());
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_positive).performClick();
        // The first activity started after the dialog must be MainActivity, because
        // InviteAvailable is false.
        Intent[] next = new Intent[1];
        assertTrue(AppHost.waitFor(() -> (next[0] = AppHost.nextStarted()) != null, 5000));
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
    }
}
