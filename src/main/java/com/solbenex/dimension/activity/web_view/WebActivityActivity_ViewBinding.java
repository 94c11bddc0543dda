/*
 * Connects a web screen: the title TextView and the WebView are stored on the activity, while the
 * back and share views are found only to forward taps to onClick(View). unbind() nulls the two
 * fields and then detaches both listeners through references this object keeps.
 */
package com.solbenex.dimension.activity.web_view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solbenex.dimension.R;

/**
 * Binds WebActivityActivity's views and click handlers; unbind() clears them and may run only once.
 */
public class WebActivityActivity_ViewBinding implements Unbinder {
  private WebActivityActivity target;

  /**
   * Held only here, because the activity has no fields for the back and share views.
   */
  private View ivBackView;
  private View ivShareView;

  @UiThread
  public WebActivityActivity_ViewBinding(WebActivityActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebActivityActivity_ViewBinding(final WebActivityActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // Must be an android.webkit.WebView; any other view type with this id makes the cast throw.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    // No cast is made, so ivBack may be any View; only its presence is required.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivShare, "method 'onClick'");
    ivShareView = view;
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
    WebActivityActivity target = this.target;
    // A repeated unbind() throws before touching the already nulled view references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.webView = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivShareView.setOnClickListener(null);
    ivShareView = null;
  }
}
