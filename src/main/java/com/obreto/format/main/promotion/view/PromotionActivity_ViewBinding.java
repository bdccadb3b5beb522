/*
 * Connects PromotionActivity's two bound fields and two click handlers to views found under a root
 * view, and releases them again on unbind. The one-argument constructor uses the activity window's
 * decor view as that root. Each clicked view is kept in its own field so unbind can detach its
 * listener. unbind clears target first, so a second call throws IllegalStateException.
 */
package com.obreto.format.main.promotion.view;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obreto.format.R;

public class PromotionActivity_ViewBinding implements Unbinder {
  private PromotionActivity target;

  private View view2131362507;

  private View view2131362629;

  public PromotionActivity_ViewBinding(PromotionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PromotionActivity_ViewBinding(final PromotionActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups fail if the id is absent or the view has another type, and the quoted
    // text names the field in that error.
    target.mRvPromotion = Utils.findRequiredViewAsType(source, R.id.rv_voucher, "field 'mRvPromotion'", RecyclerView.class);
    target.mTvNull = Utils.findRequiredViewAsType(source, R.id.tv_null, "field 'mTvNull'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClickBack'");
    view2131362507 = view;
    // DebouncingOnClickListener drops a click that arrives while another is still being handled,
    // so a quick double tap calls onClickBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClickCancel'");
    view2131362629 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancel();
      }
    });
  }

  @Override
  public void unbind() {
    PromotionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvPromotion = null;
    target.mTvNull = null;

    // Removing the listeners also drops the references their anonymous classes hold to the
    // activity.
    view2131362507.setOnClickListener(null);
    view2131362507 = null;
    view2131362629.setOnClickListener(null);
    view2131362629 = null;
  }
}
