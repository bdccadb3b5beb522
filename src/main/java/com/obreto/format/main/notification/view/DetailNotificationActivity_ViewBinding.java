/*
 * Binds DetailNotificationActivity's views and its back-icon click by resource id, and releases
 * them again in unbind. The one-argument constructor searches the window's decor view. The
 * two-argument constructor does the lookups and fails if a required view is missing or of the
 * wrong type. unbind clears the target's fields and the listener, and it may run only once.
 */
package com.obreto.format.main.notification.view;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obreto.format.R;

public class DetailNotificationActivity_ViewBinding implements Unbinder {
  private DetailNotificationActivity target;

  /**
   * Kept so that unbind can detach the click listener from the back icon.
   */
  private View view2131362507;

  public DetailNotificationActivity_ViewBinding(DetailNotificationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DetailNotificationActivity_ViewBinding(final DetailNotificationActivity target,
      View source) {
    this.target = target;

    View view;
    target.mTvNullNotification = Utils.findRequiredViewAsType(source, R.id.tv_null_notification, "field 'mTvNullNotification'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mTvTitle'", TextView.class);
    target.mWebViewContent = Utils.findRequiredViewAsType(source, R.id.html_detail_notification, "field 'mWebViewContent'", WebView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClickBack'");
    view2131362507 = view;
    // DebouncingOnClickListener ignores a click that follows another one too quickly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
  }

  @Override
  public void unbind() {
    DetailNotificationActivity target = this.target;
    // A second unbind throws, because the first one nulls the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvNullNotification = null;
    target.mTvTitle = null;
    target.mWebViewContent = null;

    view2131362507.setOnClickListener(null);
    view2131362507 = null;
  }
}
