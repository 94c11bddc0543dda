/*
 * Finds each view of the photography order screen under a root view and stores it in a field of
 * the activity, then clears those fields again on unbind. The one-argument constructor takes the
 * window's decor view as the root and hands off to the two-argument constructor, which does all
 * the lookups. The target field is the only state shared between binding and unbind. unbind is
 * meant to run once after binding, since a second call finds the target already null and throws.
 */
package com.solbenex.dimension.activity.dimension_activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solbenex.dimension.R;
import com.solbenex.dimension.widget.CircleImageView;

public class PhotographyOrderActivity_ViewBinding implements Unbinder {
  /**
   * Set only between binding and unbind; null means the bindings were cleared, and unbind uses
   * that to reject a repeated call.
   */
  private PhotographyOrderActivity target;

  @UiThread
  public PhotographyOrderActivity_ViewBinding(PhotographyOrderActivity target) {
    // The whole window is the search root, so setContentView must have run before this constructor
    // or the required views will not be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotographyOrderActivity_ViewBinding(PhotographyOrderActivity target, View source) {
    this.target = target;

    // Each lookup throws, with the quoted field name in the message, if the id is missing from the
    // layout or the view has a different type, so layout ids and field types must change together.
    target.layoutInfo = Utils.findRequiredViewAsType(source, R.id.layoutInfo, "field 'layoutInfo'", RelativeLayout.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.ivLogo, "field 'ivLogo'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.textName, "field 'tvName'", TextView.class);
    target.ivSex = Utils.findRequiredViewAsType(source, R.id.ivSex, "field 'ivSex'", ImageView.class);
    target.tvRole = Utils.findRequiredViewAsType(source, R.id.textRole, "field 'tvRole'", TextView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.textLocation, "field 'tvLocation'", TextView.class);
    target.tvStature = Utils.findRequiredViewAsType(source, R.id.textStature, "field 'tvStature'", TextView.class);
    target.tvWeight = Utils.findRequiredViewAsType(source, R.id.textWeight, "field 'tvWeight'", TextView.class);
    target.tvProfile = Utils.findRequiredViewAsType(source, R.id.textProfile, "field 'tvProfile'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    // tvLocation2 is bound to R.id.tvLocation, while tvLocation above is bound to
    // R.id.textLocation; these are two different ids, so renaming either one means editing the
    // right line.
    target.tvLocation2 = Utils.findRequiredViewAsType(source, R.id.tvLocation, "field 'tvLocation2'", TextView.class);
    target.ivPersonLogo = Utils.findRequiredViewAsType(source, R.id.ivPersonLogo, "field 'ivPersonLogo'", CircleImageView.class);
    target.tvPersonName = Utils.findRequiredViewAsType(source, R.id.tvPersonName, "field 'tvPersonName'", TextView.class);
    target.tvYear = Utils.findRequiredViewAsType(source, R.id.tvYear, "field 'tvYear'", TextView.class);
    target.tvTao = Utils.findRequiredViewAsType(source, R.id.tvTao, "field 'tvTao'", TextView.class);
    target.tvCi = Utils.findRequiredViewAsType(source, R.id.tvCi, "field 'tvCi'", TextView.class);
    target.tvLike = Utils.findRequiredViewAsType(source, R.id.tvLike, "field 'tvLike'", TextView.class);
    target.tvNotLike = Utils.findRequiredViewAsType(source, R.id.tvNotLike, "field 'tvNotLike'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tvStartTime, "field 'tvStartTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tvEndTime, "field 'tvEndTime'", TextView.class);
    target.ivPersonSex = Utils.findRequiredViewAsType(source, R.id.ivPersonSex, "field 'ivPersonSex'", ImageView.class);
    target.llPhoto = Utils.findRequiredViewAsType(source, R.id.llPhoto, "field 'llPhoto'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target to a local before clearing the field, so the views below can still be
    // nulled while any later unbind call already sees null.
    PhotographyOrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the activity's references to its view tree; the activity
    // must not touch these fields after unbind.
    target.layoutInfo = null;
    target.ivLogo = null;
    target.tvName = null;
    target.ivSex = null;
    target.tvRole = null;
    target.tvLocation = null;
    target.tvStature = null;
    target.tvWeight = null;
    target.tvProfile = null;
    target.tvStatus = null;
    target.tvContent = null;
    target.tvLocation2 = null;
    target.ivPersonLogo = null;
    target.tvPersonName = null;
    target.tvYear = null;
    target.tvTao = null;
    target.tvCi = null;
    target.tvLike = null;
    target.tvNotLike = null;
    target.tvPrice = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.ivPersonSex = null;
    target.llPhoto = null;
  }
}
