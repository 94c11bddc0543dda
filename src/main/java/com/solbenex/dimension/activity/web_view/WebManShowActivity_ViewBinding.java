/*
 * Binds a web screen: the back icon, title, share icon and WebView go onto WebManShowActivity
 * fields. The back and share icons both send taps to onClick(View) along with the tapped view.
 * Both icons are stored on the activity and in this object, so unbind() nulls four fields and
 * detaches two listeners.
 */
package com.solbenex.dimension.activity.web_view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solbenex.dimension.R;

/**
 * Binds WebManShowActivity's views and click handlers; unbind() clears them and may run only once.
 */
public class WebManShowActivity_ViewBinding implements Unbinder {
  private WebManShowActivity target;

  /**
   * Kept for unbind(), which nulls the activity's ivBack and ivShare before it detaches these
   * listeners.
   */
  private View ivBackView;
  private View ivShareView;

  @UiThread
  public WebManShowActivity_ViewBinding(WebManShowActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebManShowActivity_ViewBinding(final WebManShowActivity target, View source) {
    this.target = target;

    View view;
    // A missing or non-ImageView ivBack stops binding with an exception, leaving the later fields
    // unset.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivShare, "field 'ivShare' and method 'onClick'");
    target.ivShare = Utils.castView(view, R.id.ivShare, "field 'ivShare'", ImageView.class);
    ivShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The WebView is bound last, so it stays unset if any earlier lookup throws.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebManShowActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A repeated unbind() throws here instead of reaching the null view references below.
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.ivShare = null;
    target.webView = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivShareView.setOnClickListener(null);
    ivShareView = null;
  }
}
