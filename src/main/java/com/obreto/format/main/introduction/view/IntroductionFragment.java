/*
 * A fragment that shows an introduction page in a WebView, or a placeholder text when there is no
 * page address. initView takes both views from the inflated layout, and setupIntroductionView
 * chooses which one to show. initData and onViewCreatedFinish are empty.
 */
package com.obreto.format.main.introduction.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.bradevex.base.component.BaseFragment;
import com.bradevex.base.util.CommonUtils;
import com.obreto.format.R;

public class IntroductionFragment extends BaseFragment  {

    public static String INTRODUCTION_FRAGMENT_TAG = "INTRODUCTION_FRAGMENT_TAG";
    private WebView mWebViewIntroduction;
    private TextView mTvNullIntroduction;


    public static IntroductionFragment newInstance(){

        return new IntroductionFragment();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_introduction;
    }

    @Override
    protected void initView(View view) {

        mTvNullIntroduction        = view.findViewById(R.id.tv_null_introduction);
        mWebViewIntroduction       = view.findViewById(R.id.webview_introduction);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onViewCreatedFinish() {

    }

    /**
     * initView must have run first, since it sets both view fields. A non-empty URL hides the
     * placeholder and loads the page. A null or empty URL shows the placeholder and leaves the
     * WebView as it was.
     */
    private void setupIntroductionView(String introductionUrl){

        if(!CommonUtils.isNullOrEmpty(introductionUrl)){

            this.mTvNullIntroduction.setVisibility(View.GONE);
            this.mWebViewIntroduction.loadUrl(introductionUrl);
            // The client is attached after loadUrl starts, so it governs the links the user
            // follows from the loaded page.
            this.mWebViewIntroduction.setWebViewClient(new WebViewClient(){

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    // Each link opened inside the page is handed to another app through an
                    // ACTION_VIEW intent. Returning true keeps the WebView on its current page.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
            });
        }else {
            this.mTvNullIntroduction.setVisibility(View.VISIBLE);
        }
    }

}
