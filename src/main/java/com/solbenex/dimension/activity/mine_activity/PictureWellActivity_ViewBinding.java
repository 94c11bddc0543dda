/*
 * Fills the activity's eleven view fields with views looked up by id under a root view, and sets
 * them back to null on unbind. The one-argument constructor uses the window's decor view as that
 * root. Each lookup requires a view of the stated type, and the quoted field name identifies it in
 * the failure message.
 */
package com.solbenex.dimension.activity.mine_activity;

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

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class PictureWellActivity_ViewBinding implements Unbinder {
  private PictureWellActivity target;

  @UiThread
  public PictureWellActivity_ViewBinding(PictureWellActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PictureWellActivity_ViewBinding(PictureWellActivity target, View source) {
    this.target = target;

    // Lookups read only from source, so the activity's layout must already be set when this
    // constructor runs.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.iv_del = Utils.findRequiredViewAsType(source, R.id.iv_del, "field 'iv_del'", ImageView.class);
    target.ptr_layout = Utils.findRequiredViewAsType(source, R.id.ptr_layout, "field 'ptr_layout'", PtrClassicFrameLayout.class);
    target.rlv_picture_well = Utils.findRequiredViewAsType(source, R.id.rlv_picture_well, "field 'rlv_picture_well'", RecyclerView.class);
    target.ll_upload = Utils.findRequiredViewAsType(source, R.id.ll_upload, "field 'll_upload'", LinearLayout.class);
    target.tv_upload = Utils.findRequiredViewAsType(source, R.id.tv_upload, "field 'tv_upload'", TextView.class);
    target.ll_selection_area = Utils.findRequiredViewAsType(source, R.id.ll_selection_area, "field 'll_selection_area'", LinearLayout.class);
    target.ll_select_all = Utils.findRequiredViewAsType(source, R.id.ll_select_all, "field 'll_select_all'", LinearLayout.class);
    target.iv_select_all = Utils.findRequiredViewAsType(source, R.id.iv_select_all, "field 'iv_select_all'", ImageView.class);
    target.tv_confirm_del = Utils.findRequiredViewAsType(source, R.id.tv_confirm_del, "field 'tv_confirm_del'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PictureWellActivity target = this.target;
    // unbind may run once, because target is set to null below. A second call reaches this check
    // and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.iv_back = null;
    target.iv_del = null;
    target.ptr_layout = null;
    target.rlv_picture_well = null;
    target.ll_upload = null;
    target.tv_upload = null;
    target.ll_selection_area = null;
    target.ll_select_all = null;
    target.iv_select_all = null;
    target.tv_confirm_del = null;
  }
}
