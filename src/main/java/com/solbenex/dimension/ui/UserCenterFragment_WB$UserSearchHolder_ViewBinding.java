/*
 * Fills the seven view fields of one user search row holder by looking each id up under the row
 * view, and nulls them again in unbind. No view here gets a listener, so nothing besides the
 * holder is kept. unbind can run once before it throws.
 */
package com.solbenex.dimension.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solbenex.dimension.R;
import com.solbenex.dimension.widget.CircleImageView;

public class UserCenterFragment_WB$UserSearchHolder_ViewBinding implements Unbinder {
  private UserCenterFragment_WB.UserSearchHolder target;

  /**
   * The source must be an inflated row containing all seven ids, since each lookup requires its
   * view.
   */
  @UiThread
  public UserCenterFragment_WB$UserSearchHolder_ViewBinding(UserCenterFragment_WB.UserSearchHolder target,
      View source) {
    this.target = target;

    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.ivLogo, "field 'ivLogo'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.ivSex = Utils.findRequiredViewAsType(source, R.id.ivSex, "field 'ivSex'", ImageView.class);
    target.tvCard = Utils.findRequiredViewAsType(source, R.id.tvCard, "field 'tvCard'", TextView.class);
    target.tvLike = Utils.findRequiredViewAsType(source, R.id.tvLike, "field 'tvLike'", TextView.class);
    target.tvDisLike = Utils.findRequiredViewAsType(source, R.id.tvDisLike, "field 'tvDisLike'", TextView.class);
    // rlAll is the view whose clicks the fragment's adapter uses to open a user's page.
    target.rlAll = Utils.findRequiredViewAsType(source, R.id.rlAll, "field 'rlAll'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserCenterFragment_WB.UserSearchHolder target = this.target;
    // Guards against a second release after target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLogo = null;
    target.tvName = null;
    target.ivSex = null;
    target.tvCard = null;
    target.tvLike = null;
    target.tvDisLike = null;
    target.rlAll = null;
  }
}
