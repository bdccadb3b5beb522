/*
 * Binds SignInActivity's views and click handlers. The constructor finds each view by id under the
 * source view, stores five of them in the activity's fields, and attaches a
 * DebouncingOnClickListener that forwards clicks to the matching activity method. It keeps every
 * clicked view in a field so unbind can detach its listener. unbind clears the activity fields and
 * the listeners and may run only once.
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

public class SignInActivity_ViewBinding implements Unbinder {
  private SignInActivity target;

  private View view7f0a0271;

  private View view7f0a0272;

  private View view7f0a0276;

  private View view7f0a0275;

  private View view7f0a0262;

  private View view7f0a0274;

  private View view7f0a0273;

  public SignInActivity_ViewBinding(SignInActivity target) {
    // The window's decor view is the root, so the activity's content must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public SignInActivity_ViewBinding(final SignInActivity target, View source) {
    this.target = target;

    View view;
    // Fails with an error naming the field if the id is missing or the view is of another type.
    target.mEtUserName = Utils.findRequiredViewAsType(source, R.id.et_signin_user, "field 'mEtUserName'", BaseEditText.class);
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", BaseEditText.class);
    // One lookup serves both the field and the click handler.
    view = Utils.findRequiredView(source, R.id.tv_forget_password, "field 'mTvForgetPassword' and method 'onClickForgetPwd'");
    target.mTvForgetPassword = Utils.castView(view, R.id.tv_forget_password, "field 'mTvForgetPassword'", BaseTextView.class);
    view7f0a0271 = view;
    // The debouncing listener ignores clicks that arrive before its posted reset runs, so a quick
    // double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickForgetPwd();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sign_in, "field 'mRlBtnSignIn' and method 'onClickSignIn'");
    target.mRlBtnSignIn = Utils.castView(view, R.id.rl_sign_in, "field 'mRlBtnSignIn'", RelativeLayout.class);
    view7f0a0272 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSignIn();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sign_up, "field 'mRlBtnSignUp' and method 'onClickSignUp'");
    target.mRlBtnSignUp = Utils.castView(view, R.id.rl_sign_up, "field 'mRlBtnSignUp'", RelativeLayout.class);
    view7f0a0276 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSignUp();
      }
    });
    // Click-only binding; the activity keeps no field for this view.
    view = Utils.findRequiredView(source, R.id.rl_touch_id, "method 'onClickTouch'");
    view7f0a0275 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTouch();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_back, "method 'onClickBack'");
    view7f0a0262 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sign_google, "method 'onClickGooglePlus'");
    view7f0a0274 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGooglePlus();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sign_fb, "method 'onClickFacebook'");
    view7f0a0273 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFacebook();
      }
    });
  }

  @Override
  public void unbind() {
    // Read into a local first because the field is nulled before the activity fields are cleared.
    SignInActivity target = this.target;
    // A second unbind throws here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtUserName = null;
    target.mEtPassword = null;
    target.mTvForgetPassword = null;
    target.mRlBtnSignIn = null;
    target.mRlBtnSignUp = null;

    // The anonymous listeners hold the activity; removing them stops the views from keeping it
    // alive.
    view7f0a0271.setOnClickListener(null);
    view7f0a0271 = null;
    view7f0a0272.setOnClickListener(null);
    view7f0a0272 = null;
    view7f0a0276.setOnClickListener(null);
    view7f0a0276 = null;
    view7f0a0275.setOnClickListener(null);
    view7f0a0275 = null;
    view7f0a0262.setOnClickListener(null);
    view7f0a0262 = null;
    view7f0a0274.setOnClickListener(null);
    view7f0a0274 = null;
    view7f0a0273.setOnClickListener(null);
    view7f0a0273 = null;
  }
}
