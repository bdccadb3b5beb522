/*
 * Fills LaunchActivity's splash image and update button fields from the layout, and sends clicks
 * on the update button to onClickUpdate. By default the views are looked up under the window's
 * decor view. A view that is missing or has the wrong type makes the constructor fail with a
 * message naming the field. unbind clears both fields and the listener, and a second call throws
 * IllegalStateException.
 */
package com.obreto.format.main.launch;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obreto.format.R;

public class LaunchActivity_ViewBinding implements Unbinder {
  private LaunchActivity target;

  private View view2131362309;

  public LaunchActivity_ViewBinding(LaunchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LaunchActivity_ViewBinding(final LaunchActivity target, View source) {
    this.target = target;

    View view;
    target.mImageViewSplash = Utils.findRequiredViewAsType(source, R.id.image_splash, "field 'mImageViewSplash'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_btn_update, "field 'mRlBtnUpdate' and method 'onClickUpdate'");
    // One view serves as both the field and the click target; castView checks that it is a
    // RelativeLayout.
    target.mRlBtnUpdate = Utils.castView(view, R.id.rl_btn_update, "field 'mRlBtnUpdate'", RelativeLayout.class);
    view2131362309 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUpdate();
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy lets the activity's fields be cleared after this.target is set to null.
    LaunchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageViewSplash = null;
    target.mRlBtnUpdate = null;

    view2131362309.setOnClickListener(null);
    view2131362309 = null;
  }
}
