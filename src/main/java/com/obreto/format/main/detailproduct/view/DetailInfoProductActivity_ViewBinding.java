/*
 * Connects DetailInfoProductActivity to its layout: it looks up the name text view, the summary
 * WebView and its container and stores them in the activity's fields, then routes clicks on the
 * back icon and the bag icon to onClickBack and onClickBag. Each lookup is required and reports
 * the field or method it serves when the view is missing. unbind reverses all of this once and
 * clears the stored views.
 */
package com.obreto.format.main.detailproduct.view;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obreto.format.R;
import com.obreto.format.core.view.BaseTextView;

public class DetailInfoProductActivity_ViewBinding implements Unbinder {
  private DetailInfoProductActivity target;

  /**
   * Kept only so unbind can remove this click listener later; view2131362508 serves the same role
   * for the bag icon.
   */
  private View view2131362507;

  private View view2131362508;

  public DetailInfoProductActivity_ViewBinding(DetailInfoProductActivity target) {
    // Searches the whole window's decor view for the bound views.
    this(target, target.getWindow().getDecorView());
  }

  public DetailInfoProductActivity_ViewBinding(final DetailInfoProductActivity target, View source) {
    this.target = target;

    View view;
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name_product, "field 'mTvName'", BaseTextView.class);
    target.mWebViewSummary = Utils.findRequiredViewAsType(source, R.id.html_summary_product, "field 'mWebViewSummary'", WebView.class);
    target.mWebViewContainer = Utils.findRequiredViewAsType(source, R.id.rl_webview_container, "field 'mWebViewContainer'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClickBack'");
    view2131362507 = view;
    // Butter Knife's debouncing listener drops a second click that arrives in the same frame, so a
    // double tap calls onClickBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tool_bar_bag, "method 'onClickBag'");
    view2131362508 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBag();
      }
    });
  }

  @Override
  public void unbind() {
    DetailInfoProductActivity target = this.target;
    // A second unbind throws rather than silently passing, because target is cleared on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvName = null;
    target.mWebViewSummary = null;
    target.mWebViewContainer = null;

    view2131362507.setOnClickListener(null);
    view2131362507 = null;
    view2131362508.setOnClickListener(null);
    view2131362508 = null;
  }
}
