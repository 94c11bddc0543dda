/*
 * Binds a web screen's back icon, logo, name and WebView onto WebHotTopicActivity, with only the
 * back icon taking clicks. Its handler calls a no-argument onClick, so the activity is not told
 * which view was tapped. unbind() nulls the four fields and removes that one listener.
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
import com.solbenex.dimension.widget.CircleImageView;

/**
 * Binds WebHotTopicActivity's views and click handlers; unbind() clears them and may run only once.
 */
public class WebHotTopicActivity_ViewBinding implements Unbinder {
  private WebHotTopicActivity target;

  /**
   * The single clickable view, saved so its listener can be removed in unbind().
   */
  private View ivBackView;

  @UiThread
  public WebHotTopicActivity_ViewBinding(WebHotTopicActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebHotTopicActivity_ViewBinding(final WebHotTopicActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // Debounced, so a second tap arriving before the main thread has run the re-enable task is
    // ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.ivLogo, "field 'ivLogo'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebHotTopicActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first turns any later unbind() into an IllegalStateException.
    this.target = null;

    target.ivBack = null;
    target.ivLogo = null;
    target.tvName = null;
    target.webView = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
