/*
 * Runs a camera barcode scanner and returns the first non-null decoded text to the caller as an
 * activity result. onCreate attaches a CaptureManager to the DecoratedBarcodeView, and the
 * lifecycle overrides forward resume, pause, destroy and state saving to it so the camera follows
 * the activity. A continuous decode callback puts the text under EXTRA_DATA_QRCODE with RESULT_OK
 * and finishes. Back reports RESULT_CANCELED, while the exit text jumps to MainActivity instead.
 */
package com.obreto.format.main.notification.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.obreto.format.R;
import com.obreto.format.core.view.BaseTextView;
import com.obreto.format.main.home.view.MainActivity;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.util.List;

public class BarcodeCaptureActivity extends AppCompatActivity {
    /**
     * Created in onCreate; every lifecycle override below dereferences it, so it must be set
     * before any of them run.
     */
    private CaptureManager capture;
    /**
     * Key under which the decoded text travels in the result Intent; callers read the result with
     * the same key.
     */
    public static final String EXTRA_DATA_QRCODE = "EXTRA_DATA_QRCODE";

    private DecoratedBarcodeView mDecoratedBarcodeView;
    private ImageView mIvBack;
    private BaseTextView mTvExit;

    /**
     * Carries no extras; the result only reaches a caller that starts this activity for a result.
     */
    public static Intent getStartIntent(Context context) {
        return new Intent(context, BarcodeCaptureActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barcode_capture);


        mDecoratedBarcodeView = findViewById(R.id.zxing_barcode_scanner);
        mIvBack = findViewById(R.id.iv_back);
        mTvExit = findViewById(R.id.tv_exit);

        // Ties the camera to this activity's lifecycle and reads scan options from the launch
        // intent and the saved state.
        capture = new CaptureManager(this, mDecoratedBarcodeView);
        capture.initializeFromIntent(getIntent(), savedInstanceState);
        capture.decode();

        mDecoratedBarcodeView.setStatusText("");
        // Each decoded frame reaches barCodeCallBack, which ends the activity on the first one
        // that has text.
        mDecoratedBarcodeView.decodeContinuous(barCodeCallBack);

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mTvExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BarcodeCaptureActivity.this, MainActivity.class);
                // If MainActivity is already in the task, the activities above it are closed, this
                // one included, and no result is set for the caller.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }

    private BarcodeCallback barCodeCallBack = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {
            // Only non-null text counts; finish() then delivers the Intent with the text to the
            // caller.
            if (result.getText() != null) {
                Intent intent = new Intent();
                intent.putExtra(EXTRA_DATA_QRCODE, result.getText());
                setResult(RESULT_OK, intent);
                finish();

            }
        }

        // Candidate points are not drawn or used.
        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {

        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        capture.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        capture.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        capture.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        capture.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // The cancel result lets the caller tell a backed-out scan from a decoded one; the
        // transition call after finish() sets the closing animation.
        setResult(RESULT_CANCELED);
        finish();
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }
}
