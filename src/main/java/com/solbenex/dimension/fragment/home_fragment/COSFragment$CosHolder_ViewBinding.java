/*
 * Fills a CosHolder's six view fields from one row: circular logo, main image, name, like icon,
 * like count and like container, each found by id under source and checked against its type.
 * unbind clears the same six fields once; a repeat call throws.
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

/**
 * Binds CosHolder's row views; unbind() clears them and may run only once.
 */
public class COSFragment$CosHolder_ViewBinding implements Unbinder {
  private COSFragment.CosHolder target;

  @UiThread
  public COSFragment$CosHolder_ViewBinding(COSFragment.CosHolder target, View source) {
    this.target = target;

    // Each lookup throws, with the quoted field name in its message, when the id is absent or the
    // view has another class.
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.ivLogo, "field 'ivLogo'", CircleImageView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.ivLike = Utils.findRequiredViewAsType(source, R.id.ivLike, "field 'ivLike'", ImageView.class);
    target.tvLikeNum = Utils.findRequiredViewAsType(source, R.id.tvLikeNum, "field 'tvLikeNum'", TextView.class);
    target.llLike = Utils.findRequiredViewAsType(source, R.id.llLike, "field 'llLike'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    COSFragment.CosHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first turns any second unbind into the exception above rather than a repeat
    // clear.
    this.target = null;

    // After this the holder's fields hold no reference to the row's views.
    target.ivLogo = null;
    target.ivImage = null;
    target.tvName = null;
    target.ivLike = null;
    target.tvLikeNum = null;
    target.llLike = null;
  }
}
