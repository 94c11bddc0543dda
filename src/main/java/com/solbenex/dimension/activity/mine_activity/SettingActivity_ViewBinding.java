/*
 * Wires the settings screen: seven views forward taps to SettingActivity.onClick(View), and eight
 * views are stored on activity fields, including the title and cache text, which take no clicks.
 * The back button is found only to receive clicks and has no activity field. unbind() nulls the
 * eight fields, then removes the seven listeners using the views saved in this object.
 */
package com.solbenex.dimension.activity.mine_activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solbenex.dimension.R;

/**
 * Binds SettingActivity's views and click handlers; unbind() clears them and may run only once.
 */
public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * One saved view per listener; ivBackView is the only reference to the back button, since the
   * activity has no field for it.
   */
  private View rlAccountView;
  private View rlPassWordView;
  private View rlProblemView;
  private View rlCacheView;
  private View rlUsView;
  private View tvOutView;
  private View ivBackView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // Binding stops at the first missing or mistyped id with an exception, leaving every field
    // after it unset.
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'textTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlAccount, "field 'rlAccount' and method 'onClick'");
    target.rlAccount = Utils.castView(view, R.id.rlAccount, "field 'rlAccount'", RelativeLayout.class);
    rlAccountView = view;
    // All seven listeners call the same onClick(View) and pass the tapped view, which is the only
    // thing that tells the rows apart there.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlPassWord, "field 'rlPassWord' and method 'onClick'");
    target.rlPassWord = Utils.castView(view, R.id.rlPassWord, "field 'rlPassWord'", RelativeLayout.class);
    rlPassWordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlProblem, "field 'rlProblem' and method 'onClick'");
    target.rlProblem = Utils.castView(view, R.id.rlProblem, "field 'rlProblem'", RelativeLayout.class);
    rlProblemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlCache, "field 'rlCache' and method 'onClick'");
    target.rlCache = Utils.castView(view, R.id.rlCache, "field 'rlCache'", RelativeLayout.class);
    rlCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlUs, "field 'rlUs' and method 'onClick'");
    target.rlUs = Utils.castView(view, R.id.rlUs, "field 'rlUs'", RelativeLayout.class);
    rlUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvOut, "field 'tvOut' and method 'onClick'");
    target.tvOut = Utils.castView(view, R.id.tvOut, "field 'tvOut'", TextView.class);
    tvOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvCache = Utils.findRequiredViewAsType(source, R.id.tvCache, "field 'tvCache'", TextView.class);
    // The description names only the method, so a missing ivBack is reported as needed by onClick
    // rather than by a field.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onClick'");
    ivBackView = view;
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
    SettingActivity target = this.target;
    // Calling unbind() twice throws here, so the second call never reaches the listener removal
    // below, where the views are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTitle = null;
    target.rlAccount = null;
    target.rlPassWord = null;
    target.rlProblem = null;
    target.rlCache = null;
    target.rlUs = null;
    target.tvOut = null;
    target.tvCache = null;

    rlAccountView.setOnClickListener(null);
    rlAccountView = null;
    rlPassWordView.setOnClickListener(null);
    rlPassWordView = null;
    rlProblemView.setOnClickListener(null);
    rlProblemView = null;
    rlCacheView.setOnClickListener(null);
    rlCacheView = null;
    rlUsView.setOnClickListener(null);
    rlUsView = null;
    tvOutView.setOnClickListener(null);
    tvOutView = null;
    // The back button's listener is cleared here even though no activity field was nulled for it
    // above.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
