/*
 * Binds the activity's apply button to its layout view and clears it again on unbind. Lookup runs
 * once in the constructor, and unbind may run only once.
 */
package com.obreto.format.main.listproduct.view;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obreto.format.R;

public class FilterProductActivity_ViewBinding implements Unbinder {
  private FilterProductActivity target;

  public FilterProductActivity_ViewBinding(FilterProductActivity target) {
    // With no view given, lookup searches the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public FilterProductActivity_ViewBinding(FilterProductActivity target, View source) {
    this.target = target;

    target.mRlApplyBtn = Utils.findRequiredViewAsType(source, R.id.rl_apply, "field 'mRlApplyBtn'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    FilterProductActivity target = this.target;
    // A second unbind throws, since target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlApplyBtn = null;
  }
}
