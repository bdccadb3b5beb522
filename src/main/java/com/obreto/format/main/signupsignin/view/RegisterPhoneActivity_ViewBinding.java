/*
 * Links RegisterPhoneActivity's fields and click handlers to views in its layout, and undoes the
 * links on unbind. The constructor looks up the two text views and the two clickable views as
 * required views. It routes clicks through debouncing listeners to onClickBack and
 * onClickSendCode.
 */
package com.obreto.format.main.signupsignin.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obreto.format.R;
import com.obreto.format.core.view.BaseEditText;
import com.obreto.format.core.view.BaseTextView;

public class RegisterPhoneActivity_ViewBinding implements Unbinder {
  private RegisterPhoneActivity target;

  /**
   * Holds the back button so unbind can remove its click listener.
   */
  private View view2131362507;

  /**
   * Holds the send-code view so unbind can remove its click listener.
   */
  private View view2131362364;

  public RegisterPhoneActivity_ViewBinding(RegisterPhoneActivity target) {
    // With no source view given, the lookups run against the window's decor view, which covers the
    // whole activity content.
    this(target, target.getWindow().getDecorView());
  }

  public RegisterPhoneActivity_ViewBinding(final RegisterPhoneActivity target, View source) {
    this.target = target;

    View view;
    target.mTvNameFb = Utils.findRequiredViewAsType(source, R.id.tv_name_fb, "field 'mTvNameFb'", BaseTextView.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", BaseEditText.class);
    view = Utils.findRequiredView(source, R.id.ib_back, "method 'onClickBack'");
    view2131362507 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_send_code, "method 'onClickSendCode'");
    view2131362364 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSendCode();
      }
    });
  }

  @Override
  public void unbind() {
    RegisterPhoneActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvNameFb = null;
    target.mEtPhone = null;

    view2131362507.setOnClickListener(null);
    view2131362507 = null;
    view2131362364.setOnClickListener(null);
    view2131362364 = null;
  }
}
