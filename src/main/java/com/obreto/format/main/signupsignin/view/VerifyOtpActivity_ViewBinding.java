/*
 * Connects VerifyOtpActivity's annotated fields and click handlers to views in its layout, and
 * undoes that on unbind. The one-argument constructor searches the window's decor view. The
 * two-argument constructor fills each field and fails if a required view is missing or has the
 * wrong type. The three clickable views are kept in fields so that unbind can detach their
 * listeners.
 */
package com.obreto.format.main.signupsignin.view;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obreto.format.R;
import com.obreto.format.core.view.BaseEditText;
import com.obreto.format.core.view.BaseTextView;

public class VerifyOtpActivity_ViewBinding implements Unbinder {

  private VerifyOtpActivity target;

  private View view7f0a01f7;

  private View view7f0a0239;

  private View view7f0a02cb;

  /**
   * Binds against the whole window, so the activity's content view has to be set before this runs.
   */
  public VerifyOtpActivity_ViewBinding(VerifyOtpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VerifyOtpActivity_ViewBinding(final VerifyOtpActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the exception thrown when the view is absent or
    // not a BaseTextView.
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", BaseTextView.class);
    target.mTvErrorOtp = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'mTvErrorOtp'", BaseTextView.class);
    target.mEtOtp = Utils.findRequiredViewAsType(source, R.id.et_otp, "field 'mEtOtp'", BaseEditText.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mTvTitle'", BaseTextView.class);
    view = Utils.findRequiredView(source, R.id.rl_activated, "field 'mRlActivated' and method 'onClickConfirmOtp'");
    target.mRlActivated = Utils.castView(view, R.id.rl_activated, "field 'mRlActivated'", RelativeLayout.class);
    view7f0a01f7 = view;
    // DebouncingOnClickListener filters near-simultaneous clicks before calling doClick, which
    // forwards to the activity handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickConfirmOtp();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_resend, "field 'mRlResend' and method 'onClickResend'");
    target.mRlResend = Utils.castView(view, R.id.rl_resend, "field 'mRlResend'", RelativeLayout.class);
    view7f0a0239 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickResend();
      }
    });
    // The back layout has a handler but no field on the activity, so it is kept here only so
    // unbind can clear its listener.
    view = Utils.findRequiredView(source, R.id.backLayout_toolbar, "method 'onClickBack'");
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
    VerifyOtpActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvPhone = null;
    target.mTvErrorOtp = null;
    target.mEtOtp = null;
    target.mTvTitle = null;
    target.mRlActivated = null;
    target.mRlResend = null;

    // Clearing the listeners stops the views from keeping a reference to the activity after
    // unbind.
    view7f0a01f7.setOnClickListener(null);
    view7f0a01f7 = null;
    view7f0a0239.setOnClickListener(null);
    view7f0a0239 = null;
    view7f0a02cb.setOnClickListener(null);
    view7f0a02cb = null;
  }
}
