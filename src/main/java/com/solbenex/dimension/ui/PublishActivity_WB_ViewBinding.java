/*
 * Connects the views of the publish screen to the fields of a PublishActivity_WB and sends clicks
 * on six of them to its handler methods. The constructor looks each id up under a root view and
 * casts it to the field's type. For each clickable view it also keeps the view in a private field
 * and attaches a debounced listener that calls the matching method. unbind reverses both steps and
 * works once per binding, throwing on a repeat call. Construction must happen on the UI thread
 * after the layout holding every id is in place, because each lookup requires its view.
 */
package com.solbenex.dimension.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solbenex.dimension.R;
import com.solbenex.dimension.view.GridViewForScrollView_WB;

public class PublishActivity_WB_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind; a null here marks the binding as already
   * released.
   */
  private PublishActivity_WB target;

  /**
   * Only the six views that received a click listener are kept, so unbind can detach those
   * listeners; views bound without a handler need no reference here.
   */
  private View ivBackView;
  private View tvPublishView;
  private View llIdentifyView;
  private View tvStartView;
  private View tvEndView;
  private View llAddressView;

  @UiThread
  public PublishActivity_WB_ViewBinding(PublishActivity_WB target) {
    // Searches from the window's decor view, so setContentView must already have run or the
    // lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishActivity_WB_ViewBinding(final PublishActivity_WB target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method that depend on this id and is used in the
    // error raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onBackClick'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has run its re-enable
    // step, so a rapid double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_publish, "field 'tv_publish' and method 'onPublishClick'");
    target.tv_publish = Utils.castView(view, R.id.tv_publish, "field 'tv_publish'", TextView.class);
    tvPublishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onPublishClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_identify, "field 'll_identify' and method 'onIdentifyClick'");
    target.ll_identify = Utils.castView(view, R.id.ll_identify, "field 'll_identify'", LinearLayout.class);
    llIdentifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onIdentifyClick();
      }
    });
    // Views without a handler are found and cast in one call and are not kept, since unbind has no
    // listener to remove from them.
    target.tv_identify = Utils.findRequiredViewAsType(source, R.id.tv_identify, "field 'tv_identify'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_start, "field 'tv_start' and method 'onStartClick'");
    target.tv_start = Utils.castView(view, R.id.tv_start, "field 'tv_start'", TextView.class);
    tvStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onStartClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_end, "field 'tv_end' and method 'onEndClick'");
    target.tv_end = Utils.castView(view, R.id.tv_end, "field 'tv_end'", TextView.class);
    tvEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onEndClick();
      }
    });
    target.ll_price = Utils.findRequiredViewAsType(source, R.id.ll_price, "field 'll_price'", LinearLayout.class);
    target.et_price = Utils.findRequiredViewAsType(source, R.id.et_price, "field 'et_price'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ll_address, "field 'll_address' and method 'onAddressClick'");
    target.ll_address = Utils.castView(view, R.id.ll_address, "field 'll_address'", LinearLayout.class);
    llAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAddressClick();
      }
    });
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
    target.et_address_detail = Utils.findRequiredViewAsType(source, R.id.et_address_detail, "field 'et_address_detail'", EditText.class);
    target.et_memo = Utils.findRequiredViewAsType(source, R.id.et_memo, "field 'et_memo'", EditText.class);
    target.gv_pics = Utils.findRequiredViewAsType(source, R.id.gv_pics, "field 'gv_pics'", GridViewForScrollView_WB.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishActivity_WB target = this.target;
    // A second call fails here, since the first already dropped target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from holding its views after unbind.
    target.iv_back = null;
    target.tv_publish = null;
    target.ll_identify = null;
    target.tv_identify = null;
    target.tv_start = null;
    target.tv_end = null;
    target.ll_price = null;
    target.et_price = null;
    target.ll_address = null;
    target.tv_address = null;
    target.et_address_detail = null;
    target.et_memo = null;
    target.gv_pics = null;

    // Each listener captures target, so removing it also drops the view's path back to the
    // activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvPublishView.setOnClickListener(null);
    tvPublishView = null;
    llIdentifyView.setOnClickListener(null);
    llIdentifyView = null;
    tvStartView.setOnClickListener(null);
    tvStartView = null;
    tvEndView.setOnClickListener(null);
    tvEndView = null;
    llAddressView.setOnClickListener(null);
    llAddressView = null;
  }
}
