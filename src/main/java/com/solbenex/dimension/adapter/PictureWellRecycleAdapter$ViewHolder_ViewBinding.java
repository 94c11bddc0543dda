/*
 * Wires the picture, tick and overlay views of a picture-well cell into a
 * PictureWellRecycleAdapter.ViewHolder by id, failing with the field name when an id is missing,
 * and clears them on unbind.
 */
package com.solbenex.dimension.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solbenex.dimension.R;

public class PictureWellRecycleAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PictureWellRecycleAdapter.ViewHolder target;

  @UiThread
  public PictureWellRecycleAdapter$ViewHolder_ViewBinding(PictureWellRecycleAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.iv_pictrue = Utils.findRequiredViewAsType(source, R.id.iv_pictrue, "field 'iv_pictrue'", ImageView.class);
    target.iv_select = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'iv_select'", ImageView.class);
    target.vw_overlay = Utils.findRequiredView(source, R.id.vw_overlay, "field 'vw_overlay'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PictureWellRecycleAdapter.ViewHolder target = this.target;
    // Only the first unbind succeeds; it nulls the holder reference before clearing the three
    // fields, so later calls throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_pictrue = null;
    target.iv_select = null;
    target.vw_overlay = null;
  }
}
