/*
 * Shows one promotion received as a Serializable intent extra: its name as the title, its HTML
 * content in a WebView, and a voucher code with a CODE_128 barcode fetched from the server.
 * initData must fill mPromotion before onCreateFinish reads it, and ButterKnife binds the views in
 * initView before any of them is used. For promotion type 3, the user first scans a code with
 * BarcodeCaptureActivity; the result comes back through onActivityResult and is sent with the code
 * request. Other types request the code straight away with a null code.
 */
package com.obreto.format.main.promotion.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradevex.base.component.BaseActivity;
import com.bradevex.base.services.api.ApiCallBack;
import com.bradevex.base.services.api.ApiResponse;
import com.bradevex.base.util.CommonUtils;
import com.bradevex.base.util.GUIUtilAndroid;
import com.obreto.format.R;
import com.obreto.format.core.api.Repository;
import com.obreto.format.core.localstorage.PreferenceManager;
import com.obreto.format.core.view.BaseTextView;
import com.obreto.format.main.home.view.MainActivity;
import com.obreto.format.main.notification.view.BarcodeCaptureActivity;
import com.obreto.format.main.promotion.model.GetPromotionCodeResponse;
import com.obreto.format.main.promotion.model.Promotion;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;

public class DetailPromotionActivity extends BaseActivity {

    private static final String KEY_PROMOTION = "KEY_PROMOTION";

    @BindView(R.id.iv_barcode)
    ImageView mIvBarcode;
    @BindView(R.id.webview_voucher)
    WebView mWebView;
    @BindView(R.id.tv_voucher_title)
    BaseTextView mTvVoucherTitle;
    @BindView(R.id.rl_voucher)
    RelativeLayout mRlVoucher;
    @BindView(R.id.tv_code)
    BaseTextView mTvCode;
    @BindView(R.id.btn_scan_qrcode)
    RelativeLayout mBtnScan;
    @BindView(R.id.tv_toolbar_title)
    BaseTextView mTvToolbarTitle;
    @BindView(R.id.scroll_content)
    NestedScrollView mScrollViewContent;
    @BindView(R.id.tv_null)
    BaseTextView mTvNull;
    private Promotion mPromotion;
    /**
     * One request code is used both when starting the scanner and when matching its result in
     * onActivityResult.
     */
    public static final int REQUEST_CODE_FROM_DETAIL_PROMOTION = 0x1234;
    private int rlBarCodeHeight;

    /**
     * The promotion travels in a Bundle as a Serializable extra under KEY_PROMOTION, and initData
     * reads it back with the same key.
     */
    public static Intent getStartIntent(Context context, Promotion promotion){
        Intent intent = new Intent(context,DetailPromotionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_PROMOTION,promotion);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_detail_promotion;
    }

    @Override
    public int getToolbarId() {
        // No toolbar id is returned and initToolbar does nothing; the title goes into
        // tv_toolbar_title in setupViewPromotion instead.
        return 0;
    }

    @Override
    protected void initToolbar() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            // With no extras, mPromotion stays null and onCreateFinish shows an error instead of
            // building the view.
            mPromotion = (Promotion) bundle.getSerializable(KEY_PROMOTION);
        }
    }

    @Override
    protected void onCreateFinish(Bundle savedInstanceState) {
        if (mPromotion != null){
            setupViewPromotion();
        }
        else {
            showErrorMessage("Có lỗi dữ liệu xảy ra !");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The transition is set after super.onBackPressed, so it applies to the finish that call
        // starts.
        overridePendingTransition(R.anim.left_to_right,R.anim.right_to_left);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the scanner's request code with RESULT_OK is handled. A cancelled scan changes
        // nothing and the scan button stays visible.
        if (requestCode == REQUEST_CODE_FROM_DETAIL_PROMOTION){
            if (resultCode == RESULT_OK){
                String codePromotion = data.getStringExtra(BarcodeCaptureActivity.EXTRA_DATA_QRCODE);
                getCodePromotion(mPromotion.getId(),codePromotion,PreferenceManager.getInstances().getUserId());
            }
        }
    }

    @OnClick(R.id.btn_back)
    protected void onClickBack(){
        onBackPressed();
    }
    @OnClick(R.id.btn_cancel)
    protected void onClickCancel(){
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP finishes the activities above an existing MainActivity in the task, so the
        // user lands back on it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @OnClick(R.id.btn_scan_qrcode)
    protected void onClickScanQrcode(){
        startActivityForResult(BarcodeCaptureActivity.getStartIntent(this),REQUEST_CODE_FROM_DETAIL_PROMOTION);
        overridePendingTransition(R.anim.enter,R.anim.exit);
    }

    private void setupViewPromotion() {
        if (!CommonUtils.isNullOrEmpty(mPromotion.getPromotionName())){
            mTvToolbarTitle.setText(mPromotion.getPromotionName());
        }
        if (!CommonUtils.isNullOrEmpty(mPromotion.getPromotionContent())){
            mWebView.setVisibility(View.VISIBLE);
            // JavaScript is turned on for the promotion's HTML content.
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Every link the page tries to open is handed to an external ACTION_VIEW
                    // intent. Returning true keeps the WebView itself from navigating, also when
                    // no installed app opens the link.
                    try {
                        DetailPromotionActivity.this.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        // no installed app opens this link
                    }
                    return true;
                }
            });
            // The content is loaded as an HTML string with a null base URL and UTF-8 encoding.
            mWebView.loadDataWithBaseURL(null, mPromotion.getPromotionContent(), "text/html", "utf-8", null);
        }else{
            mWebView.setVisibility(View.GONE);
        }


        // Type 3 only reveals the scan button; the code request waits for a scan result.
        if (mPromotion.getPromotionType() == 3){
            mBtnScan.setVisibility(View.VISIBLE);
        }else {
            getCodePromotion(mPromotion.getId(),null,PreferenceManager.getInstances().getUserId());
        }

    }

    /**
     * The voucher area is shown and the scan button hidden as soon as the server reports success,
     * before the data is checked. So if that data is null, the error message appears with the
     * voucher area already visible.
     */
    private void getCodePromotion(int id,String code,String userId) {
        showLoading();
        new Repository().getCodePromotion(id, code, userId, new ApiCallBack() {
            @Override
            public void onComplete(ApiResponse response) {
                hideLoading();
                if (response.isSuccess()){
                    mRlVoucher.setVisibility(View.VISIBLE);
                    mBtnScan.setVisibility(View.GONE);
                    GetPromotionCodeResponse promotionCodeResponse = (GetPromotionCodeResponse) response.getData();
                    if (promotionCodeResponse != null && promotionCodeResponse.getData() != null){
                        if (!CommonUtils.isNullOrEmpty(promotionCodeResponse.getData().getPromotionDesc())){
                            mTvVoucherTitle.setText(promotionCodeResponse.getData().getPromotionDesc().toUpperCase());
                        }
                        if (!CommonUtils.isNullOrEmpty(promotionCodeResponse.getData().getPromotionCode())){
                            mTvCode.setText(promotionCodeResponse.getData().getPromotionCode());
                            MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
                            try {
                                // The barcode width is four times the screen width and its height
                                // a quarter of that. A 1080-pixel screen gives 4320×1080.
                                int barcodeWidth = GUIUtilAndroid.getScreenSize(DetailPromotionActivity.this).x * 4;
                                BitMatrix bitMatrix = multiFormatWriter.encode(promotionCodeResponse.getData().getPromotionCode(), BarcodeFormat.CODE_128, barcodeWidth, barcodeWidth/4);
                                BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
                                Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);
                                mIvBarcode.setImageBitmap(bitmap);
                            }catch (WriterException e){
                                // On a WriterException the code text is still shown, but no
                                // barcode image is set.
                                e.printStackTrace();
                            }
                        }
                    }else {
                        showErrorMessage(response.getMessage());
                    }
                }else {
                    showErrorMessage(response.getMessage());
                }
            }
        });


    }
}
