/*
 * Fills the view fields of a DynamicFragment.DynamicOneHolder, the one-image row, from a row view,
 * and clears them on unbind. ButterKnife.bind in the holder's constructor locates this class by
 * name and runs the constructor. The constructor finds each of twelve ids under the source view
 * and casts each view to its field type. The avatar is cast to CircleImageView, to match the
 * holder's field type.
 */
package com.solbenex.dimension.fragment.home_fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solbenex.dimension.R;
import com.solbenex.dimension.widget.CircleImageView;
import com.zhy.view.flowlayout.TagFlowLayout;

public class DynamicFragment$DynamicOneHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. It is null after unbind, which makes a repeated unbind throw.
   */
  private DynamicFragment.DynamicOneHolder target;

  @UiThread
  public DynamicFragment$DynamicOneHolder_ViewBinding(DynamicFragment.DynamicOneHolder target,
      View source) {
    this.target = target;

    // A missing id, or a view that is not a CircleImageView, throws an exception naming the field.
    target.ivSmallAvatar = Utils.findRequiredViewAsType(source, R.id.ivSmallAvatar, "field 'ivSmallAvatar'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
    // The single image slot, iv1, replaces the three thumbnail slots of the other row type.
    target.iv1 = Utils.findRequiredViewAsType(source, R.id.iv1, "field 'iv1'", ImageView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
    target.llLike = Utils.findRequiredViewAsType(source, R.id.llLike, "field 'llLike'", LinearLayout.class);
    target.imageLike = Utils.findRequiredViewAsType(source, R.id.imageLike, "field 'imageLike'", ImageView.class);
    target.tvLike = Utils.findRequiredViewAsType(source, R.id.tvLike, "field 'tvLike'", TextView.class);
    target.tvShare = Utils.findRequiredViewAsType(source, R.id.tvShare, "field 'tvShare'", TextView.class);
    target.rlShare = Utils.findRequiredViewAsType(source, R.id.rlShare, "field 'rlShare'", LinearLayout.class);
    target.flowlayout = Utils.findRequiredViewAsType(source, R.id.flowlayout, "field 'flowlayout'", TagFlowLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicFragment.DynamicOneHolder target = this.target;
    // Unbinding twice throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The holder reference is dropped first, then each bound field is nulled.
    this.target = null;

    target.ivSmallAvatar = null;
    target.tvName = null;
    target.tvTime = null;
    target.tvDescription = null;
    target.iv1 = null;
    target.tvMessage = null;
    target.llLike = null;
    target.imageLike = null;
    target.tvLike = null;
    target.tvShare = null;
    target.rlShare = null;
    target.flowlayout = null;
  }
}
