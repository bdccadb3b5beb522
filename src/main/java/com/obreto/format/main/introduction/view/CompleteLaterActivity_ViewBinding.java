/*
 * Connects CompleteLaterActivity's back icon to its onClickBack handler, and removes that
 * connection on unbind. The one-argument constructor searches the window's decor view. The view is
 * found by id, and the constructor fails if it is missing. A debouncing listener then forwards
 * clicks. unbind works only once, because target is null after the first call.
 */
package com.obreto.format.main.introduction.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obreto.format.R;

public class CompleteLaterActivity_ViewBinding implements Unbinder {
  private CompleteLaterActivity target;

  private View view2131362507;

  public CompleteLaterActivity_ViewBinding(CompleteLaterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CompleteLaterActivity_ViewBinding(final CompleteLaterActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClickBack'");
    view2131362507 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind ends here, before the already-cleared listener is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131362507.setOnClickListener(null);
    view2131362507 = null;
  }
}
