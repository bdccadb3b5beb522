/*
 * Shows one shopping invoice as a web page inside a WebView. Callers launch it through
 * getStartIntent, which stores the invoice number and cid as extras. initData copies them into
 * fields, and onCreateFinish relies on those fields to build the invoice URL, with a key computed
 * from cid, and load it. The toolbar offers back navigation with a slide animation, plus a cancel
 * button that returns to MainActivity.
 */
package com.obreto.format.main.historyshopping.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.widget.AppCompatImageView

import com.bradevex.base.component.BaseActivity
import com.obreto.format.R
import com.obreto.format.core.api.RetrofitManager
import com.obreto.format.core.util.TextUtility
import com.obreto.format.core.view.BaseTextView
import com.obreto.format.main.home.view.MainActivity

class DetailHistoryShoppingActivity : BaseActivity() {

    var cid: String = ""
    var invoiceNo: String = ""

    override fun initToolbar() {
        findViewById<AppCompatImageView>(R.id.tool_bar_back).setOnClickListener { onBackPressed() }
        findViewById<BaseTextView>(R.id.tv_toolbar_cancel).setOnClickListener {
            val intent = Intent(this@DetailHistoryShoppingActivity, MainActivity::class.java)
            // If MainActivity is already in the task, CLEAR_TOP finishes every activity above it,
            // including this one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // A missing extra yields null, and toString() then turns it into the literal text "null",
        // which goes into the URL.
        cid = intent.getStringExtra(CID).toString()
        invoiceNo = intent.getStringExtra(INVOICE_NO).toString()
    }

    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun onCreateFinish(savedInstanceState: Bundle?) {
        // The key sent with the request comes from cid alone, so invoiceNo has no effect on it.
        val key = TextUtility.getMd5(cid)

        val link = "${RetrofitManager.BASE_URL_CMT}Services/PrintInvoice.html?cid=$cid&inv=$invoiceNo&key=$key"

        findViewById<WebView>(R.id.wb_detail_order).settings.javaScriptEnabled= true
        findViewById<WebView>(R.id.wb_detail_order).webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
            }

            // Links clicked inside the invoice page open in an external app
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                // Returning true keeps the WebView on the invoice instead of navigating to the
                // clicked link.
                return true
            }
        }
        findViewById<WebView>(R.id.wb_detail_order).loadUrl(link)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left)
    }

    companion object {
        private const val CID =  "CID"
        private const val INVOICE_NO = "INVOICE_NO"

        fun getStartIntent(context: Context, invoiceNo : String,cid: String) : Intent {
            return Intent(context, DetailHistoryShoppingActivity::class.java).apply {
                putExtra(INVOICE_NO, invoiceNo)
                putExtra(CID,cid)
            }
        }
    }

    override fun getToolbarId(): Int = 0

    override fun getLayoutId(): Int = R.layout.activity_detail_history_shopping
}
