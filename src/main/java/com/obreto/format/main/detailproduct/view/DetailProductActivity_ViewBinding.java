/*
 * Connects DetailProductActivity to its views. The constructor looks up each view by id under the
 * given root, assigns it to the matching activity field, and attaches click listeners that call
 * onClickBack, onClickBag and onAddProduct. unbind reverses this: it nulls those fields, detaches
 * the three listeners and drops the target. ButterKnife.bind(this) in the activity's initView
 * reaches this class through the one-argument constructor.
 */
package com.obreto.format.main.detailproduct.view;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obreto.format.R;
import com.obreto.format.core.view.BaseTextView;
import com.tmall.ultraviewpager.UltraViewPager;

public class DetailProductActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings were already released.
   */
  private DetailProductActivity target;

  /**
   * The three click views are kept so that unbind can remove their listeners.
   */
  private View viewBack;

  private View viewBag;

  private View viewAdd;

  public DetailProductActivity_ViewBinding(DetailProductActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  public DetailProductActivity_ViewBinding(final DetailProductActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if no view has this id, and findRequiredViewAsType also throws if
    // the view is not of the given class. The string names the field or method in that error.
    target.mRlMask = Utils.findRequiredView(source, R.id.rl_mask, "field 'mRlMask'");
    target.mRlBtnColor = Utils.findRequiredViewAsType(source, R.id.rl_btn_color, "field 'mRlBtnColor'", RelativeLayout.class);
    target.mRlBtnInfo = Utils.findRequiredViewAsType(source, R.id.rl_btn_info, "field 'mRlBtnInfo'", RelativeLayout.class);
    target.mRlListProductColor = Utils.findRequiredViewAsType(source, R.id.rl_list_product_color, "field 'mRlListProductColor'", RelativeLayout.class);
    target.mRlProductColor = Utils.findRequiredViewAsType(source, R.id.rl_product_color, "field 'mRlProductColor'", RelativeLayout.class);
    target.mUltraViewPager = Utils.findRequiredViewAsType(source, R.id.ultra_viewpager, "field 'mUltraViewPager'", UltraViewPager.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mTvTitle'", BaseTextView.class);
    target.mTvNameProduct = Utils.findRequiredViewAsType(source, R.id.tv_name_product, "field 'mTvNameProduct'", BaseTextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", BaseTextView.class);
    target.mTvRootPrice = Utils.findRequiredViewAsType(source, R.id.tv_root_price, "field 'mTvRootPrice'", BaseTextView.class);
    target.mTvDiscount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'mTvDiscount'", BaseTextView.class);
    target.mTvListProductRelated = Utils.findRequiredViewAsType(source, R.id.tv_product_related, "field 'mTvListProductRelated'", BaseTextView.class);
    target.mRvListProductRelated = Utils.findRequiredViewAsType(source, R.id.list_product_related, "field 'mRvListProductRelated'", RecyclerView.class);
    target.mRvListProductColor = Utils.findRequiredViewAsType(source, R.id.list_product_color, "field 'mRvListProductColor'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tool_bar_back, "method 'onClickBack'");
    viewBack = view;
    // DebouncingOnClickListener drops a second click that arrives before the first one has been
    // fully handled, so a double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tool_bar_bag, "method 'onClickBag'");
    viewBag = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickBag();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add, "method 'onAddProduct'");
    viewAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAddProduct();
      }
    });
  }

  @Override
  public void unbind() {
    DetailProductActivity target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlMask = null;
    target.mRlBtnColor = null;
    target.mRlBtnInfo = null;
    target.mRlListProductColor = null;
    target.mRlProductColor = null;
    target.mUltraViewPager = null;
    target.mTvTitle = null;
    target.mTvNameProduct = null;
    target.mTvPrice = null;
    target.mTvRootPrice = null;
    target.mTvDiscount = null;
    target.mTvListProductRelated = null;
    target.mRvListProductRelated = null;
    target.mRvListProductColor = null;

    // Each listener is removed before its view reference is dropped.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewBag.setOnClickListener(null);
    viewBag = null;
    viewAdd.setOnClickListener(null);
    viewAdd = null;
  }
}
