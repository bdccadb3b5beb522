/*
 * Wires EnterPhoneActivity for ButterKnife. The constructor finds the phone field and the back and
 * confirm views, failing if any is missing, and routes their clicks to the activity's handlers
 * through debouncing listeners. unbind undoes this once.
 */
package com.obreto.format.main.forgetpwd.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obreto.format.R;
import com.obreto.format.core.view.BaseEditText;

public class EnterPhoneActivity_ViewBinding implements Unbinder {
  private EnterPhoneActivity target;

  private View viewBack;

  private View viewConfirmPhone;

  public EnterPhoneActivity_ViewBinding(EnterPhoneActivity target) {
    // The activity form binds against the window's decor view, so the ids are searched across the
    // whole window.
    this(target, target.getWindow().getDecorView());
  }

  public EnterPhoneActivity_ViewBinding(final EnterPhoneActivity target, View source) {
    this.target = target;

    View view;
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", BaseEditText.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClickBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_confirm_phone, "method 'onClickConfirmPhone'");
    viewConfirmPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickConfirmPhone();
      }
    });
  }

  @Override
  public void unbind() {
    EnterPhoneActivity target = this.target;
    // Nulling target first makes a second unbind throw instead of running against views already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtPhone = null;

    // The listeners are removed so the views stop holding the activity through the anonymous click
    // handlers.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewConfirmPhone.setOnClickListener(null);
    viewConfirmPhone = null;
  }
}
