/*
 * Displays a notification's name and HTML body, taken either from launch extras or from a server
 * request by news id. initView binds the views, and initData reads the extras, the stored device
 * token and the user id. onCreateFinish relies on both having run first: it fills the title and
 * the WebView, then fetches by id when one was given. Both paths go through
 * setupDetailNotificationView, so fetched content replaces what the extras showed, or replaces the
 * empty-state text when there was none.
 */
package com.obreto.format.main.notification.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradevex.base.component.BaseActivity;
import com.bradevex.base.services.api.ApiCallBack;
import com.bradevex.base.services.api.ApiResponse;
import com.bradevex.base.util.CommonUtils;
import com.obreto.format.R;
import com.obreto.format.core.api.Repository;
import com.obreto.format.core.api.model.DetailNotificationResponse;
import com.obreto.format.core.localstorage.PreferenceManager;

/**
 * Shows one notification's HTML body in a WebView, with the name as the toolbar title. Both are
 * read from the extras written by getStartIntent(Context, String, String), or loaded by the id
 * that getStartIntent(Context, int) writes.
 */
public class DetailNotificationActivity extends BaseActivity {

    /**
     * Each getStartIntent overload writes only some of these keys, but initData reads all three,
     * so the absent ones come back null or 0.
     */
    private static final String KEY_NEWS_CONTENT = "KEY_NEWS_CONTENT";
    private static final String KEY_NEWS_NAME = "KEY_NEWS_NAME";
    private static final String KEY_NEWS_ID = "KEY_NEWS_ID";

    @BindView(R.id.tv_null_notification)
    TextView mTvNullNotification;
    @BindView(R.id.tv_toolbar_title)
    TextView mTvTitle;
    @BindView(R.id.html_detail_notification)
    WebView mWebViewContent;

    /**
     * Sent with the detail request; the values are read from PreferenceManager in initData.
     */
    private String mDeviceToken = "";
    private String mUserId = "";
    private String mNewsContent;
    private String mNewsName;
    /**
     * This is 0 when the intent came from the name/content overload, and 0 makes onCreateFinish
     * skip the request, so an id of 0 can never be fetched.
     */
    private int mNewsId;

    public static Intent getStartIntent(Context context, String notiName, String notiContent) {
        Intent intent = new Intent(context, DetailNotificationActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(KEY_NEWS_CONTENT, notiContent);
        bundle.putString(KEY_NEWS_NAME, notiName);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Only the id is stored: the name and content extras read as null until the fetched
     * notification fills the screen.
     */
    public static Intent getStartIntent(Context context, int newsId) {
        Intent intent = new Intent(context, DetailNotificationActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_NEWS_ID, newsId);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Extras are null when the activity starts without any; then all three fields keep their
        // defaults.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mNewsContent = bundle.getString(KEY_NEWS_CONTENT);
            mNewsName = bundle.getString(KEY_NEWS_NAME);
            // getInt yields 0 when KEY_NEWS_ID is missing.
            mNewsId = bundle.getInt(KEY_NEWS_ID);
        }

        mDeviceToken = PreferenceManager.getInstances().getDeviceToken();
        mUserId = PreferenceManager.getInstances().getUserId();
    }

    @Override
    protected void onCreateFinish(Bundle savedInstanceState) {
        // A missing name leaves the title the layout already has.
        if (!TextUtils.isEmpty(mNewsName)) {
            mTvTitle.setText(mNewsName);
        }
        // Runs even with null content, so the empty-state view is set before any fetch completes.
        setupDetailNotificationView(mNewsContent);
        // Opened by news id, the notification itself is loaded from the server.
        if (mNewsId != 0) {
            getDetailNotification();
        }
    }

    /**
     * Left empty; the title goes through the bound mTvTitle instead.
     */
    @Override
    protected void initToolbar() {

    }

    @Override
    public void onBackPressed() {
        // Finishes through the normal back handling, then sets the closing transition; the back
        // icon uses this same path.
        super.onBackPressed();
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @OnClick(R.id.iv_back)
    protected void onClickBack() {
        onBackPressed();
    }

    private void getDetailNotification() {
        // Only a response whose data and notification model are both non-null updates the screen;
        // any other outcome leaves the current view as it is.
        new Repository().getDetailNotification(new ApiCallBack() {
            @Override
            public void onComplete(ApiResponse response) {
                // The cast assumes the repository puts a DetailNotificationResponse in the
                // response data.
                DetailNotificationResponse data = (DetailNotificationResponse) response.getData();
                if (data != null && data.getNotificationModel() != null) {
                    if (!TextUtils.isEmpty(data.getNotificationModel().getNotiName())) {
                        mTvTitle.setText(data.getNotificationModel().getNotiName());
                    }
                    setupDetailNotificationView(data.getNotificationModel().getNotiContent());
                }
            }
        }, mNewsId, mDeviceToken, mUserId);
    }

    private void setupDetailNotificationView(String contentDetail) {

        if (!CommonUtils.isNullOrEmpty(contentDetail)) {
            mTvNullNotification.setVisibility(View.GONE);
            // With null base and history URLs the HTML is rendered as given, as UTF-8 text/html.
            mWebViewContent.loadDataWithBaseURL(null, contentDetail, "text/html", "utf-8", null);
            // A new client is set on every call that has content, so the WebView keeps the most
            // recent one.
            mWebViewContent.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {
                    // Only calls super; no page-finished handling is added.
                    super.onPageFinished(view, url);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Every link the page tries to open is handed to an ACTION_VIEW intent.
                    // Returning true keeps the WebView itself from loading it, also when no
                    // installed app opens the link.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        // no installed app opens this link
                    }
                    return true;
                }
            });
        }else{
            // Shown when the body is null or empty; the WebView keeps whatever it had loaded
            // before.
            mTvNullNotification.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_detail_notification;
    }

    @Override
    public int getToolbarId() {
        return 0;
    }
}
