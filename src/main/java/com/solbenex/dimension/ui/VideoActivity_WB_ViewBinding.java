/*
 * Binds the activity's player, tab layout and pager fields by view id and clears them again on
 * unbind. The one-argument constructor searches the window's decor view; findRequiredViewAsType
 * throws if a view is missing or of the wrong type. unbind nulls the target first, so a second
 * call throws IllegalStateException.
 */
package com.solbenex.dimension.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dl7.player.media.IjkPlayerView;
import com.solbenex.dimension.R;
import com.solbenex.dimension.view.LazyViewPager;
import com.solbenex.dimension.view.customtablayout.CommonTabLayout;

public class VideoActivity_WB_ViewBinding implements Unbinder {
  private VideoActivity_WB target;

  @UiThread
  public VideoActivity_WB_ViewBinding(VideoActivity_WB target) {
    // The decor view holds the whole content, so all three ids are found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoActivity_WB_ViewBinding(VideoActivity_WB target, View source) {
    this.target = target;

    target.mPlayerView = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'mPlayerView'", IjkPlayerView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'mTabLayout'", CommonTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", LazyViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoActivity_WB target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind fails fast instead of running twice.
    this.target = null;

    target.mPlayerView = null;
    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
