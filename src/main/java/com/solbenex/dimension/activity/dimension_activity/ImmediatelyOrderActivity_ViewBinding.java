/*
 * Wires ImmediatelyOrderActivity's layout: eleven views are stored on the target, and six views
 * (llAddress, tvStartTime, tvEndTime, ivAttention, ivBack and btnPay) forward debounced clicks to
 * target.onClick. ivBack and btnPay are looked up only for their listeners and get no target
 * field. unbind clears the fields, detaches the six listeners through this object's stored
 * references and throws on a second call.
 */
package com.solbenex.dimension.activity.dimension_activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solbenex.dimension.R;

/**
 * Binds ImmediatelyOrderActivity's views and click handlers; unbind() clears them and may run only once.
 */
public class ImmediatelyOrderActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, which uses the null to reject a repeat call.
   */
  private ImmediatelyOrderActivity target;

  /**
   * One field per clickable view, kept so unbind can remove listeners; ivBackView and btnPayView
   * are the only references this binding holds to those two views.
   */
  private View llAddressView;
  private View tvStartTimeView;
  private View tvEndTimeView;
  private View ivAttentionView;
  private View ivBackView;
  private View btnPayView;

  @UiThread
  public ImmediatelyOrderActivity_ViewBinding(ImmediatelyOrderActivity target) {
    // Looks ids up in the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImmediatelyOrderActivity_ViewBinding(final ImmediatelyOrderActivity target, View source) {
    this.target = target;

    View view;
    // Plain lookups with no listener; each id must exist with the named type, or binding fails on
    // that lookup.
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.ivLogo, "field 'ivLogo'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tvTotal, "field 'tvTotal'", TextView.class);
    target.edText = Utils.findRequiredViewAsType(source, R.id.edText, "field 'edText'", EditText.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'textTitle'", TextView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tvLocation, "field 'tvLocation'", TextView.class);
    // Found once, cast into the target field and kept here for unbind, the pattern repeated for
    // each clickable field below.
    view = Utils.findRequiredView(source, R.id.llAddress, "field 'llAddress' and method 'onClick'");
    target.llAddress = Utils.castView(view, R.id.llAddress, "field 'llAddress'", LinearLayout.class);
    llAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvStartTime, "field 'tvStartTime' and method 'onClick'");
    target.tvStartTime = Utils.castView(view, R.id.tvStartTime, "field 'tvStartTime'", TextView.class);
    tvStartTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvEndTime, "field 'tvEndTime' and method 'onClick'");
    target.tvEndTime = Utils.castView(view, R.id.tvEndTime, "field 'tvEndTime'", TextView.class);
    tvEndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivAttention, "field 'ivAttention' and method 'onClick'");
    target.ivAttention = Utils.castView(view, R.id.ivAttention, "field 'ivAttention'", ImageView.class);
    ivAttentionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // No cast, since no target field receives this view.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnPay, "method 'onClick'");
    btnPayView = view;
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
    ImmediatelyOrderActivity target = this.target;
    // Rejects a second unbind; this.target is nulled next, so the check also holds for every later
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLogo = null;
    target.tvName = null;
    target.tvPrice = null;
    target.tvTotal = null;
    target.edText = null;
    target.textTitle = null;
    target.tvLocation = null;
    target.llAddress = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.ivAttention = null;

    // Listeners come off in the order they were set; after this the views no longer reach the
    // activity through them.
    llAddressView.setOnClickListener(null);
    llAddressView = null;
    tvStartTimeView.setOnClickListener(null);
    tvStartTimeView = null;
    tvEndTimeView.setOnClickListener(null);
    tvEndTimeView = null;
    ivAttentionView.setOnClickListener(null);
    ivAttentionView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    btnPayView.setOnClickListener(null);
    btnPayView = null;
  }
}
