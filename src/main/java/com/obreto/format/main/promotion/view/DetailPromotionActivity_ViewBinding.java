/*
 * Connects DetailPromotionActivity's annotated fields and click handlers to views. The constructor
 * looks up each id under the source view, assigns the views to the activity's fields, and attaches
 * click listeners that call onClickScanQrcode, onClickBack and onClickCancel. unbind undoes all of
 * it: it nulls the fields and removes the listeners. The clickable views are kept in fields so
 * unbind can reach them later.
 */
package com.obreto.format.main.promotion.view;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obreto.format.R;
import com.obreto.format.core.view.BaseTextView;

public class DetailPromotionActivity_ViewBinding implements Unbinder {
  private DetailPromotionActivity target;

  /**
   * The clickable views are held so unbind can detach their listeners.
   */
  private View viewBtnScan;

  private View viewBack;

  private View viewCancel;

  public DetailPromotionActivity_ViewBinding(DetailPromotionActivity target) {
    // Searches the window's decor view, so the content view must already be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  public DetailPromotionActivity_ViewBinding(final DetailPromotionActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception naming the field if the id is missing or the
    // view is of another type.
    target.mIvBarcode = Utils.findRequiredViewAsType(source, R.id.iv_barcode, "field 'mIvBarcode'", ImageView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview_voucher, "field 'mWebView'", WebView.class);
    target.mTvVoucherTitle = Utils.findRequiredViewAsType(source, R.id.tv_voucher_title, "field 'mTvVoucherTitle'", BaseTextView.class);
    target.mRlVoucher = Utils.findRequiredViewAsType(source, R.id.rl_voucher, "field 'mRlVoucher'", RelativeLayout.class);
    target.mTvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'mTvCode'", BaseTextView.class);
    // A single view backs both the mBtnScan field and the onClickScanQrcode handler.
    view = Utils.findRequiredView(source, R.id.btn_scan_qrcode, "field 'mBtnScan' and method 'onClickScanQrcode'");
    target.mBtnScan = Utils.castView(view, R.id.btn_scan_qrcode, "field 'mBtnScan'", RelativeLayout.class);
    viewBtnScan = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickScanQrcode();
      }
    });
    target.mTvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mTvToolbarTitle'", BaseTextView.class);
    target.mScrollViewContent = Utils.findRequiredViewAsType(source, R.id.scroll_content, "field 'mScrollViewContent'", NestedScrollView.class);
    target.mTvNull = Utils.findRequiredViewAsType(source, R.id.tv_null, "field 'mTvNull'", BaseTextView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClickCancel'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCancel();
      }
    });
  }

  @Override
  public void unbind() {
    DetailPromotionActivity target = this.target;
    // A second call to unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBarcode = null;
    target.mWebView = null;
    target.mTvVoucherTitle = null;
    target.mRlVoucher = null;
    target.mTvCode = null;
    target.mBtnScan = null;
    target.mTvToolbarTitle = null;
    target.mScrollViewContent = null;
    target.mTvNull = null;

    // The listeners hold the activity through target, so they are removed along with the field
    // references.
    viewBtnScan.setOnClickListener(null);
    viewBtnScan = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
