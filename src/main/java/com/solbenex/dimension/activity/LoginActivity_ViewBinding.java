/*
 * Wires LoginActivity's layout to its fields and click handling. The two-argument constructor
 * looks up each view by id in source, casts it to the field's type and stores it on the target.
 * Nine of the views also get a debouncing listener that forwards to target.onClick, and those nine
 * are kept in this object's own fields so unbind can detach their listeners. unbind nulls every
 * target field and listener, and a second call throws.
 */
package com.solbenex.dimension.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solbenex.dimension.R;
import com.solbenex.dimension.widget.CircleImageView;

/**
 * Binds LoginActivity's views and click handlers; unbind() clears them and may run only once.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses the null to detect a repeated call.
   */
  private LoginActivity target;

  /**
   * Kept apart from the target's fields so unbind can still detach listeners after those fields
   * have been nulled.
   */
  private View btnPhoneNumView;
  private View tvLosePwdView;
  private View btnComfirmView;
  private View tvUserAgreementView;
  private View tvPrivaryPolicyView;
  private View tvRegistView;
  private View rbQQView;
  private View rbWeChatView;
  private View rbWeiBoView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Binds against the window's decor view, so setContentView must already have run for the ids
    // to be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: found once, cast into the target field, then remembered for
    // unbind.
    View view;
    // Each required lookup fails at once if the id is absent or the view has another type; the
    // string only names the field in that failure message.
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.ivLogo, "field 'ivLogo'", CircleImageView.class);
    target.imageUserIcon = Utils.findRequiredViewAsType(source, R.id.imageUserIcon, "field 'imageUserIcon'", ImageView.class);
    target.edAccount = Utils.findRequiredViewAsType(source, R.id.edAccount, "field 'edAccount'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnPhoneNum, "field 'btnPhoneNum' and method 'onClick'");
    target.btnPhoneNum = Utils.castView(view, R.id.btnPhoneNum, "field 'btnPhoneNum'", Button.class);
    btnPhoneNumView = view;
    // The debouncing listener drops rapid repeat taps before forwarding; every clickable view in
    // this binding forwards to the same target.onClick, which tells them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layoutAccount = Utils.findRequiredViewAsType(source, R.id.layoutAccount, "field 'layoutAccount'", RelativeLayout.class);
    // Bound as a plain View because only the view itself is needed, not a subtype.
    target.imageDivide01 = Utils.findRequiredView(source, R.id.imageDivide01, "field 'imageDivide01'");
    target.imagePasswordIcon = Utils.findRequiredViewAsType(source, R.id.imagePasswordIcon, "field 'imagePasswordIcon'", ImageView.class);
    target.edPassWord = Utils.findRequiredViewAsType(source, R.id.edPassWord, "field 'edPassWord'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvLosePwd, "field 'tvLosePwd' and method 'onClick'");
    target.tvLosePwd = Utils.castView(view, R.id.tvLosePwd, "field 'tvLosePwd'", TextView.class);
    tvLosePwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layoutPassword = Utils.findRequiredViewAsType(source, R.id.layoutPassword, "field 'layoutPassword'", RelativeLayout.class);
    target.imageDivide02 = Utils.findRequiredView(source, R.id.imageDivide02, "field 'imageDivide02'");
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.ivDelete, "field 'ivDelete'", ImageView.class);
    target.layoutReset = Utils.findRequiredViewAsType(source, R.id.layoutReset, "field 'layoutReset'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btnComfirm, "field 'btnComfirm' and method 'onClick'");
    target.btnComfirm = Utils.castView(view, R.id.btnComfirm, "field 'btnComfirm'", Button.class);
    btnComfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvUserAgreement, "field 'tvUserAgreement' and method 'onClick'");
    target.tvUserAgreement = Utils.castView(view, R.id.tvUserAgreement, "field 'tvUserAgreement'", TextView.class);
    tvUserAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPrivaryPolicy, "field 'tvPrivaryPolicy' and method 'onClick'");
    target.tvPrivaryPolicy = Utils.castView(view, R.id.tvPrivaryPolicy, "field 'tvPrivaryPolicy'", TextView.class);
    tvPrivaryPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.textPublish = Utils.findRequiredViewAsType(source, R.id.textPublish, "field 'textPublish'", TextView.class);
    // ivBack and textTitle are bound without a listener, so their clicks are not routed through
    // this binding.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'textTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvRegist, "field 'tvRegist' and method 'onClick'");
    target.tvRegist = Utils.castView(view, R.id.tvRegist, "field 'tvRegist'", TextView.class);
    tvRegistView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.textThirdPartLogin = Utils.findRequiredViewAsType(source, R.id.textThirdPartLogin, "field 'textThirdPartLogin'", TextView.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    // The three third-party radio buttons forward clicks to the same onClick; radioGroup itself
    // gets no listener here.
    view = Utils.findRequiredView(source, R.id.rbQQ, "field 'rbQQ' and method 'onClick'");
    target.rbQQ = Utils.castView(view, R.id.rbQQ, "field 'rbQQ'", RadioButton.class);
    rbQQView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rbWeChat, "field 'rbWeChat' and method 'onClick'");
    target.rbWeChat = Utils.castView(view, R.id.rbWeChat, "field 'rbWeChat'", RadioButton.class);
    rbWeChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rbWeiBo, "field 'rbWeiBo' and method 'onClick'");
    target.rbWeiBo = Utils.castView(view, R.id.rbWeiBo, "field 'rbWeiBo'", RadioButton.class);
    rbWeiBoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * CallSuper lets a subclass extend unbind but obliges it to call this version.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local and cleared first, so a second call hits the null check and
    // throws instead of touching released views.
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every bound field on the activity; code that reads these fields after unbind sees
    // null.
    target.ivLogo = null;
    target.imageUserIcon = null;
    target.edAccount = null;
    target.btnPhoneNum = null;
    target.layoutAccount = null;
    target.imageDivide01 = null;
    target.imagePasswordIcon = null;
    target.edPassWord = null;
    target.tvLosePwd = null;
    target.layoutPassword = null;
    target.imageDivide02 = null;
    target.ivDelete = null;
    target.layoutReset = null;
    target.btnComfirm = null;
    target.tvUserAgreement = null;
    target.tvPrivaryPolicy = null;
    target.textPublish = null;
    target.ivBack = null;
    target.textTitle = null;
    target.tvRegist = null;
    target.textThirdPartLogin = null;
    target.radioGroup = null;
    target.rbQQ = null;
    target.rbWeChat = null;
    target.rbWeiBo = null;

    // Listeners are removed through the stored views because the target's fields were nulled
    // above; each stored reference is dropped right after its listener.
    btnPhoneNumView.setOnClickListener(null);
    btnPhoneNumView = null;
    tvLosePwdView.setOnClickListener(null);
    tvLosePwdView = null;
    btnComfirmView.setOnClickListener(null);
    btnComfirmView = null;
    tvUserAgreementView.setOnClickListener(null);
    tvUserAgreementView = null;
    tvPrivaryPolicyView.setOnClickListener(null);
    tvPrivaryPolicyView = null;
    tvRegistView.setOnClickListener(null);
    tvRegistView = null;
    rbQQView.setOnClickListener(null);
    rbQQView = null;
    rbWeChatView.setOnClickListener(null);
    rbWeChatView = null;
    rbWeiBoView.setOnClickListener(null);
    rbWeiBoView = null;
  }
}
