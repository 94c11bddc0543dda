/*
 * Constructing the binding looks up R.id.list under source and assigns it to target.list as a
 * PinnedHeaderExpandableListView; findRequiredViewAsType throws if the view is missing or of
 * another type. unbind nulls target first, so a second call finds null and throws.
 */
package com.solbenex.dimension.fragment.friend_fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solbenex.dimension.R;
import com.solbenex.dimension.view.PinnedHeaderExpandableListView;

/**
 * Binds CircleCategoryFragment_WB's views; unbind() clears them and may run only once.
 */
public class CircleCategoryFragment_WB_ViewBinding implements Unbinder {
  private CircleCategoryFragment_WB target;

  @UiThread
  public CircleCategoryFragment_WB_ViewBinding(CircleCategoryFragment_WB target, View source) {
    this.target = target;

    // The quoted string only names the field in the error message when the lookup fails.
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", PinnedHeaderExpandableListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleCategoryFragment_WB target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
  }
}
