/*
 * Wires sixteen view fields of the activity: each id is looked up in the source view, cast, and
 * stored in the matching target field. Eleven of them also get a click listener that forwards to
 * target.onClick. The views that got a listener are kept in this object so unbind can detach those
 * listeners after nulling the target's fields. The target reference serves as the bound/unbound
 * flag.
 */
package com.solbenex.dimension.activity.mine_activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solbenex.dimension.R;
import com.solbenex.dimension.widget.CircleImageView;

/**
 * Binds EditDataActivity's views and click handlers; unbind() clears them and may run only once.
 */
public class EditDataActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; unbind reads it to refuse a second call.
   */
  private EditDataActivity target;

  /**
   * These eleven fields each hold a view that was given a listener, kept only so unbind can remove
   * it. The five views bound without a listener have no field here.
   */
  private View ivBackView;
  private View rlNameView;
  private View rlSexView;
  private View rlAvatarView;
  private View rlAddressView;
  private View rlIntroductionView;
  private View rlHeightView;
  private View rlWeightView;
  private View tvNameView;
  private View tvHeightView;
  private View tvWeightView;

  /**
   * Uses the window's decor view as the search root, so the activity's content must already be
   * set. A missing id fails with the quoted description.
   */
  @UiThread
  public EditDataActivity_ViewBinding(EditDataActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditDataActivity_ViewBinding(final EditDataActivity target, View source) {
    this.target = target;

    View view;
    // The description string only names the field and method for the error raised when the id is
    // absent.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener ignores a click that arrives before the previous one has been
    // handled, so a quick double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All eleven listeners call the same onClick with the clicked view, leaving the activity
        // to tell them apart.
        target.onClick(p0);
      }
    });
    // Views without a click handler are looked up and cast in one call and need no saved
    // reference.
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'textTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlName, "field 'rlName' and method 'onClick'");
    target.rlName = Utils.castView(view, R.id.rlName, "field 'rlName'", RelativeLayout.class);
    rlNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlSex, "field 'rlSex' and method 'onClick'");
    target.rlSex = Utils.castView(view, R.id.rlSex, "field 'rlSex'", RelativeLayout.class);
    rlSexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlAvatar, "field 'rlAvatar' and method 'onClick'");
    target.rlAvatar = Utils.castView(view, R.id.rlAvatar, "field 'rlAvatar'", RelativeLayout.class);
    rlAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlAddress, "field 'rlAddress' and method 'onClick'");
    target.rlAddress = Utils.castView(view, R.id.rlAddress, "field 'rlAddress'", RelativeLayout.class);
    rlAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlIntroduction, "field 'rlIntroduction' and method 'onClick'");
    target.rlIntroduction = Utils.castView(view, R.id.rlIntroduction, "field 'rlIntroduction'", RelativeLayout.class);
    rlIntroductionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlHeight, "field 'rlHeight' and method 'onClick'");
    target.rlHeight = Utils.castView(view, R.id.rlHeight, "field 'rlHeight'", RelativeLayout.class);
    rlHeightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlWeight, "field 'rlWeight' and method 'onClick'");
    target.rlWeight = Utils.castView(view, R.id.rlWeight, "field 'rlWeight'", RelativeLayout.class);
    rlWeightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.tvName, "field 'tvName' and method 'onClick'");
    target.tvName = Utils.castView(view, R.id.tvName, "field 'tvName'", TextView.class);
    tvNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    target.tvIntroduction = Utils.findRequiredViewAsType(source, R.id.tvIntroduction, "field 'tvIntroduction'", TextView.class);
    target.tvsex = Utils.findRequiredViewAsType(source, R.id.tvsex, "field 'tvsex'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvHeight, "field 'tvHeight' and method 'onClick'");
    target.tvHeight = Utils.castView(view, R.id.tvHeight, "field 'tvHeight'", TextView.class);
    tvHeightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvWeight, "field 'tvWeight' and method 'onClick'");
    target.tvWeight = Utils.castView(view, R.id.tvWeight, "field 'tvWeight'", TextView.class);
    tvWeightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Subclasses that override this must call it. The steps run in order: check and clear the
   * target, null its view fields, then strip the saved views of their listeners.
   */
  @Override
  @CallSuper
  public void unbind() {
    EditDataActivity target = this.target;
    // A second call finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared up front; the local copy is used for the nulling below.
    this.target = null;

    // Nulls all sixteen view fields so the activity holds no views after unbinding.
    target.ivBack = null;
    target.textTitle = null;
    target.rlName = null;
    target.rlSex = null;
    target.rlAvatar = null;
    target.rlAddress = null;
    target.rlIntroduction = null;
    target.rlHeight = null;
    target.rlWeight = null;
    target.iv_head = null;
    target.tvName = null;
    target.tvAddress = null;
    target.tvIntroduction = null;
    target.tvsex = null;
    target.tvHeight = null;
    target.tvWeight = null;

    // Removing the listener drops the view's link to the anonymous listener, which holds the
    // target; the saved view is then released too.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    rlNameView.setOnClickListener(null);
    rlNameView = null;
    rlSexView.setOnClickListener(null);
    rlSexView = null;
    rlAvatarView.setOnClickListener(null);
    rlAvatarView = null;
    rlAddressView.setOnClickListener(null);
    rlAddressView = null;
    rlIntroductionView.setOnClickListener(null);
    rlIntroductionView = null;
    rlHeightView.setOnClickListener(null);
    rlHeightView = null;
    rlWeightView.setOnClickListener(null);
    rlWeightView = null;
    tvNameView.setOnClickListener(null);
    tvNameView = null;
    tvHeightView.setOnClickListener(null);
    tvHeightView = null;
    tvWeightView.setOnClickListener(null);
    tvWeightView = null;
  }
}
