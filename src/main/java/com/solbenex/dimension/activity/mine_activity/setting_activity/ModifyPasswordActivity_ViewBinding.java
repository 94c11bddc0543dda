/*
 * Binds the password change form: three EditText fields go onto the activity, and the back and
 * confirm views only forward taps to onClick(View). Those two views get no activity field, so this
 * binding holds the only references it needs to detach their listeners in unbind().
 */
package com.solbenex.dimension.activity.mine_activity.setting_activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solbenex.dimension.R;

/**
 * Binds ModifyPasswordActivity's views and click handlers; unbind() clears them and may run only once.
 */
public class ModifyPasswordActivity_ViewBinding implements Unbinder {
  private ModifyPasswordActivity target;

  private View ivBackView;
  /**
   * Saved only for unbind(); the activity cannot reach this view through a field.
   */
  private View buttonComfirmView;

  @UiThread
  public ModifyPasswordActivity_ViewBinding(ModifyPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyPasswordActivity_ViewBinding(final ModifyPasswordActivity target, View source) {
    this.target = target;

    View view;
    // These lookups require EditText; a plain TextView with one of these ids makes the cast throw
    // at bind time.
    target.edOldPwd = Utils.findRequiredViewAsType(source, R.id.edOldPwd, "field 'edOldPwd'", EditText.class);
    target.edNewPwd = Utils.findRequiredViewAsType(source, R.id.edNewPwd, "field 'edNewPwd'", EditText.class);
    target.edNewPwd2 = Utils.findRequiredViewAsType(source, R.id.edNewPwd2, "field 'edNewPwd2'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The confirm view can be any View type because it is never cast, only given a listener.
    view = Utils.findRequiredView(source, R.id.buttonComfirm, "method 'onClick'");
    buttonComfirmView = view;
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
    ModifyPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edOldPwd = null;
    target.edNewPwd = null;
    target.edNewPwd2 = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    buttonComfirmView.setOnClickListener(null);
    buttonComfirmView = null;
  }
}
