/*
 * Fills the view fields of a DynamicFragment.DynamicHolder from a row view, and clears them again
 * later. The constructor looks up each id under the source view, casts the view to the field's
 * type and stores it on the holder. ButterKnife.bind, called from the holder's constructor, finds
 * this class by its name and runs that constructor. unbind drops the holder reference and then
 * nulls every field the constructor set.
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
import com.zhy.view.flowlayout.TagFlowLayout;

public class DynamicFragment$DynamicHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. It becomes null after unbind, and that null is how a second unbind is
   * detected.
   */
  private DynamicFragment.DynamicHolder target;

  @UiThread
  public DynamicFragment$DynamicHolder_ViewBinding(DynamicFragment.DynamicHolder target,
      View source) {
    // The reference is stored before the lookups, so unbind can reach the holder.
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent under source or holds a
    // view of another type. The item_list_dynamic row must therefore carry all fourteen ids.
    target.ivSmallAvatar = Utils.findRequiredViewAsType(source, R.id.ivSmallAvatar, "field 'ivSmallAvatar'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
    target.ivAvatar01 = Utils.findRequiredViewAsType(source, R.id.ivAvatar01, "field 'ivAvatar01'", ImageView.class);
    target.ivAvatar02 = Utils.findRequiredViewAsType(source, R.id.ivAvatar02, "field 'ivAvatar02'", ImageView.class);
    target.ivAvatar03 = Utils.findRequiredViewAsType(source, R.id.ivAvatar03, "field 'ivAvatar03'", ImageView.class);
    target.tv_message = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tv_message'", TextView.class);
    target.llLike = Utils.findRequiredViewAsType(source, R.id.llLike, "field 'llLike'", LinearLayout.class);
    target.imageLike = Utils.findRequiredViewAsType(source, R.id.imageLike, "field 'imageLike'", ImageView.class);
    target.tv_like = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'tv_like'", TextView.class);
    target.tv_share = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'tv_share'", TextView.class);
    target.rlShare = Utils.findRequiredViewAsType(source, R.id.rlShare, "field 'rlShare'", LinearLayout.class);
    target.flowlayout = Utils.findRequiredViewAsType(source, R.id.flowlayout, "field 'flowlayout'", TagFlowLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicFragment.DynamicHolder target = this.target;
    // A second call throws here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so this binding stops holding the holder even if
    // a later step throws.
    this.target = null;

    // Nulling each field drops the holder's references to the row's views.
    target.ivSmallAvatar = null;
    target.tvName = null;
    target.tvTime = null;
    target.tvDescription = null;
    target.ivAvatar01 = null;
    target.ivAvatar02 = null;
    target.ivAvatar03 = null;
    target.tv_message = null;
    target.llLike = null;
    target.imageLike = null;
    target.tv_like = null;
    target.tv_share = null;
    target.rlShare = null;
    target.flowlayout = null;
  }
}
