/*
 * Connects MainActivity's view fields to views found by id under a source view, and routes clicks
 * on eight of those views to the activity's handler methods through Butter Knife's debouncing
 * listeners. The constructor does every lookup at once, so all the ids must exist in the layout.
 * unbind undoes this by nulling the activity's fields and detaching the listeners, and it may be
 * called only once per binding. The one-argument constructor searches the window's decor view, so
 * the activity's content view must already be set.
 */
package com.obreto.format.main.home.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradevex.base.gui.drawer.BaseDrawerLayout;
import com.obreto.format.R;
import com.obreto.format.core.view.BaseTextView;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can clear the activity's fields; set to null in unbind, which is how a second
   * unbind is detected.
   */
  private MainActivity target;

  /**
   * The clicked views are kept so unbind can remove their listeners; for the profile, search,
   * contact and chat views these references are the only handle, because the activity has no field
   * for them.
   */
  private View menuClickView;
  private View bagClickView;
  private View notificationClickView;
  private View cancelClickView;
  private View profileClickView;
  private View searchClickView;
  private View contactClickView;
  private View chatClickView;

  public MainActivity_ViewBinding(MainActivity target) {
    // The decor view is the root of the whole window, so the lookups can reach every view the
    // activity shows.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view is not of the requested class, and the quoted text
    // names the field in that error.
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", BaseDrawerLayout.class);
    target.mRlMainContent = Utils.findRequiredViewAsType(source, R.id.rl_main_layout, "field 'mRlMainContent'", RelativeLayout.class);
    target.mNavigateView = Utils.findRequiredView(source, R.id.navigateView, "field 'mNavigateView'");
    // The view is looked up once without a type, kept for the click listener, and then cast
    // separately for the field, so both share one lookup.
    view = Utils.findRequiredView(source, R.id.tool_bar_menu, "field 'mDrawerMenu' and method 'onClickDrawerMenu'");
    target.mDrawerMenu = Utils.castView(view, R.id.tool_bar_menu, "field 'mDrawerMenu'", AppCompatImageView.class);
    menuClickView = view;
    // The debouncing listener drops a click that follows another too closely, so a quick double
    // tap calls onClickDrawerMenu only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDrawerMenu();
      }
    });
    target.mLeftMenu = Utils.findRequiredViewAsType(source, R.id.side_bar, "field 'mLeftMenu'", LinearLayout.class);
    target.mRvMenu = Utils.findRequiredViewAsType(source, R.id.list_menu, "field 'mRvMenu'", RecyclerView.class);
    target.mIvFormat = Utils.findRequiredViewAsType(source, R.id.iv_format, "field 'mIvFormat'", ImageView.class);
    target.mIvProfile = Utils.findRequiredViewAsType(source, R.id.iv_profile, "field 'mIvProfile'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mTvTitle'", BaseTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onClickCancelNotification'");
    target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", BaseTextView.class);
    cancelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancelNotification();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_icon_notification, "field 'mRlNotification' and method 'onClickNotification'");
    target.mRlNotification = Utils.castView(view, R.id.rl_icon_notification, "field 'mRlNotification'", RelativeLayout.class);
    notificationClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNotification();
      }
    });
    target.mRlNumberNotification = Utils.findRequiredViewAsType(source, R.id.rl_number, "field 'mRlNumberNotification'", RelativeLayout.class);
    target.mTvNumberNotification = Utils.findRequiredViewAsType(source, R.id.text_number, "field 'mTvNumberNotification'", BaseTextView.class);
    target.mTvNameUser = Utils.findRequiredViewAsType(source, R.id.tv_name_user, "field 'mTvNameUser'", BaseTextView.class);
    target.mIvPoint = Utils.findRequiredViewAsType(source, R.id.iv_point, "field 'mIvPoint'", AppCompatImageView.class);
    target.mTvPoint = Utils.findRequiredViewAsType(source, R.id.tv_point, "field 'mTvPoint'", BaseTextView.class);
    target.mViewNotification = Utils.findRequiredView(source, R.id.view_notification, "field 'mViewNotification'");
    view = Utils.findRequiredView(source, R.id.tool_bar_bag, "field 'mIvBag' and method 'onClickBag'");
    target.mIvBag = Utils.castView(view, R.id.tool_bar_bag, "field 'mIvBag'", AppCompatImageView.class);
    bagClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBag();
      }
    });
    target.mFrameLayoutEvaluate = Utils.findRequiredViewAsType(source, R.id.frame_evaluate, "field 'mFrameLayoutEvaluate'", FrameLayout.class);
    // Only a click method is bound here; no field on the activity receives this view.
    view = Utils.findRequiredView(source, R.id.rl_top_profile, "method 'onClickProfile'");
    profileClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickProfile();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_find_product, "method 'onClickSearchProduct'");
    searchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSearchProduct();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_contact, "method 'onClickContact'");
    contactClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickContact();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_chat, "method 'onClickChat'");
    chatClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChat();
      }
    });
  }

  @Override
  public void unbind() {
    // Read into a local first, because the field is cleared on the next lines before the
    // activity's views are released.
    MainActivity target = this.target;
    // A second call finds the target already null and fails instead of clearing the bindings
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDrawerLayout = null;
    target.mRlMainContent = null;
    target.mNavigateView = null;
    target.mDrawerMenu = null;
    target.mLeftMenu = null;
    target.mRvMenu = null;
    target.mIvFormat = null;
    target.mIvProfile = null;
    target.mTvTitle = null;
    target.mTvCancel = null;
    target.mRlNotification = null;
    target.mRlNumberNotification = null;
    target.mTvNumberNotification = null;
    target.mTvNameUser = null;
    target.mIvPoint = null;
    target.mTvPoint = null;
    target.mViewNotification = null;
    target.mIvBag = null;
    target.mFrameLayoutEvaluate = null;

    // Each listener holds a reference to the activity, so it is detached to keep the views from
    // holding the activity after unbind.
    menuClickView.setOnClickListener(null);
    menuClickView = null;
    cancelClickView.setOnClickListener(null);
    cancelClickView = null;
    notificationClickView.setOnClickListener(null);
    notificationClickView = null;
    bagClickView.setOnClickListener(null);
    bagClickView = null;
    profileClickView.setOnClickListener(null);
    profileClickView = null;
    searchClickView.setOnClickListener(null);
    searchClickView = null;
    contactClickView.setOnClickListener(null);
    contactClickView = null;
    chatClickView.setOnClickListener(null);
    chatClickView = null;
  }
}
