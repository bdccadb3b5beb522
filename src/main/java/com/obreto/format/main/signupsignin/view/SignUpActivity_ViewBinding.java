/*
 * Connects SignUpActivity to its layout. Six input and label views are looked up by id and stored
 * in the activity's fields. Four clickable views get listeners that call the matching handler
 * methods. Those four views are kept so that unbind can later clear the activity's fields and
 * detach every listener.
 */
package com.obreto.format.main.signupsignin.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obreto.format.R;
import com.obreto.format.core.view.BaseEditText;
import com.obreto.format.core.view.BaseTextView;

public class SignUpActivity_ViewBinding implements Unbinder {
  private SignUpActivity target;

  /**
   * Each clicked view is kept so unbind can remove its listener.
   */
  private View view7f0a0262;

  private View view7f0a0277;

  private View view7f0a022a;

  private View view7f0a0276;

  /**
   * Without a given root, the whole window's decor view is searched for the ids.
   */
  public SignUpActivity_ViewBinding(SignUpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SignUpActivity_ViewBinding(final SignUpActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field when the layout lacks the id or the view
    // has another type.
    target.mEtFullName = Utils.findRequiredViewAsType(source, R.id.et_signin_name, "field 'mEtFullName'", BaseEditText.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", BaseEditText.class);
    target.mEtEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'mEtEmail'", BaseEditText.class);
    target.mTvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'mTvSex'", BaseTextView.class);
    target.mTvBirthDate = Utils.findRequiredViewAsType(source, R.id.tv_birthdate, "field 'mTvBirthDate'", BaseTextView.class);
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", BaseEditText.class);
    view = Utils.findRequiredView(source, R.id.ib_back, "method 'onClickBack'");
    view7f0a0262 = view;
    // The debouncing listener ignores further clicks until the main thread runs its re-enable
    // post, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sex, "method 'onClickSex'");
    view7f0a0277 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSex();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_birthdate, "method 'onClickBirthDate'");
    view7f0a022a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBirthDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sign_up, "method 'onClickSignUp'");
    view7f0a0276 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSignUp();
      }
    });
  }

  @Override
  public void unbind() {
    SignUpActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtFullName = null;
    target.mEtPhone = null;
    target.mEtEmail = null;
    target.mTvSex = null;
    target.mTvBirthDate = null;
    target.mEtPassword = null;

    // Detaching the listeners removes the views' references back to the activity.
    view7f0a0262.setOnClickListener(null);
    view7f0a0262 = null;
    view7f0a0277.setOnClickListener(null);
    view7f0a0277 = null;
    view7f0a022a.setOnClickListener(null);
    view7f0a022a = null;
    view7f0a0276.setOnClickListener(null);
    view7f0a0276 = null;
  }
}
