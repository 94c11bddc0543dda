/*
 * Connects GetMoneyActivity's annotated fields and click handler to views in its layout, and later
 * releases them. The constructor looks each view up by id and assigns it to the activity, and
 * unbind reverses this. unbind may run only once.
 */
package com.solbenex.dimension.activity.mine_activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solbenex.dimension.R;

public class GetMoneyActivity_ViewBinding implements Unbinder {
  private GetMoneyActivity target;

  private View btnTiXianView;
  private View rlBackView;

  @UiThread
  public GetMoneyActivity_ViewBinding(GetMoneyActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set when the
    // activity binds.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GetMoneyActivity_ViewBinding(final GetMoneyActivity target, View source) {
    this.target = target;

    View view;
    target.edMoney = Utils.findRequiredViewAsType(source, R.id.edMoney, "field 'edMoney'", EditText.class);
    target.tvKeYongMoney = Utils.findRequiredViewAsType(source, R.id.tvKeYongMoney, "field 'tvKeYongMoney'", TextView.class);
    // findRequiredView fails if the id is absent. The raw view is kept so its listener can be
    // cleared in unbind.
    view = Utils.findRequiredView(source, R.id.btnTiXian, "field 'btnTiXian' and method 'onClick'");
    target.btnTiXian = Utils.castView(view, R.id.btnTiXian, "field 'btnTiXian'", Button.class);
    btnTiXianView = view;
    // The debouncing listener ignores rapid repeat clicks before forwarding to the activity's
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.edAccount = Utils.findRequiredViewAsType(source, R.id.edAccount, "field 'edAccount'", EditText.class);
    target.edAccount2 = Utils.findRequiredViewAsType(source, R.id.edAccount2, "field 'edAccount2'", EditText.class);
    // rlBack has no field, only the onClick binding, so just its view is retained.
    view = Utils.findRequiredView(source, R.id.rlBack, "method 'onClick'");
    rlBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GetMoneyActivity target = this.target;
    // A second unbind throws because target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edMoney = null;
    target.tvKeYongMoney = null;
    target.btnTiXian = null;
    target.edAccount = null;
    target.edAccount2 = null;

    btnTiXianView.setOnClickListener(null);
    btnTiXianView = null;
    rlBackView.setOnClickListener(null);
    rlBackView = null;
  }
}
