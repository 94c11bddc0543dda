/*
 * Binds twenty-three views of OrderInfoBuyerActivity to its fields: header, user and product rows,
 * action bars and buttons, and the text views for times, order code and address. Constructing it
 * with only the activity searches the window's decor view, while the second constructor takes any
 * root. Every lookup is required, so one missing id or mismatched class in the layout stops
 * binding with an exception. unbind sets each bound field back to null.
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
 * Binds OrderInfoBuyerActivity's views; unbind() clears them and may run only once.
 */
public class OrderInfoBuyerActivity_ViewBinding implements Unbinder {
  private OrderInfoBuyerActivity target;

  @UiThread
  public OrderInfoBuyerActivity_ViewBinding(OrderInfoBuyerActivity target) {
    // The decor view holds the layout only once setContentView has run, so binding any earlier
    // fails the required lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderInfoBuyerActivity_ViewBinding(OrderInfoBuyerActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'textTitle'", TextView.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.ivLogo, "field 'ivLogo'", ImageView.class);
    target.ivSex = Utils.findRequiredViewAsType(source, R.id.ivSex, "field 'ivSex'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    // Names like this one are kept as they stand. The id and the field share the same spelling, so
    // a rename touches the layout, this line and the matching line in unbind.
    target.tvHuanXin = Utils.findRequiredViewAsType(source, R.id.tvHuanXin, "field 'tvHuanXin'", TextView.class);
    target.ivProductPic = Utils.findRequiredViewAsType(source, R.id.iv_product_pic, "field 'ivProductPic'", ImageView.class);
    target.tvProductContent = Utils.findRequiredViewAsType(source, R.id.tv_product_content, "field 'tvProductContent'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tvMoney, "field 'tvMoney'", TextView.class);
    // Three LinearLayout containers follow. The class passed to each lookup must match the
    // layout's element, or binding throws.
    target.llCancelAndConfirm = Utils.findRequiredViewAsType(source, R.id.ll_cancelAndConfirm, "field 'llCancelAndConfirm'", LinearLayout.class);
    target.llExplain = Utils.findRequiredViewAsType(source, R.id.ll_explain, "field 'llExplain'", LinearLayout.class);
    target.llRefund = Utils.findRequiredViewAsType(source, R.id.ll_refund, "field 'llRefund'", LinearLayout.class);
    // The button fields are typed as Button, so the layout must use Button or a subclass for these
    // ids.
    target.btEvaluate = Utils.findRequiredViewAsType(source, R.id.bt_evaluate, "field 'btEvaluate'", Button.class);
    target.btRefundOver = Utils.findRequiredViewAsType(source, R.id.bt_refund_over, "field 'btRefundOver'", Button.class);
    target.tvJuJueShuoMing = Utils.findRequiredViewAsType(source, R.id.tvJuJueShuoMing, "field 'tvJuJueShuoMing'", TextView.class);
    target.tvJuJueYuanYin = Utils.findRequiredViewAsType(source, R.id.tvJuJueYuanYin, "field 'tvJuJueYuanYin'", TextView.class);
    target.tvTuiKuanYuanYin = Utils.findRequiredViewAsType(source, R.id.tvTuiKuanYuanYin, "field 'tvTuiKuanYuanYin'", TextView.class);
    target.tvTuiKuanShuoMing = Utils.findRequiredViewAsType(source, R.id.tvTuiKuanShuoMing, "field 'tvTuiKuanShuoMing'", TextView.class);
    // The time and order text views are bound in the same order they are cleared in unbind, which
    // makes a missing pair easy to spot.
    target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.tvOrderTime, "field 'tvOrderTime'", TextView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tvStartTime, "field 'tvStartTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tvEndTime, "field 'tvEndTime'", TextView.class);
    target.tvOrderCode = Utils.findRequiredViewAsType(source, R.id.tvOrderCode, "field 'tvOrderCode'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderInfoBuyerActivity target = this.target;
    // A second unbind throws here instead of running again, since the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field bound above must be cleared here too; a field left out keeps its view, and
    // through it the old window, reachable from the activity.
    target.ivBack = null;
    target.textTitle = null;
    target.ivLogo = null;
    target.ivSex = null;
    target.tvName = null;
    target.tvHuanXin = null;
    target.ivProductPic = null;
    target.tvProductContent = null;
    target.tvMoney = null;
    target.llCancelAndConfirm = null;
    target.llExplain = null;
    target.llRefund = null;
    target.btEvaluate = null;
    target.btRefundOver = null;
    target.tvJuJueShuoMing = null;
    target.tvJuJueYuanYin = null;
    target.tvTuiKuanYuanYin = null;
    target.tvTuiKuanShuoMing = null;
    target.tvOrderTime = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.tvOrderCode = null;
    target.tvAddress = null;
  }
}
