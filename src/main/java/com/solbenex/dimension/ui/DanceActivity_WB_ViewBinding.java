/*
 * Binds the views of a DanceActivity_WB using ButterKnife. The constructor looks up four views by
 * id under a source view and stores them in the activity's fields. It also wires the back button
 * to OnBackClick through a DebouncingOnClickListener. unbind reverses both steps: it nulls those
 * fields and removes the click listener, and it may run only once for each binding.
 */
package com.solbenex.dimension.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solbenex.dimension.R;
import com.solbenex.dimension.view.ListViewForScrollView;

public class DanceActivity_WB_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null here is the marker that the bindings were already cleared.
   */
  private DanceActivity_WB target;

  /**
   * Kept so unbind can detach the click listener it set.
   */
  private View ivBackView;

  @UiThread
  public DanceActivity_WB_ViewBinding(DanceActivity_WB target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DanceActivity_WB_ViewBinding(final DanceActivity_WB target, View source) {
    this.target = target;

    View view;
    target.sw_content = Utils.findRequiredViewAsType(source, R.id.sw_content, "field 'sw_content'", ScrollView.class);
    target.lv_hot = Utils.findRequiredViewAsType(source, R.id.lv_hot, "field 'lv_hot'", ListViewForScrollView.class);
    target.lv_lastest = Utils.findRequiredViewAsType(source, R.id.lv_lastest, "field 'lv_lastest'", ListViewForScrollView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // Throws if iv_back is absent; the description string names the bound method in that error.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'OnBackClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnBackClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DanceActivity_WB target = this.target;
    // A second call finds target already nulled below and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sw_content = null;
    target.lv_hot = null;
    target.lv_lastest = null;
    target.tvTitle = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
