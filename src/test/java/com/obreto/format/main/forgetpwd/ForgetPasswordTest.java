/*
 * Follows the forgotten-password flow from SignInActivity through EnterPhoneActivity, a
 * confirmation dialog, VerifyOtpActivity and ResetPwdActivity against the ApiServer stub. The stub
 * keeps the OTPs it sends and each account's password for the checks. askOtp runs the first half
 * of the flow and leaves signIn and enter in fields. The main test then hands results back down
 * that chain with AppHost.returnResult and signs in on the original screen. The other tests check
 * the dialogs shown for missing or mismatched input, and that the stored password stays unchanged.
 */
package com.obreto.format.main.forgetpwd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.obreto.format.AppHost;
import com.obreto.format.R;
import com.obreto.format.core.localstorage.PreferenceManager;
import com.obreto.format.main.forgetpwd.view.EnterPhoneActivity;
import com.obreto.format.main.forgetpwd.view.ResetPwdActivity;
import com.obreto.format.main.signupsignin.view.SignInActivity;
import com.obreto.format.main.signupsignin.view.VerifyOtpActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ApiServer;

/** Job 14: forgot password, from the sign-in screen: phone, OTP, new password. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {
    private ApiServer server;
    private SignInActivity signIn;
    private EnterPhoneActivity enter;

    @Before
    public void setUp() {
        server = AppHost.startServer();
        AppHost.resetPreferences();
        // the token that LaunchActivity stores at the start
        PreferenceManager.getInstances().setDeviceToken(FirebaseMessaging.getInstance().getToken().getResult());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private static void dismissDialog() {
        ShadowDialog.getLatestDialog().dismiss();
    }

    /** From the sign-in screen to the OTP screen for this phone. */
    private VerifyOtpActivity askOtp(String phone) {
        signIn = AppHost.launch(SignInActivity.class, SignInActivity.getStartIntent(RuntimeEnvironment.getApplication()));
        signIn.findViewById(R.id.tv_forget_password).performClick();
        enter = AppHost.follow(3000);
        type(enter, R.id.et_phone, phone);
        enter.findViewById(R.id.rl_confirm_phone).performClick();
        // The confirmation dialog repeats the typed phone; its positive button leads on to the OTP
        // screen.
        assertTrue(AppHost.waitFor(() -> AppHost.dialogTexts().contains(phone), 3000));
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_positive).performClick();
        return AppHost.follow(5000);
    }

    @Test
    public void resetsThePasswordThenSignsInWithIt() {
        VerifyOtpActivity verify = askOtp("0912345678");
        assertEquals(verify.getString(R.string.forget_pwd_title), ((TextView) verify.findViewById(R.id.tv_toolbar_title)).getText().toString());
        assertEquals("0912345678", ((TextView) verify.findViewById(R.id.tv_phone)).getText().toString());
        // lastOtp reads the code that the stub issued for this phone, so the test types the right
        // one.
        type(verify, R.id.et_otp, server.lastOtp("0912345678"));
        verify.findViewById(R.id.rl_activated).performClick();

        ResetPwdActivity reset = AppHost.follow(5000);
        type(reset, R.id.et_password, "moi789");
        type(reset, R.id.et_password_confirm, "moi789");
        reset.findViewById(R.id.rl_save).performClick();
        // The success dialog is polled for because the reset reply comes back from the stub after
        // the click.
        assertTrue(AppHost.waitFor(() -> AppHost.dialogTexts().contains("Quý khác đã thay đổi mật khẩu thành công"), 5000));
        // The stub's account record shows that the new password was stored on the server side.
        assertEquals("moi789", server.account("0912345678").get("Password").getAsString());
        // back keeps the dialog whose button leads on to signing in
        ShadowDialog.getLatestDialog().onBackPressed();
        AppHost.run(200);
        assertTrue(AppHost.dialogTexts().contains("Quý khác đã thay đổi mật khẩu thành công"));
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_positive).performClick();
        AppHost.run(200);
        assertTrue(reset.isFinishing());
        // returnResult delivers reset's result to verify, which then finishes; the same hand-off
        // from verify to enter finishes enter and leaves signIn on top.
        AppHost.returnResult(verify, reset);
        assertTrue(verify.isFinishing());
        AppHost.returnResult(enter, verify);
        assertTrue(enter.isFinishing());

        type(signIn, R.id.et_signin_user, "0912345678");
        type(signIn, R.id.et_password, "moi789");
        signIn.findViewById(R.id.rl_sign_in).performClick();
        // A successful sign-in finishes the activity; the preferences then hold user id "1" and
        // the new password.
        assertTrue(AppHost.waitFor(signIn::isFinishing, 5000));
        assertEquals("1", PreferenceManager.getInstances().getUserId());
        assertEquals("moi789", PreferenceManager.getInstances().getPassword());
    }

    @Test
    public void emptyPhoneOrEmptyOrWrongOtpIsRefused() {
        EnterPhoneActivity empty = AppHost.launch(EnterPhoneActivity.class, EnterPhoneActivity.getStartIntent(RuntimeEnvironment.getApplication()));
        empty.findViewById(R.id.rl_confirm_phone).performClick();
        AppHost.run(300);
        assertTrue(AppHost.dialogTexts().contains("Yêu cầu không để trống số điến thoại !"));
        dismissDialog();

        VerifyOtpActivity verify = askOtp("0912345678");
        verify.findViewById(R.id.rl_activated).performClick();
        AppHost.run(300);
        // Tapping verify with no code typed shows the send-OTP prompt.
        assertTrue(AppHost.dialogTexts().contains(verify.getString(R.string.signup_send_otp)));
        dismissDialog();
        String otp = server.lastOtp("0912345678");
        // Any code other than the last one issued is wrong; typing 111111 when the real code
        // happens to be 000000 keeps the typed code wrong in every case.
        type(verify, R.id.et_otp, otp.equals("000000") ? "111111" : "000000");
        verify.findViewById(R.id.rl_activated).performClick();
        assertTrue(AppHost.waitFor(() -> AppHost.dialogTexts().contains("Mã xác thực không đúng"), 5000));
        // A wrong code must start no activity, including ResetPwdActivity.
        assertNull(AppHost.nextStarted());
    }

    @Test
    public void newPasswordMustBeTypedTwiceAlike() {
        // The reset screen is launched straight with the phone, skipping the OTP steps.
        ResetPwdActivity reset = AppHost.launch(ResetPwdActivity.class, ResetPwdActivity.getStartIntent(RuntimeEnvironment.getApplication(), "0912345678"));
        type(reset, R.id.et_password, "moi789");
        reset.findViewById(R.id.rl_save).performClick();
        AppHost.run(300);
        // With the confirm field still empty, the all-fields prompt is shown.
        assertTrue(AppHost.dialogTexts().contains("Yêu cầu nhập đầy đủ tất cả thông tin !"));
        dismissDialog();
        type(reset, R.id.et_password_confirm, "moi788");
        reset.findViewById(R.id.rl_save).performClick();
        AppHost.run(300);
        assertTrue(AppHost.dialogTexts().contains("Xác nhận mật khẩu mới không trùng khớp !"));
        assertFalse(reset.isFinishing());
        // 123456 is the account's starting password, so neither refused attempt changed the stub's
        // account.
        assertEquals("123456", server.account("0912345678").get("Password").getAsString());
    }
}
