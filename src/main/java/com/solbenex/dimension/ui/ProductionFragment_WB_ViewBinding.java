package com.solbenex.dimension.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solbenex.dimension.R;

/**
 * Binds ProductionFragment_WB's views; unbind() clears them and may run only once.
 */
public class ProductionFragment_WB_ViewBinding implements Unbinder {
  private ProductionFragment_WB target;

  @UiThread
  public ProductionFragment_WB_ViewBinding(ProductionFragment_WB target, View source) {
    this.target = target;

    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductionFragment_WB target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler = null;
  }
}
