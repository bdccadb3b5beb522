/*
 * Covers the signed-in profile and its edit form against the stub server. setUp signs in, and
 * openProfile reaches the profile through the drawer header, waiting until it shows a name. The
 * tests compare the shown fields with the server's account record and decode the avatar and member
 * barcode from their bitmaps. They also drive the edit form through its checks and follow sign-out
 * and account deletion back to a signed-out drawer, reading the server account back after each
 * change. Native graphics mode provides real bitmap pixels for the avatar and barcode checks.
 */
package com.obreto.format.main.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.obreto.format.AppHost;
import com.obreto.format.R;
import com.obreto.format.core.localstorage.PreferenceManager;
import com.obreto.format.main.home.view.HomeFragment;
import com.obreto.format.main.home.view.MainActivity;
import com.obreto.format.main.profile.view.EditProfileActivity;
import com.obreto.format.main.profile.view.ProfileFragment;
import com.obreto.format.main.signupsignin.view.SignInActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import stubserver.ApiServer;

/** Jobs 15-18: the profile from the drawer header, editing it, signing out and deleting the account. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {
    /**
     * Application context used to build the start intents.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ApiServer server;

    @Before
    public void setUp() {
        server = AppHost.startServer();
        assertTrue(AppHost.signIn("0912345678", "123456"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** MainActivity, the drawer opened and its header tapped; returns the loaded profile. */
    private View openProfile(MainActivity main) {
        // Opens the drawer; the 300 ms run gives it time before the header is tapped.
        main.findViewById(R.id.tool_bar_menu).performClick();
        AppHost.run(300);
        main.findViewById(R.id.rl_top_profile).performClick();
        // Waits for both the fragment swap and a non-empty name, so the profile data has arrived.
        assertTrue(AppHost.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.frame_content) instanceof ProfileFragment
                && text(main.getSupportFragmentManager().findFragmentById(R.id.frame_content).getView(), R.id.tv_full_name).length() > 0, 8000));
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_content).getView();
    }

    private static Bitmap decode(String file) throws Exception {
        // The path is relative to the working directory of the test run.
        byte[] png = java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(file));
        return BitmapFactory.decodeByteArray(png, 0, png.length);
    }

    private static int centre(ImageView image) {
        // Returns 0 while the view holds no bitmap, so a wait on a pixel value keeps checking.
        if (!(image.getDrawable() instanceof BitmapDrawable)) return 0;
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // The middle pixel, as an ARGB int.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void profileShowsTheAccountAndItsMemberBarcode() throws Exception {
        MainActivity main = AppHost.launch(MainActivity.class, MainActivity.getStartIntent(app));
        View profile = openProfile(main);
        JsonObject account = server.account("0912345678");
        // Both the point expiry and the next-level deadline fall on 31 December of the current
        // year.
        String endOfYear = "31/12/" + LocalDate.now().getYear();
        // The full name is shown in upper case.
        assertEquals(account.get("FullName").getAsString().toUpperCase(), text(profile, R.id.tv_full_name));
        assertEquals("15/03/1990", text(profile, R.id.tv_birthdate));
        assertEquals("lan@example.com", text(profile, R.id.tv_email));
        assertEquals("0912345678", text(profile, R.id.tv_phone));
        assertEquals("143", text(profile, R.id.tv_point));
        assertEquals("Hạn điểm: " + endOfYear, text(profile, R.id.tv_expire_date));
        assertEquals("1.932.000", text(profile, R.id.tv_total_revenue));
        // The 1.932.000 shown as revenue plus the 68.000 still needed make 2.000.000.
        assertEquals("Cần tích thêm 68.000 để lên BẠC (trước " + endOfYear + ")", text(profile, R.id.tv_point_des));
        // The top-left pixel of the stub avatar image is the colour expected at the avatar's
        // centre.
        int purple = decode("stubs/server/img/purple.png").getPixel(0, 0);
        ImageView avatar = profile.findViewById(R.id.iv_profile);
        assertTrue(AppHost.waitFor(() -> centre(avatar) == purple, 5000));

        Bitmap barcode = ((BitmapDrawable) ((ImageView) profile.findViewById(R.id.iv_barcode)).getDrawable()).getBitmap();
        int w = barcode.getWidth(), h = barcode.getHeight();
        int[] pixels = new int[w * h];
        // Copies the pixels row by row, with stride w, into the array that ZXing's luminance
        // source reads.
        barcode.getPixels(pixels, 0, w, 0, 0, w, h);
        // HybridBinarizer turns the pixels into black and white before the reader tries its
        // formats.
        Result read = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))));
        assertEquals(BarcodeFormat.CODE_128, read.getBarcodeFormat());
        // The barcode carries the account's customer id.
        assertEquals(account.get("CustomerId").getAsString(), read.getText());
    }

    @Test
    public void editProfileChangesTheNameAndThePassword() {
        MainActivity main = AppHost.launch(MainActivity.class, MainActivity.getStartIntent(app));
        // The profile's edit link opens EditProfileActivity.
        openProfile(main).findViewById(R.id.tv_edit_info_user).performClick();
        EditProfileActivity edit = AppHost.follow(3000);
        assertEquals("Nguyễn Thị Lan", text(edit.getWindow().getDecorView(), R.id.et_signin_name));
        type(edit, R.id.et_signin_name, "Nguyễn Lan Anh");
        // Opens the password part of the form.
        edit.findViewById(R.id.tv_change_password).performClick();
        type(edit, R.id.et_password_old, "123456");
        type(edit, R.id.et_password, "654321");
        type(edit, R.id.et_confirm_password, "654321");
        edit.findViewById(R.id.rl_complete).performClick();

        // Completing the edit returns to MainActivity.
        MainActivity back = AppHost.follow(5000);
        // The drawer header shows the new name in upper case.
        assertEquals("NGUYỄN LAN ANH", text(back.getWindow().getDecorView(), R.id.tv_name_user));
        JsonObject account = server.account("0912345678");
        assertEquals("Nguyễn Lan Anh", account.get("FullName").getAsString());
        assertEquals("654321", account.get("Password").getAsString());
        // Signing in with the new password now succeeds.
        assertTrue(AppHost.signIn("0912345678", "654321"));
    }

    @Test
    public void editFormChecksItsFieldsAndTheServerTheOldPassword() {
        // Launched directly with its starting field values.
        EditProfileActivity edit = AppHost.launch(EditProfileActivity.class,
                EditProfileActivity.getStartIntent(app, "Nguyễn Thị Lan", "lan@example.com", "15/03/1990", "0912345678"));
        type(edit, R.id.et_signin_name, "");
        // An empty name is the first check to fail.
        submitShows(edit, "Vui lòng nhập đầy đủ thông tin");
        type(edit, R.id.et_signin_name, "Lan Nguyễn");
        type(edit, R.id.et_email, "lan@");
        submitShows(edit, "Email không hợp lệ");
        type(edit, R.id.et_email, "lan@example.com");
        edit.findViewById(R.id.tv_change_password).performClick();
        type(edit, R.id.et_password_old, "123456");
        // Only the old password is typed; the new and confirm fields are still empty.
        submitShows(edit, "Yêu cầu nhập đầy đủ tất cả thông tin !");
        type(edit, R.id.et_password, "654321");
        type(edit, R.id.et_confirm_password, "654320");
        // The new and confirm passwords differ in their last digit.
        submitShows(edit, "Xác nhận mật khẩu mới không trùng khớp !");
        type(edit, R.id.et_password_old, "000000");
        type(edit, R.id.et_confirm_password, "654321");
        // The form now passes its own checks; the server is what refuses the wrong old password.
        submitShows(edit, "Mật khẩu cũ không đúng");
        // None of the failed submits started another screen.
        assertNull(AppHost.nextStarted());
        // The server still has the original name.
        assertEquals("Nguyễn Thị Lan", server.account("0912345678").get("FullName").getAsString());

        // With the password part closed again, its filled fields are not sent.
        edit.findViewById(R.id.tv_change_password).performClick();
        // Only the name change is sent, so the server keeps the password 123456.
        edit.findViewById(R.id.rl_complete).performClick();
        assertTrue(AppHost.waitFor(() -> "Lan Nguyễn".equals(server.account("0912345678").get("FullName").getAsString()), 5000));
        assertEquals("123456", server.account("0912345678").get("Password").getAsString());
    }

    /**
     * Sets the text directly, without key events.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static void submitShows(Activity edit, String message) {
        edit.findViewById(R.id.rl_complete).performClick();
        // The expected message is also the failure text of the assertion.
        assertTrue(message, AppHost.waitFor(() -> AppHost.dialogTexts().contains(message), 5000));
        // Dismissed so that the next call waits for a new dialog.
        ShadowDialog.getLatestDialog().dismiss();
    }

    @Test
    public void signOutClearsTheUserAndTheHeader() {
        MainActivity main = AppHost.launch(MainActivity.class, MainActivity.getStartIntent(app));
        // While signed in, the badge reads 7.
        assertTrue(AppHost.waitFor(() -> "7".equals(text(main.getWindow().getDecorView(), R.id.text_number)), 5000));
        openProfile(main).findViewById(R.id.rl_sign_out).performClick();
        // Sign-out clears the user name and id at once, before any wait.
        assertNull(PreferenceManager.getInstances().getUserName());
        assertNull(PreferenceManager.getInstances().getUserId());
        // Once signed out, the badge falls to 5.
        assertTrue(AppHost.waitFor(() -> "5".equals(text(main.getWindow().getDecorView(), R.id.text_number)), 5000));
        assertEquals(View.GONE, main.findViewById(R.id.tv_name_user).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tv_point).getVisibility());
        // The content area returns to the home screen.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_content) instanceof HomeFragment);
        main.findViewById(R.id.rl_top_profile).performClick();
        // With no user signed in, the header opens sign-in.
        assertEquals(SignInActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
    }

    @Test
    public void deleteAccountAfterConfirmingSignsOut() {
        MainActivity main = AppHost.launch(MainActivity.class, MainActivity.getStartIntent(app));
        View profile = openProfile(main);
        profile.findViewById(R.id.tv_delete_account).performClick();
        Dialog confirm = confirmDialog(main);
        // The confirm dialog carries the warning that deletion is final.
        assertTrue(AppHost.texts(confirm.getWindow().getDecorView()).contains("Lưu ý: tài khoản bị xóa sẽ không thể sử dụng lại ứng dụng nữa"));
        // The negative button cancels, and the server account gets no Deleted flag.
        confirm.findViewById(R.id.rl_negative).performClick();
        AppHost.run(300);
        assertFalse(server.account("0912345678").has("Deleted"));

        profile.findViewById(R.id.tv_delete_account).performClick();
        // A new confirm dialog is opened, and this time the positive button deletes the account.
        confirmDialog(main).findViewById(R.id.rl_positive).performClick();
        assertTrue(AppHost.waitFor(() -> PreferenceManager.getInstances().getUserName() == null, 5000));
        assertTrue(server.account("0912345678").get("Deleted").getAsBoolean());
        assertEquals(View.GONE, main.findViewById(R.id.tv_name_user).getVisibility());
        // The deleted account can no longer sign in, and the refusal dialog says it does not
        // exist.
        assertFalse(AppHost.signIn("0912345678", "123456"));
        assertTrue(AppHost.dialogTexts().contains("Tài khoản không tồn tại"));
    }

    private static Dialog confirmDialog(MainActivity main) {
        // Waits 300 ms for the dialog fragment, then looks it up by tag in the framework
        // FragmentManager.
        AppHost.run(300);
        return ((DialogFragment) main.getFragmentManager().findFragmentByTag("alert_dialog")).getDialog();
    }
}
