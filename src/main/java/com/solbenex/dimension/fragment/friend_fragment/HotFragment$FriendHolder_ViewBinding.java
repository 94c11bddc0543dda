/*
 * Fills a FriendHolder's nine view fields from one inflated row: three avatar images, title, info,
 * a circular logo, name, time and count, each looked up by id under source with its expected type.
 * unbind nulls the same nine fields so the holder stops referring to the row's views.
 */
package com.solbenex.dimension.fragment.friend_fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solbenex.dimension.R;
import com.solbenex.dimension.widget.CircleImageView;

/**
 * Binds FriendHolder's row views; unbind() clears them and may run only once.
 */
public class HotFragment$FriendHolder_ViewBinding implements Unbinder {
  private HotFragment.FriendHolder target;

  @UiThread
  public HotFragment$FriendHolder_ViewBinding(HotFragment.FriendHolder target, View source) {
    // target is kept so unbind can later clear exactly this holder.
    this.target = target;

    // Each lookup throws, naming the field in its message, when source has no view with that id or
    // the view is not the expected class, so a layout that drops an id fails here at bind time.
    target.imageAvatar01 = Utils.findRequiredViewAsType(source, R.id.imageAvatar01, "field 'imageAvatar01'", ImageView.class);
    target.imageAvatar02 = Utils.findRequiredViewAsType(source, R.id.imageAvatar02, "field 'imageAvatar02'", ImageView.class);
    target.imageAvatar03 = Utils.findRequiredViewAsType(source, R.id.imageAvatar03, "field 'imageAvatar03'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tvInfo, "field 'tvInfo'", TextView.class);
    // ivLogo must be the app's CircleImageView, not a plain ImageView.
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.ivLogo, "field 'ivLogo'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tvNum, "field 'tvNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotFragment.FriendHolder target = this.target;
    // A null target means unbind already ran; the second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind hit the check above.
    this.target = null;

    target.imageAvatar01 = null;
    target.imageAvatar02 = null;
    target.imageAvatar03 = null;
    target.tvTitle = null;
    target.tvInfo = null;
    target.ivLogo = null;
    target.tvName = null;
    target.tvTime = null;
    target.tvNum = null;
  }
}
