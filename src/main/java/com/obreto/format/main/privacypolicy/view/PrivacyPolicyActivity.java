/*
 * Shows a support or policy page fetched from the server in a WebView. getStartIntent packs the
 * support id into the intent extras, initData reads it back into supportId, and onCreateFinish
 * calls loadData. loadData asks Repository for the page and hands a non-null result to
 * loadWebViewContent. That method sets the uppercased name as the screen title and renders the
 * HTML body, sending every link tap to an outside app.
 */
package com.obreto.format.main.privacypolicy.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradevex.base.component.BaseActivity;
import com.bradevex.base.services.api.ApiCallBack;
import com.bradevex.base.services.api.ApiResponse;
import com.bradevex.base.util.CommonUtils;
import com.obreto.format.R;
import com.obreto.format.core.api.Repository;
import com.obreto.format.core.api.model.GetPrivacyPolicy;
import com.obreto.format.core.view.BaseTextView;

public class PrivacyPolicyActivity extends BaseActivity {
    private static final String KEY_SUPPORT_ID = "KEY_SUPPORT_ID";
    @BindView(R.id.wb_content) WebView mWebViewContent;
    @BindView(R.id.tv_toolbar_title) BaseTextView mTvToolbarTitle;

    private int supportId;

    /**
     * putInt unboxes the id, so a null id throws NullPointerException here.
     */
    public static Intent getStartIntent(Context context, Integer id) {
        Intent intent = new Intent(context, PrivacyPolicyActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_SUPPORT_ID, id);
        intent.putExtras(bundle);
        return intent;
    }

    @Override public int getLayoutId() {
        return R.layout.activity_privacy_policy;
    }

    @Override protected void initView(Bundle savedInstanceState) {
        ButterKnife.bind(this);
    }

    /**
     * With no extras, supportId keeps its default of 0, and that is the id loadData sends.
     */
    @Override protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            supportId = bundle.getInt(KEY_SUPPORT_ID);
        }
    }

    @OnClick(R.id.iv_back) protected void onClickBack() {
        // The transition is set right after onBackPressed so it replaces the animation of this
        // screen's exit.
        onBackPressed();
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @Override public int getToolbarId() {
        return 0;
    }

    @Override protected void initToolbar() {

    }

    @Override protected void onCreateFinish(Bundle savedInstanceState) {
        loadData();
    }

    private void loadData() {
        showLoading();
        Repository repository = new Repository();
        // The loading indicator is hidden first in every outcome. A successful response whose body
        // or inner data is null leaves the page blank and shows no message.
        repository.getPrivacyPolicy(supportId, new ApiCallBack<GetPrivacyPolicy>() {
            @Override public void onComplete(ApiResponse<GetPrivacyPolicy> result) {
                hideLoading();
                if (result.isSuccess()) {
                    GetPrivacyPolicy data = result.getData();
                    if (data != null && data.getData() != null) {
                        loadWebViewContent(data.getData());
                    }
                } else {
                    showErrorMessage(result.getMessage());
                }
            }
        });
    }

    private void loadWebViewContent(GetPrivacyPolicy.Data data) {
        // Each part is applied only when non-empty. toUpperCase uses the default locale, and an
        // empty content string leaves the WebView untouched.
        if (!CommonUtils.isNullOrEmpty(data.getSupportName())) {
            mTvToolbarTitle.setText(data.getSupportName().toUpperCase());
        }
        if (!CommonUtils.isNullOrEmpty(data.getSupportContent())) {
            WebSettings webSettings = mWebViewContent.getSettings();
            // JavaScript and the client are set up before the HTML is loaded, so scripts in the
            // content run and link taps reach the override below.
            webSettings.setJavaScriptEnabled(true);
            mWebViewContent.setWebViewClient(new WebViewClient() {
                @Override public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }

                // Returning true keeps the WebView on this page. The URL goes to whatever app
                // handles ACTION_VIEW, and the tap is dropped silently when none does.
                @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // no installed app opens this link
                    }
                    return true;
                }
            });
            // With a null base URL, relative links in the HTML resolve against about:blank.
            mWebViewContent.loadDataWithBaseURL(null, data.getSupportContent(), "text/html", "utf-8", null);
        }
    }
}
