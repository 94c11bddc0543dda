package com.solbenex.dimension.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solbenex.dimension.R;

/**
 * Binds DownloadActivity_WB's views; unbind() clears them and may run only once.
 */
public class DownloadActivity_WB_ViewBinding implements Unbinder {
  private DownloadActivity_WB target;

  @UiThread
  public DownloadActivity_WB_ViewBinding(DownloadActivity_WB target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DownloadActivity_WB_ViewBinding(DownloadActivity_WB target, View source) {
    this.target = target;

    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_operator = Utils.findRequiredViewAsType(source, R.id.tv_operator, "field 'tv_operator'", TextView.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.iv_select_all = Utils.findRequiredViewAsType(source, R.id.iv_select_all, "field 'iv_select_all'", ImageView.class);
    target.ll_select_all = Utils.findRequiredViewAsType(source, R.id.ll_select_all, "field 'll_select_all'", LinearLayout.class);
    target.tv_confirm_del = Utils.findRequiredViewAsType(source, R.id.tv_confirm_del, "field 'tv_confirm_del'", TextView.class);
    target.ll_selection_area = Utils.findRequiredViewAsType(source, R.id.ll_selection_area, "field 'll_selection_area'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadActivity_WB target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.tv_title = null;
    target.tv_operator = null;
    target.recycler = null;
    target.iv_select_all = null;
    target.ll_select_all = null;
    target.tv_confirm_del = null;
    target.ll_selection_area = null;
  }
}
