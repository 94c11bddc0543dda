/*
 * Binds each annotated view field of ProfileFragment_WB to the view with the matching id inside
 * the given root, and sets them all back to null on unbind. Utils.findRequiredViewAsType throws
 * when an id is missing from the layout or has the wrong view type, so the layout must hold all
 * sixteen views. The tv_notguanzhu id fills the field named tvNotguanzhu; every other field shares
 * its id's name.
 */
package com.solbenex.dimension.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solbenex.dimension.R;
import com.zhy.view.flowlayout.TagFlowLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfileFragment_WB_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. It becomes null after unbind.
   */
  private ProfileFragment_WB target;

  /**
   * The description strings name the field in any failure message from the lookup.
   */
  @UiThread
  public ProfileFragment_WB_ViewBinding(ProfileFragment_WB target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_detail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tv_detail'", TextView.class);
    target.tv_play_count = Utils.findRequiredViewAsType(source, R.id.tv_play_count, "field 'tv_play_count'", TextView.class);
    target.ll_zhuanfa = Utils.findRequiredViewAsType(source, R.id.ll_zhuanfa, "field 'll_zhuanfa'", LinearLayout.class);
    target.tv_zhuanfa = Utils.findRequiredViewAsType(source, R.id.tv_zhuanfa, "field 'tv_zhuanfa'", TextView.class);
    target.ll_zan = Utils.findRequiredViewAsType(source, R.id.ll_zan, "field 'll_zan'", LinearLayout.class);
    target.iv_zan = Utils.findRequiredViewAsType(source, R.id.iv_zan, "field 'iv_zan'", ImageView.class);
    target.tv_zan = Utils.findRequiredViewAsType(source, R.id.tv_zan, "field 'tv_zan'", TextView.class);
    target.ll_download = Utils.findRequiredViewAsType(source, R.id.ll_download, "field 'll_download'", LinearLayout.class);
    target.tv_download = Utils.findRequiredViewAsType(source, R.id.tv_download, "field 'tv_download'", TextView.class);
    // Here iv_logo must be a CircleImageView, unlike the holder's plain ImageView with the same
    // id.
    target.iv_logo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'iv_logo'", CircleImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_tougaoTime = Utils.findRequiredViewAsType(source, R.id.tv_tougaoTime, "field 'tv_tougaoTime'", TextView.class);
    target.tv_guanzhu = Utils.findRequiredViewAsType(source, R.id.tv_guanzhu, "field 'tv_guanzhu'", TextView.class);
    target.flowlayout = Utils.findRequiredViewAsType(source, R.id.flowlayout, "field 'flowlayout'", TagFlowLayout.class);
    target.tvNotguanzhu = Utils.findRequiredViewAsType(source, R.id.tv_notguanzhu, "field 'tvNotguanzhu'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileFragment_WB target = this.target;
    // A second unbind throws, because target is cleared on the first call before any field is set
    // to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_detail = null;
    target.tv_play_count = null;
    target.ll_zhuanfa = null;
    target.tv_zhuanfa = null;
    target.ll_zan = null;
    target.iv_zan = null;
    target.tv_zan = null;
    target.ll_download = null;
    target.tv_download = null;
    target.iv_logo = null;
    target.tv_name = null;
    target.tv_tougaoTime = null;
    target.tv_guanzhu = null;
    target.flowlayout = null;
    target.tvNotguanzhu = null;
  }
}
