/*
 * Connects PrivacyPolicyActivity's annotated fields and back-button handler to views in its
 * layout, and undoes that on unbind. The one-argument constructor uses the window's decor view as
 * the root. The two-argument constructor looks up each id, fails if a view is missing or has the
 * wrong type, and wraps onClickBack in a debouncing listener.
 */
package com.obreto.format.main.privacypolicy.view;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obreto.format.R;
import com.obreto.format.core.view.BaseTextView;

public class PrivacyPolicyActivity_ViewBinding implements Unbinder {
  private PrivacyPolicyActivity target;

  /**
   * Holds the back button so unbind can detach its listener.
   */
  private View view7f0a02cb;

  public PrivacyPolicyActivity_ViewBinding(PrivacyPolicyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PrivacyPolicyActivity_ViewBinding(final PrivacyPolicyActivity target, View source) {
    this.target = target;

    View view;
    target.mWebViewContent = Utils.findRequiredViewAsType(source, R.id.wb_content, "field 'mWebViewContent'", WebView.class);
    target.mTvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mTvToolbarTitle'", BaseTextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClickBack'");
    view7f0a02cb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
  }

  @Override
  public void unbind() {
    PrivacyPolicyActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebViewContent = null;
    target.mTvToolbarTitle = null;

    view7f0a02cb.setOnClickListener(null);
    view7f0a02cb = null;
  }
}
