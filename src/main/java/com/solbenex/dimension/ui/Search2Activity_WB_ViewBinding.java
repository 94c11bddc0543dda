/*
 * Connects the search screen's five views to the fields of a Search2Activity_WB and sends clicks
 * on the back and search views to OnBackClick and OnSearchClick through debounced listeners. Those
 * two views are kept in private fields so unbind can remove their listeners after nulling the
 * activity's fields. The text box, tab strip and pager get no listener and are not kept. unbind
 * works once per binding and throws on a repeat call.
 */
package com.solbenex.dimension.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solbenex.dimension.R;
import com.solbenex.dimension.view.LazyViewPager;
import com.solbenex.dimension.view.customtablayout.CommonTabLayout;

public class Search2Activity_WB_ViewBinding implements Unbinder {
  private Search2Activity_WB target;

  /**
   * Held only so unbind can detach the click listeners.
   */
  private View ivBackView;
  private View tvSearchView;

  @UiThread
  public Search2Activity_WB_ViewBinding(Search2Activity_WB target) {
    // Uses the decor view as root, so the layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Search2Activity_WB_ViewBinding(final Search2Activity_WB target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'OnBackClick'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnBackClick();
      }
    });
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'tv_search' and method 'OnSearchClick'");
    target.tv_search = Utils.castView(view, R.id.tv_search, "field 'tv_search'", TextView.class);
    tvSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnSearchClick();
      }
    });
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'mTabLayout'", CommonTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", LazyViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Search2Activity_WB target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.et_search = null;
    target.tv_search = null;
    target.mTabLayout = null;
    target.mViewPager = null;

    // The removed listeners capture target, so detaching them releases the activity from these
    // views.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvSearchView.setOnClickListener(null);
    tvSearchView = null;
  }
}
