/*
 * Wires the six views of a works row into a MyWorksAdapter.ViewHolder by id and clears them again
 * on unbind. A lookup fails with an exception naming the field when an id is missing from source.
 * A second unbind throws because the first one drops the holder reference.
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

public class MyWorksAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MyWorksAdapter.ViewHolder target;

  @UiThread
  public MyWorksAdapter$ViewHolder_ViewBinding(MyWorksAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvWorksName = Utils.findRequiredViewAsType(source, R.id.tvWorksName, "field 'tvWorksName'", TextView.class);
    target.ivWorks = Utils.findRequiredViewAsType(source, R.id.ivWorks, "field 'ivWorks'", ImageView.class);
    target.tvLike = Utils.findRequiredViewAsType(source, R.id.tvLike, "field 'tvLike'", TextView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
    target.iv_select = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'iv_select'", ImageView.class);
    target.vw_overlay = Utils.findRequiredView(source, R.id.vw_overlay, "field 'vw_overlay'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MyWorksAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference before nulling the fields is what makes a repeated call hit the
    // already-cleared check above.
    this.target = null;

    target.tvWorksName = null;
    target.ivWorks = null;
    target.tvLike = null;
    target.tvMessage = null;
    target.iv_select = null;
    target.vw_overlay = null;
  }
}
