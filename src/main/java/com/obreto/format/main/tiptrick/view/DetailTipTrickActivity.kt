/*
 * Shows one tip-and-trick entry whose id comes in through the intent built by getStartIntent and
 * is read in initData. onCreateFinish requests it with Repository.getPrivacyPolicy(id) while a
 * loading indicator shows. A returned entry fills the title and loads its HTML content into a
 * script-enabled WebView; otherwise tv_null shows the result message or a fallback string. When
 * the page finishes, injected script measures the document height and calls
 * WebAppInterface.resize, which sets the height of the rl_summary container. Links tapped in the
 * page go to other apps instead of loading in the WebView.
 */
package com.obreto.format.main.tiptrick.view

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageView

import com.bradevex.base.component.BaseActivity
import com.bradevex.base.util.CommonUtils
import com.bradevex.base.util.GUIUtilAndroid
import com.obreto.format.R
import com.obreto.format.core.api.Repository
import com.obreto.format.core.api.model.GetPrivacyPolicy
import com.obreto.format.core.view.BaseTextView
import com.obreto.format.main.home.view.MainActivity

class DetailTipTrickActivity : BaseActivity() {

    /**
     * Stays 0 when the launch intent has no TIP_TRICK_ID extra, and is then sent to
     * getPrivacyPolicy as is.
     */
    var id = 0
    /**
     * Last pixel height computed in resize from the height the page script reported.
     */
    var webViewHeight = 0

    /**
     * Extra space added under the web content each time rl_summary is resized.
     */
    var heightCollapseView = 0

    override fun initToolbar() {

        findViewById<AppCompatImageView>(R.id.tool_bar_back).setOnClickListener {
            onBackPressed()
        }

        findViewById<BaseTextView>(R.id.tv_toolbar_cancel).setOnClickListener {
            val intent = MainActivity.getStartIntent(this)
            startActivity(intent)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {

        heightCollapseView = GUIUtilAndroid.getPixcelFromDip(this, 16f)
    }

    override fun initData(savedInstanceState: Bundle?) {

        id = intent.getIntExtra(TIP_TRICK_ID, 0)

    }

    override fun onCreateFinish(savedInstanceState: Bundle?) {
        // The callback hides this indicator before looking at the result, so neither branch leaves
        // it showing.
        showLoading()

        val repository = Repository()

        repository.getPrivacyPolicy(id) { result ->

            hideLoading()

            // A safe cast: null data or data of another type becomes null and falls to the message
            // branch.
            val privacyPolicy = result.data as? GetPrivacyPolicy

            if (privacyPolicy != null && privacyPolicy.data != null) {

                val getPrivacyPolicyData = privacyPolicy.data

                // A null or empty name leaves whatever title the layout already shows.
                if (!CommonUtils.isNullOrEmpty(getPrivacyPolicyData.supportName)) {
                    findViewById<BaseTextView>(R.id.tv_title_tip_trick).setText(getPrivacyPolicyData.supportName)
                }

                // Without content the WebView is never loaded, so resize never runs and rl_summary
                // keeps its layout height.
                if (!CommonUtils.isNullOrEmpty(getPrivacyPolicyData.supportContent)) {

                    loadWebViewDetailTipTrick(getPrivacyPolicyData.supportContent)
                }

            } else {

                // The server message wins; the string resource is used only when the message is
                // null or empty.
                if (!TextUtils.isEmpty(result.message)) {
                    findViewById<BaseTextView>(R.id.tv_null).setText(result.message)
                } else {
                    findViewById<BaseTextView>(R.id.tv_null).setText(getString(R.string.text_no_data))
                }

            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Called after super so this animation pair applies to the transition that super starts.
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left)
    }


    @SuppressLint("SetJavaScriptEnabled")
    private fun loadWebViewDetailTipTrick(content: String) {

        // Script is needed both for the height probe in onPageFinished and for page calls to
        // AndroidFunction.
        findViewById<WebView>(R.id.html_summary_tip_trick).settings.javaScriptEnabled = true
        // Registers the name that the injected height script calls resize on.
        findViewById<WebView>(R.id.html_summary_tip_trick).addJavascriptInterface(WebAppInterface(),
            "AndroidFunction")
        findViewById<WebView>(R.id.html_summary_tip_trick).webViewClient = object : WebViewClient(){
            override fun onPageFinished(view: WebView, url: String) {

                // Measure the rendered page height and report it back through the JS interface
                findViewById<WebView>(R.id.html_summary_tip_trick).evaluateJavascript(
                    "var D = document;" +
                            "var height = Math.max(\n" +
                            "                    D.body.scrollHeight, D.documentElement.scrollHeight,\n" +
                            "                    D.body.offsetHeight, D.documentElement.offsetHeight,\n" +
                            "                    D.body.clientHeight, D.documentElement.clientHeight); \n" +
                            "                    AndroidFunction.resize(height)", null)
                super.onPageFinished(view, url)
            }

            // Every link is handed to an external app; returning true keeps the WebView from
            // loading it itself, also when no installed app opens the link.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Any scheme, web or not, becomes an ACTION_VIEW intent for whichever app handles
                // it.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    // no installed app opens this link
                }
                return true
            }
        }
        // With null base and history URLs the string is rendered directly as UTF-8 HTML, and the
        // end of this load triggers onPageFinished above.
        findViewById<WebView>(R.id.html_summary_tip_trick).loadDataWithBaseURL(null,
            content,
            "text/html",
            "utf-8",
            null)

    }

    /**
     * Reached only from page script via "AndroidFunction". A page height of 500 is converted as
     * 516, and heightCollapseView is then added. The script calls in on the WebView's own thread,
     * so the view is resized on the main thread.
     */
    inner class WebAppInterface {
        /**
         * Without this annotation the method would not be visible to page script through
         * addJavascriptInterface.
         */
        @JavascriptInterface
        fun resize(height: Float) {
            runOnUiThread {
                webViewHeight = GUIUtilAndroid.getPixcelFromDip(this@DetailTipTrickActivity,
                    height + 16f)
                // The container, not the WebView itself, gets the converted page height plus
                // heightCollapseView.
                GUIUtilAndroid.setHeight(this@DetailTipTrickActivity,
                    findViewById<RelativeLayout>(R.id.rl_summary),
                    webViewHeight + heightCollapseView)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_detail_tip_trick
    }

    override fun getToolbarId(): Int {
        return 0
    }

    companion object {

        /**
         * Private, so getStartIntent is the only shown way to set the id that initData reads.
         */
        private const val TIP_TRICK_ID = "TIP_TRICK_ID"

        fun getStartIntent(context: Context, mId: Int): Intent {

            val intent = Intent(context, DetailTipTrickActivity::class.java)
            intent.putExtra(TIP_TRICK_ID, mId)
            return intent
        }
    }
}
