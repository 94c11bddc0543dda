/*
 * Binds the user profile screen: thirteen views go into UserActivity fields. Four of them, the
 * back icon, share icon, edit button and like button, send taps to onClick(View). Each of those
 * four is also kept in a private field so unbind() can detach it after the activity fields are
 * nulled. Binding runs on the UI thread with a layout already in place, and unbind() works once.
 */
package com.solbenex.dimension.activity.mine_activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solbenex.dimension.R;
import com.solbenex.dimension.widget.CircleImageView;

/**
 * Binds UserActivity's views and click handlers; unbind() clears them and may run only once.
 */
public class UserActivity_ViewBinding implements Unbinder {
  private UserActivity target;

  /**
   * These references are kept apart from the activity fields because unbind() nulls those fields
   * first and still needs these views.
   */
  private View iconBackView;
  private View ivShareView;
  private View btnEditView;
  private View btnLikeView;

  @UiThread
  public UserActivity_ViewBinding(UserActivity target) {
    // Delegates with the window's decor view as root, so the lookups search the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserActivity_ViewBinding(final UserActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException naming the field and method if iconBack is
    // absent; castView throws if it is not an ImageView.
    view = Utils.findRequiredView(source, R.id.iconBack, "field 'iconBack' and method 'onClick'");
    target.iconBack = Utils.castView(view, R.id.iconBack, "field 'iconBack'", ImageView.class);
    iconBackView = view;
    // The listener captures target, which is final so the anonymous class can use it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivShare, "field 'ivShare' and method 'onClick'");
    target.ivShare = Utils.castView(view, R.id.ivShare, "field 'ivShare'", ImageView.class);
    ivShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Requires CircleImageView, the app's own widget, not just any ImageView.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", CircleImageView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tvLocation, "field 'tvLocation'", TextView.class);
    target.ivSex = Utils.findRequiredViewAsType(source, R.id.ivSex, "field 'ivSex'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.layoutInfo = Utils.findRequiredViewAsType(source, R.id.layoutInfo, "field 'layoutInfo'", RelativeLayout.class);
    target.tvStature = Utils.findRequiredViewAsType(source, R.id.tvStature, "field 'tvStature'", TextView.class);
    target.tvRole = Utils.findRequiredViewAsType(source, R.id.tvRole, "field 'tvRole'", TextView.class);
    target.tvWeight = Utils.findRequiredViewAsType(source, R.id.tvWeight, "field 'tvWeight'", TextView.class);
    target.tvProfile = Utils.findRequiredViewAsType(source, R.id.tvProfile, "field 'tvProfile'", TextView.class);
    // btnEdit and btnLike are Buttons; binding a layout where either is another widget type fails
    // at the cast.
    view = Utils.findRequiredView(source, R.id.btnEdit, "field 'btnEdit' and method 'onClick'");
    target.btnEdit = Utils.castView(view, R.id.btnEdit, "field 'btnEdit'", Button.class);
    btnEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnLike, "field 'btnLike' and method 'onClick'");
    target.btnLike = Utils.castView(view, R.id.btnLike, "field 'btnLike'", Button.class);
    btnLikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before touching any views means a second unbind() stops at the check above.
    this.target = null;

    target.iconBack = null;
    target.ivShare = null;
    target.ivAvatar = null;
    target.tvLocation = null;
    target.ivSex = null;
    target.tvName = null;
    target.layoutInfo = null;
    target.tvStature = null;
    target.tvRole = null;
    target.tvWeight = null;
    target.tvProfile = null;
    target.btnEdit = null;
    target.btnLike = null;

    // Listeners are removed last, after the activity fields are cleared, using the saved views.
    iconBackView.setOnClickListener(null);
    iconBackView = null;
    ivShareView.setOnClickListener(null);
    ivShareView = null;
    btnEditView.setOnClickListener(null);
    btnEditView = null;
    btnLikeView.setOnClickListener(null);
    btnLikeView = null;
  }
}
