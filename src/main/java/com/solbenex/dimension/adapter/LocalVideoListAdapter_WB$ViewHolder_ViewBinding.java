/*
 * Wires the seven views of a local-video row into a LocalVideoListAdapter_WB.ViewHolder by id, and
 * later clears those fields again. The constructor does every lookup against the given row view.
 * unbind drops the holder reference and nulls each field, and it can succeed once per instance.
 */
package com.solbenex.dimension.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solbenex.dimension.R;

public class LocalVideoListAdapter_WB$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; unbind sets it to null, which marks the binding as cleared.
   */
  private LocalVideoListAdapter_WB.ViewHolder target;

  @UiThread
  public LocalVideoListAdapter_WB$ViewHolder_ViewBinding(LocalVideoListAdapter_WB.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup finds the view by id within source and casts it to the given type; ButterKnife
    // throws when the id is missing, naming the field from the message string.
    target.iv_logo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'iv_logo'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_author = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tv_author'", TextView.class);
    target.tv_play_count = Utils.findRequiredViewAsType(source, R.id.tv_play_count, "field 'tv_play_count'", TextView.class);
    target.tv_comment_count = Utils.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'tv_comment_count'", TextView.class);
    target.iv_select = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'iv_select'", ImageView.class);
    target.vw_overlay = Utils.findRequiredView(source, R.id.vw_overlay, "field 'vw_overlay'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalVideoListAdapter_WB.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_logo = null;
    target.tv_name = null;
    target.tv_author = null;
    target.tv_play_count = null;
    target.tv_comment_count = null;
    target.iv_select = null;
    target.vw_overlay = null;
  }
}
