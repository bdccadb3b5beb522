/*
 * Shows a product name and an HTML summary in a WebView, then grows the WebView's container to fit
 * the rendered content. The name and summary come in as intent extras from getStartIntent and are
 * read in initData; onCreateFinish then fills the name and starts loading the summary. Once the
 * page finishes, injected script measures the document height and calls back into
 * WebAppInterface.resize, which sets the container height. The back icon and back press leave with
 * a slide animation, and the bag icon only shows a coming-soon alert.
 */
package com.obreto.format.main.detailproduct.view;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradevex.base.component.BaseActivity;
import com.bradevex.base.util.CommonUtils;
import com.bradevex.base.util.GUIUtilAndroid;
import com.obreto.format.R;
import com.obreto.format.core.util.CustomAlertDialogUtility;
import com.obreto.format.core.view.BaseTextView;

public class DetailInfoProductActivity extends BaseActivity {

    /*CONSTANT*/
    private static final String KEY_DETAIL_PRODUCT_NAME = "KEY_DETAIL_PRODUCT_NAME";
    private static final String KEY_DETAIL_PRODUCT_SUMMARY = "KEY_DETAIL_PRODUCT_SUMMARY";


    /*COMPONENT UI*/
    @BindView(R.id.tv_name_product)
    BaseTextView mTvName;
    @BindView(R.id.html_summary_product)
    WebView mWebViewSummary;
    @BindView(R.id.rl_webview_container)
    RelativeLayout mWebViewContainer;

    /*FIELD*/
    private int webViewHeight = 0, heightCollapseView;
    private String nameProduct;
    private String summary;

    /**
     * Both strings go into one Bundle under private keys, so initData is the only reader that
     * knows them.
     */
    public static Intent getStartIntent(Context context, String nameProduct, String summary) {
        Intent intent = new Intent(context, DetailInfoProductActivity.class);
        Bundle args = new Bundle();
        args.putString(KEY_DETAIL_PRODUCT_NAME, nameProduct);
        args.putString(KEY_DETAIL_PRODUCT_SUMMARY, summary);
        intent.putExtras(args);
        return intent;
    }

    /**
     * Empty on purpose here, and getToolbarId returns 0 to match.
     */
    @Override
    protected void initToolbar() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        // Computed after binding so it is ready before any resize callback can use it.
        heightCollapseView = GUIUtilAndroid.getPixcelFromDip(this, 16.0F);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle args = getIntent().getExtras();
        // Without extras both fields stay null and setupViewInfo shows neither name nor summary.
        if (args != null) {
            nameProduct = args.getString(KEY_DETAIL_PRODUCT_NAME);
            summary = args.getString(KEY_DETAIL_PRODUCT_SUMMARY);
        }
    }

    @Override
    protected void onCreateFinish(Bundle savedInstanceState) {
        setupViewInfo();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The slide animation is applied after the finish started by super, for both the back key
        // and the back icon.
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @OnClick(R.id.iv_back)
    protected void onClickBack() {
        onBackPressed();
    }

    private void setupViewInfo() {
        if (!CommonUtils.isNullOrEmpty(nameProduct)) {
            mTvName.setText(nameProduct);
        }
        // The WebView is only configured and loaded when there is summary text, so an empty
        // summary never triggers a resize.
        if (!CommonUtils.isNullOrEmpty(summary)) {
            loadWebView(summary);
        }
    }

    @OnClick(R.id.tool_bar_bag)
    protected void onClickBag(){
        CustomAlertDialogUtility.showErrorCustomAlertDialog(
                getFragmentManager(),getResources().getString(R.string.alert_coming_soon));
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadWebView(String summary) {

        // The interface is registered before the load, so the script run in onPageFinished can
        // find AndroidFunction.
        mWebViewSummary.getSettings().setJavaScriptEnabled(true);
        mWebViewSummary.addJavascriptInterface(new WebAppInterface(), "AndroidFunction");
        mWebViewSummary.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Takes the largest of six body and document height measures, then reports it
                // through the registered AndroidFunction name; changing either name breaks the
                // callback.
                String JS = "var D = document;" +
                        "var height = Math.max(\n" +
                        "        D.body.scrollHeight, D.documentElement.scrollHeight,\n" +
                        "        D.body.offsetHeight, D.documentElement.offsetHeight,\n" +
                        "        D.body.clientHeight, D.documentElement.clientHeight\n" +
                        "    ); AndroidFunction.resize(height)";
                mWebViewSummary.evaluateJavascript(JS, null);
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link opens outside through ACTION_VIEW. Returning true keeps the WebView
                // on the summary, also when no installed app opens the link.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    // no installed app opens this link
                }
                return true;
            }
        });
        // A null base URL loads the summary as HTML text with no origin of its own, decoded as
        // UTF-8.
        mWebViewSummary.loadDataWithBaseURL(null, summary, "text/html", "utf-8", null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_detail_info_product;
    }

    @Override
    public int getToolbarId() {
        return 0;
    }

    /**
     * Inner class, so resize reaches the activity's fields and runOnUiThread directly.
     */
    class WebAppInterface {
        @JavascriptInterface
        public void resize(float height) {
            // The reported height gets 16 added before conversion, e.g. 300 becomes 316, and then
            // heightCollapseView is added on top. The script calls in on the WebView's own thread,
            // so the view is resized on the main thread.
            runOnUiThread(() -> {
                webViewHeight = GUIUtilAndroid.getPixcelFromDip(DetailInfoProductActivity.this, height + 16);
                GUIUtilAndroid.setHeight(DetailInfoProductActivity.this, mWebViewContainer, (webViewHeight + heightCollapseView));
            });
        }
    }
}
