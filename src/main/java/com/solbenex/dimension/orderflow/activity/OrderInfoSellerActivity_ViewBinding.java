/*
 * Binds twenty-one views of OrderInfoSellerActivity: header and user rows, the product block with
 * its sum, the money, time, order code and address texts, and three action buttons with their
 * containers. Like the buyer page, it looks views up by id in the decor view or in a given root
 * and throws on any absent or mistyped view. unbind returns all twenty-one fields to null.
 */
package com.solbenex.dimension.orderflow.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solbenex.dimension.R;

/**
 * Binds OrderInfoSellerActivity's views; unbind() clears them and may run only once.
 */
public class OrderInfoSellerActivity_ViewBinding implements Unbinder {
  private OrderInfoSellerActivity target;

  @UiThread
  public OrderInfoSellerActivity_ViewBinding(OrderInfoSellerActivity target) {
    // Uses the window's decor view as the search root, which covers the whole layout set on the
    // activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderInfoSellerActivity_ViewBinding(OrderInfoSellerActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'textTitle'", TextView.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.ivLogo, "field 'ivLogo'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.ivSex = Utils.findRequiredViewAsType(source, R.id.ivSex, "field 'ivSex'", ImageView.class);
    target.tvHuanXin = Utils.findRequiredViewAsType(source, R.id.tvHuanXin, "field 'tvHuanXin'", TextView.class);
    target.ivProductPic = Utils.findRequiredViewAsType(source, R.id.iv_product_pic, "field 'ivProductPic'", ImageView.class);
    target.tvProductContent = Utils.findRequiredViewAsType(source, R.id.tv_product_content, "field 'tvProductContent'", TextView.class);
    // Among these binders only the seller page binds tv_product_sum; if the seller layout drops
    // that id, binding throws before the activity can use any field.
    target.tvProductSum = Utils.findRequiredViewAsType(source, R.id.tv_product_sum, "field 'tvProductSum'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tvMoney, "field 'tvMoney'", TextView.class);
    target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.tvOrderTime, "field 'tvOrderTime'", TextView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tvStartTime, "field 'tvStartTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tvEndTime, "field 'tvEndTime'", TextView.class);
    target.tvOrderCode = Utils.findRequiredViewAsType(source, R.id.tvOrderCode, "field 'tvOrderCode'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    // The three buttons are cast to Button, so their layout elements must be Button or a subclass.
    target.btStart = Utils.findRequiredViewAsType(source, R.id.bt_start, "field 'btStart'", Button.class);
    target.btMoney = Utils.findRequiredViewAsType(source, R.id.bt_money, "field 'btMoney'", Button.class);
    target.btClose = Utils.findRequiredViewAsType(source, R.id.bt_close, "field 'btClose'", Button.class);
    // The refund, close-and-start and explain containers are LinearLayout, and a different
    // container class in the layout makes the lookup throw.
    target.llRefund = Utils.findRequiredViewAsType(source, R.id.ll_refund, "field 'llRefund'", LinearLayout.class);
    target.llCloseAndStart = Utils.findRequiredViewAsType(source, R.id.ll_closeAndStart, "field 'llCloseAndStart'", LinearLayout.class);
    target.llExplain = Utils.findRequiredViewAsType(source, R.id.ll_explain, "field 'llExplain'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderInfoSellerActivity target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The clearing mirrors the binding list above field for field, so adding a bound view means
    // adding its null here as well.
    target.ivBack = null;
    target.textTitle = null;
    target.ivLogo = null;
    target.tvName = null;
    target.ivSex = null;
    target.tvHuanXin = null;
    target.ivProductPic = null;
    target.tvProductContent = null;
    target.tvProductSum = null;
    target.tvMoney = null;
    target.tvOrderTime = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.tvOrderCode = null;
    target.tvAddress = null;
    target.btStart = null;
    target.btMoney = null;
    target.btClose = null;
    target.llRefund = null;
    target.llCloseAndStart = null;
    target.llExplain = null;
  }
}
