/*
 * Drives the promotion screens end to end against a stub server, starting each test from a
 * signed-in session. openPromotions walks from the main screen through the profile to the voucher
 * list, and openDetail opens one of its rows. The assertions compare what the detail screen shows
 * with the code the server recorded, which issuedCodes reads out of the server's backend by
 * reflection. readBarcode decodes the rendered barcode image with ZXing, so its text can be
 * checked against that code. For the third promotion, scan plays the whole scanner round trip: it
 * feeds a synthetic camera frame and hands the scanner's result back to the detail screen.
 */
package com.obreto.format.main.promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.camera.CameraManager;
import com.obreto.format.AppHost;
import com.obreto.format.R;
import com.obreto.format.main.home.view.MainActivity;
import com.obreto.format.main.notification.view.BarcodeCaptureActivity;
import com.obreto.format.main.profile.view.ProfileFragment;
import com.obreto.format.main.promotion.view.DetailPromotionActivity;
import com.obreto.format.main.promotion.view.PromotionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Map;

import stubserver.ApiServer;

/** Job 19: my promotions from the profile, their detail, voucher code and barcode, and the branch scan of type 3. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PromotionTest {
    private ApiServer server;

    /**
     * Each test gets a fresh server. The sign-in is asserted so that a failed sign-in shows up
     * here rather than later as a missing list.
     */
    @Before
    public void setUp() {
        server = AppHost.startServer();
        assertTrue(AppHost.signIn("0912345678", "123456"));
    }

    /**
     * Stops the server that setUp started, so the next test can start its own.
     */
    @After
    public void tearDown() {
        server.stop();
    }

    /** The profile's "my promotions", reached from the drawer header. */
    private static PromotionActivity openPromotions() {
        MainActivity main = AppHost.launch(MainActivity.class, MainActivity.getStartIntent(RuntimeEnvironment.getApplication()));
        main.findViewById(R.id.rl_top_profile).performClick();
        // The profile replaces the content frame asynchronously, so the test polls for up to five
        // seconds before touching its views.
        assertTrue(AppHost.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.frame_content) instanceof ProfileFragment, 5000));
        main.getSupportFragmentManager().findFragmentById(R.id.frame_content).getView().findViewById(R.id.tv_code_promotion).performClick();
        // As used here, follow yields the activity that the click started, which is the promotion
        // list.
        PromotionActivity promotions = AppHost.follow(3000);
        RecyclerView list = promotions.findViewById(R.id.rv_voucher);
        // The rows arrive from the server, so the list is polled until all three promotions are
        // bound. The tests later pick rows 0 and 2 by child position.
        assertTrue(AppHost.waitFor(() -> list.getChildCount() == 3, 5000));
        return promotions;
    }

    /**
     * Clicks a row by child index. This matches the adapter position only while every row is on
     * screen, as it is with the three rows that openPromotions waits for.
     */
    private static DetailPromotionActivity openDetail(PromotionActivity promotions, int row) {
        ((RecyclerView) promotions.findViewById(R.id.rv_voucher)).getChildAt(row).performClick();
        return AppHost.follow(3000);
    }

    private Map<String, String> issuedCodes() {
        // Reaches into the stub server's private backend field and its promotionCodes map, which
        // holds the codes the server has issued under keys such as "1:1". A missing key means no
        // code has been issued yet.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(server, "backend"), "promotionCodes");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the barcode image, which must be CODE_128. */
    private static String readBarcode(ImageView image) throws Exception {
        // The drawable must be a BitmapDrawable, or the cast fails.
        Bitmap barcode = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int w = barcode.getWidth(), h = barcode.getHeight();
        int[] pixels = new int[w * h];
        // Copies the ARGB pixels row by row with stride w, which is the layout RGBLuminanceSource
        // expects.
        barcode.getPixels(pixels, 0, w, 0, 0, w, h);
        // HybridBinarizer turns the luminance into black and white, then MultiFormatReader tries
        // its formats. decode throws if it finds no barcode, which fails the test.
        Result read = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))));
        assertEquals(BarcodeFormat.CODE_128, read.getBarcodeFormat());
        return read.getText();
    }

    @Test
    public void promotionsListAndADetailShowsItsVoucher() throws Exception {
        PromotionActivity promotions = openPromotions();
        RecyclerView list = promotions.findViewById(R.id.rv_voucher);
        // Every promotion is expected to end 90 days from today, written as day/month/four-digit
        // year, so the expected text is computed rather than fixed.
        String end = LocalDate.now().plusDays(90).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        for (int i = 0; i < 3; i++) {
            String[] expected = {"Giảm 10% đơn hàng", "Voucher sinh nhật", "Ưu đãi tại showroom"};
            // AppHost.texts lists the row's texts in order: the title, then the end date.
            assertEquals(Arrays.asList(expected[i], end), AppHost.texts(list.getChildAt(i)));
            // ImageView keeps the id passed to setImageResource in its private mResource field, so
            // reading it shows which drawable the row set. Only the third row, index 2, uses the
            // scan icon.
            int icon = ReflectionHelpers.getField(list.getChildAt(i).findViewById(R.id.iv_promotion), "mResource");
            assertEquals(i == 2 ? R.drawable.ic_scan_code : R.drawable.ic_voucher, icon);
        }

        DetailPromotionActivity detail = openDetail(promotions, 0);
        assertEquals("Giảm 10% đơn hàng", text(detail, R.id.tv_toolbar_title));
        // The shadow records the last loadDataWithBaseURL call, so the description's HTML is
        // compared exactly as it was loaded.
        assertEquals("<p>Áp dụng cho mọi sản phẩm nguyên giá.</p>",
                shadowOf((WebView) detail.findViewById(R.id.webview_voucher)).getLastLoadDataWithBaseURL().data);
        // The voucher block appears only after the code comes back from the server, so the test
        // waits before reading it.
        assertTrue(AppHost.waitFor(() -> detail.findViewById(R.id.rl_voucher).isShown(), 5000));
        // The server keeps the code for the first promotion under "1:1". The code text and the
        // decoded barcode must both equal that same string.
        String code = issuedCodes().get("1:1");
        assertEquals(code, text(detail, R.id.tv_code));
        assertEquals("GIẢM 10% CHO MỘT HÓA ĐƠN", text(detail, R.id.tv_voucher_title));
        assertEquals(code, readBarcode(detail.findViewById(R.id.iv_barcode)));

        // Pressing back on the list screen finishes it.
        promotions.findViewById(R.id.iv_back).performClick();
        assertTrue(promotions.isFinishing());
    }

    @Test
    public void typeThreeSendsTheScannedBranchCode() throws Exception {
        // Row 2 is the third promotion, the one with the scan icon.
        DetailPromotionActivity detail = openDetail(openPromotions(), 2);
        // Gives the detail screen time to settle before checking that, with no code issued yet,
        // the scan button is offered.
        AppHost.run(300);
        assertTrue(detail.findViewById(R.id.btn_scan_qrcode).isShown());
        assertNull(issuedCodes().get("1:3"));

        // Leaving the scanner without a result must leave the screen unchanged, with the scan
        // button still offered.
        scan(detail, null);
        assertTrue(detail.findViewById(R.id.btn_scan_qrcode).isShown());

        // An unknown branch code brings up an error dialog, and no voucher is shown or issued.
        scan(detail, "XX99");
        assertTrue(AppHost.waitFor(() -> AppHost.dialogTexts().contains("Mã cửa hàng không hợp lệ"), 5000));
        assertEquals(View.GONE, detail.findViewById(R.id.rl_voucher).getVisibility());
        assertNull(issuedCodes().get("1:3"));

        // A known branch code makes the server issue a code under "1:3". The voucher then replaces
        // the scan button, and its barcode carries the same code.
        scan(detail, "HN01");
        assertTrue(AppHost.waitFor(() -> detail.findViewById(R.id.rl_voucher).isShown(), 5000));
        String code = issuedCodes().get("1:3");
        assertEquals(code, text(detail, R.id.tv_code));
        assertEquals(code, readBarcode(detail.findViewById(R.id.iv_barcode)));
        assertEquals(View.GONE, detail.findViewById(R.id.btn_scan_qrcode).getVisibility());
    }

    /**
     * Taps the scan button and, in the scanner the app opens, holds a QR code of the text up to the
     * back camera (null: goes back instead); the scanner's result returns to the detail screen.
     */
    private static void scan(DetailPromotionActivity detail, String text) throws Exception {
        // Registers one back-facing camera at index 0, rotated 90 degrees, and grants the camera
        // permission so the scanner can open it. This runs on every scan because each tap starts a
        // fresh scanner.
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AppHost.run(300);
        detail.findViewById(R.id.btn_scan_qrcode).performClick();
        // nextStarted returns the intent the tap started. The scanner is built from that same
        // intent so its result can later be delivered as the answer to it.
        Intent started = AppHost.nextStarted();
        assertEquals(BarcodeCaptureActivity.class.getName(), started.getComponent().getClassName());
        BarcodeCaptureActivity scanner = Robolectric.buildActivity(BarcodeCaptureActivity.class, started).setup().get();
        if (text == null) {
            scanner.findViewById(R.id.iv_back).performClick();
        } else {
            BarcodeView view = ((DecoratedBarcodeView) scanner.findViewById(R.id.zxing_barcode_scanner)).getBarcodeView();
            // The scanner sets a preview size once the camera is open, so the test waits for it
            // before handing over the surface.
            assertTrue(AppHost.waitFor(() -> view.getPreviewSize() != null, 5000));
            TextureView texture = find(view);
            SurfaceTexture surface = new SurfaceTexture(0);
            // The texture view gets a SurfaceTexture, and its listener is called by hand, as the
            // surface appearing on a device would call it, so the preview can start.
            texture.setSurfaceTexture(surface);
            texture.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, texture.getWidth(), texture.getHeight());
            // getCameraManager is called reflectively on the camera instance to reach the Camera
            // object the scanner opened.
            CameraManager manager = ReflectionHelpers.callInstanceMethod(view.getCameraInstance(), "getCameraManager");
            Camera camera = manager.getCamera();
            // Frames can be injected only after the scanner has set a preview callback on the
            // shadow camera.
            assertTrue(AppHost.waitFor(() -> ReflectionHelpers.getField(shadowOf(camera), "previewCallback") != null, 5000));
            Camera.Size size = camera.getParameters().getPreviewSize();
            // The frame is in NV21 format: w*h luminance bytes followed by w*h/2 interleaved
            // chroma bytes. For a 640x480 preview the buffer is 460800 bytes and side is 240.
            int w = size.width, h = size.height, side = Math.min(w, h) / 2;
            byte[] nv21 = new byte[w * h * 3 / 2];
            // Chroma 128 carries no color, and luminance 255 makes the whole frame white.
            Arrays.fill(nv21, (byte) 128);
            Arrays.fill(nv21, 0, w * h, (byte) 255);
            BitMatrix qr = new MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
            for (int y = 0; y < side; y++) {
                // Each dark module of the QR code is written as luminance 0, centered in the
                // frame. For 640x480 with side 240, the code starts at column 200, row 120.
                for (int x = 0; x < side; x++) if (qr.get(x, y)) nv21[((h - side) / 2 + y) * w + (w - side) / 2 + x] = 0;
            }
            // Delivers the frame to the scanner's callback as if the camera had produced it.
            shadowOf(camera).invokePreviewCallback(nv21);
        }
        // The scanner finishes after a decode or after back. Its result code and data are then
        // taken from its shadow and passed to the detail screen as the result of the started
        // intent.
        assertTrue(AppHost.waitFor(scanner::isFinishing, 5000));
        shadowOf(detail).receiveResult(started, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    /**
     * Depth-first search for the first TextureView, returning null when the tree holds none. The
     * loop condition stops at once for views that are not groups.
     */
    private static TextureView find(View view) {
        if (view instanceof TextureView) return (TextureView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextureView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
