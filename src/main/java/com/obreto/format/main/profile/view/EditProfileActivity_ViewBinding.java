/*
 * Wires EditProfileActivity's annotated fields and its three click handlers to views in the
 * layout, and clears them on unbind. The two-argument constructor looks up every id in the given
 * root and fails fast when a view is missing or has the wrong type. It keeps the clickable views
 * in fields so unbind can remove their listeners. The one-argument form uses the window's decor
 * view as the root.
 */
package com.obreto.format.main.profile.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obreto.format.R;
import com.obreto.format.core.view.BaseEditText;
import com.obreto.format.core.view.BaseTextView;

public class EditProfileActivity_ViewBinding implements Unbinder {
  private EditProfileActivity target;

  /**
   * Back button. The next two fields hold the birth-date row and the complete button, each kept
   * only so unbind can detach its listener.
   */
  private View view7f0a02cb;

  private View view7f0a01ff;

  private View view7f0a020a;

  public EditProfileActivity_ViewBinding(EditProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EditProfileActivity_ViewBinding(final EditProfileActivity target, View source) {
    this.target = target;

    View view;
    target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.nested_scroll_view, "field 'mNestedScrollView'", NestedScrollView.class);
    target.mLlGroupPwd = Utils.findRequiredViewAsType(source, R.id.ll_group_pwd, "field 'mLlGroupPwd'", LinearLayout.class);
    target.mEtFullName = Utils.findRequiredViewAsType(source, R.id.et_signin_name, "field 'mEtFullName'", BaseEditText.class);
    target.mEtUserEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'mEtUserEmail'", BaseEditText.class);
    // The birth-date row is both a bound field and a click target, so it is found once and then
    // cast to RelativeLayout under the same id.
    view = Utils.findRequiredView(source, R.id.rl_birthdate, "field 'mRlBirthDate' and method 'onClickTextBirthday'");
    target.mRlBirthDate = Utils.castView(view, R.id.rl_birthdate, "field 'mRlBirthDate'", RelativeLayout.class);
    view7f0a01ff = view;
    // Each handler goes through DebouncingOnClickListener, which ignores a further click that
    // arrives before the main thread has finished handling the current one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTextBirthday();
      }
    });
    target.mTvBirthDate = Utils.findRequiredViewAsType(source, R.id.tv_birthdate, "field 'mTvBirthDate'", BaseTextView.class);
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.et_signin_phone, "field 'mTvPhone'", BaseTextView.class);
    target.mTvChangePassword = Utils.findRequiredViewAsType(source, R.id.tv_change_password, "field 'mTvChangePassword'", BaseTextView.class);
    target.mEtPwdOld = Utils.findRequiredViewAsType(source, R.id.et_password_old, "field 'mEtPwdOld'", BaseEditText.class);
    target.mEtPwdNew = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPwdNew'", BaseEditText.class);
    target.mEtPwdNewConfirm = Utils.findRequiredViewAsType(source, R.id.et_confirm_password, "field 'mEtPwdNewConfirm'", BaseEditText.class);
    target.mTvDes = Utils.findRequiredViewAsType(source, R.id.tv_des_title, "field 'mTvDes'", BaseTextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClickBack'");
    view7f0a02cb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_complete, "method 'onComplete'");
    view7f0a020a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onComplete();
      }
    });
  }

  @Override
  public void unbind() {
    EditProfileActivity target = this.target;
    // Calling unbind twice throws, since target is nulled on the first call. After unbind, the
    // activity's view fields are null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNestedScrollView = null;
    target.mLlGroupPwd = null;
    target.mEtFullName = null;
    target.mEtUserEmail = null;
    target.mRlBirthDate = null;
    target.mTvBirthDate = null;
    target.mTvPhone = null;
    target.mTvChangePassword = null;
    target.mEtPwdOld = null;
    target.mEtPwdNew = null;
    target.mEtPwdNewConfirm = null;
    target.mTvDes = null;

    // Each anonymous listener captures target, so removing the listeners stops the kept views from
    // holding the activity.
    view7f0a01ff.setOnClickListener(null);
    view7f0a01ff = null;
    view7f0a02cb.setOnClickListener(null);
    view7f0a02cb = null;
    view7f0a020a.setOnClickListener(null);
    view7f0a020a = null;
  }
}
