/*
 * Connects SearchProductActivity's seven bound view fields and four click handlers to views found
 * under a root view, and releases them on unbind. The one-argument constructor uses the activity
 * window's decor view as the root. rl_btn_top is looked up once and serves as both mButtonTop and
 * the target for onBtnTop. Each clicked view is kept in its own field so unbind can remove its
 * listener. unbind clears target first, so a second call throws IllegalStateException.
 */
package com.obreto.format.main.searchproduct.view;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obreto.format.R;
import com.obreto.format.core.view.BaseEditText;
import com.obreto.format.core.view.BaseTextView;

public class SearchProductActivity_ViewBinding implements Unbinder {
  private SearchProductActivity target;

  private View view2131362308;

  private View view2131362529;

  private View view2131362350;

  private View view2131362385;

  public SearchProductActivity_ViewBinding(SearchProductActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchProductActivity_ViewBinding(final SearchProductActivity target, View source) {
    this.target = target;

    View view;
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", BaseEditText.class);
    target.mRlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'mRlTop'", RelativeLayout.class);
    // Plain View fields need no cast, so the untyped required lookup is used here.
    target.mLineOneColumn = Utils.findRequiredView(source, R.id.view_line_one_column, "field 'mLineOneColumn'");
    target.mLineTwoColumn = Utils.findRequiredView(source, R.id.view_line_two_column, "field 'mLineTwoColumn'");
    view = Utils.findRequiredView(source, R.id.rl_btn_top, "field 'mButtonTop' and method 'onBtnTop'");
    // castView checks that the view already found is a RelativeLayout, so the same id is not
    // looked up twice.
    target.mButtonTop = Utils.castView(view, R.id.rl_btn_top, "field 'mButtonTop'", RelativeLayout.class);
    view2131362308 = view;
    // A click that arrives while another is still being handled is dropped, so repeated taps do
    // not call onBtnTop twice at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnTop();
      }
    });
    // If tv_null or list_product is missing, binding stops with an error naming the field.
    target.mTvNullProduct = Utils.findRequiredViewAsType(source, R.id.tv_null, "field 'mTvNullProduct'", BaseTextView.class);
    target.mRvListProduct = Utils.findRequiredViewAsType(source, R.id.list_product, "field 'mRvListProduct'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onClickBack'");
    view2131362529 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_one_column, "method 'onClickOneColumn'");
    view2131362350 = view;
    // Each column button only calls its handler, which itself skips the relayout when that layout
    // is already active.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOneColumn();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_two_column, "method 'onClickTwoColumn'");
    view2131362385 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTwoColumn();
      }
    });
  }

  @Override
  public void unbind() {
    SearchProductActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Field references are cleared so the activity no longer holds the views after unbind.
    target.mEtSearch = null;
    target.mRlTop = null;
    target.mLineOneColumn = null;
    target.mLineTwoColumn = null;
    target.mButtonTop = null;
    target.mTvNullProduct = null;
    target.mRvListProduct = null;

    // Listeners are removed too, because each anonymous listener keeps a reference to the target
    // activity.
    view2131362308.setOnClickListener(null);
    view2131362308 = null;
    view2131362529.setOnClickListener(null);
    view2131362529 = null;
    view2131362350.setOnClickListener(null);
    view2131362350 = null;
    view2131362385.setOnClickListener(null);
    view2131362385 = null;
  }
}
