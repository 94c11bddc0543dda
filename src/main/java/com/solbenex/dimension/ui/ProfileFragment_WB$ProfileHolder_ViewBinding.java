/*
 * Binds the four view fields of one related-video row holder to the views with matching ids in
 * that row, and sets them back to null on unbind. A view that is missing or of the wrong type
 * makes the lookup throw.
 */
package com.solbenex.dimension.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solbenex.dimension.R;

public class ProfileFragment_WB$ProfileHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound. unbind sets it to null so that a later call can tell the bindings are
   * gone.
   */
  private ProfileFragment_WB.ProfileHolder target;

  @UiThread
  public ProfileFragment_WB$ProfileHolder_ViewBinding(ProfileFragment_WB.ProfileHolder target,
      View source) {
    this.target = target;

    target.iv_logo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'iv_logo'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_author = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tv_author'", TextView.class);
    target.tv_play_count = Utils.findRequiredViewAsType(source, R.id.tv_play_count, "field 'tv_play_count'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileFragment_WB.ProfileHolder target = this.target;
    // A second call to unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_logo = null;
    target.tv_name = null;
    target.tv_author = null;
    target.tv_play_count = null;
  }
}
