/*
 * Wires RegistActivity's layout: seven views are stored on the target, and the code button, back
 * icon and submit button forward debounced clicks to target.onClick. ivBack and btnRegist are
 * looked up only for their listeners, so the target gets no field for them. unbind clears the
 * seven fields, detaches the three listeners and throws if called again.
 */
package com.solbenex.dimension.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solbenex.dimension.R;
import com.solbenex.dimension.widget.CircleImageView;

/**
 * Binds RegistActivity's views and click handlers; unbind() clears them and may run only once.
 */
public class RegistActivity_ViewBinding implements Unbinder {
  private RegistActivity target;

  /**
   * Views whose listeners unbind must remove; for ivBack and btnRegist these are the binding's
   * only references.
   */
  private View btnVerificationCodeView;
  private View ivBackView;
  private View btnRegistView;

  @UiThread
  public RegistActivity_ViewBinding(RegistActivity target) {
    // Uses the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegistActivity_ViewBinding(final RegistActivity target, View source) {
    this.target = target;

    View view;
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.ivLogo, "field 'ivLogo'", CircleImageView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'textTitle'", TextView.class);
    target.edAccount = Utils.findRequiredViewAsType(source, R.id.edAccount, "field 'edAccount'", EditText.class);
    target.edPassWord = Utils.findRequiredViewAsType(source, R.id.edPassWord, "field 'edPassWord'", EditText.class);
    target.edPassWord2 = Utils.findRequiredViewAsType(source, R.id.edPassWord2, "field 'edPassWord2'", EditText.class);
    target.edVerificationCode = Utils.findRequiredViewAsType(source, R.id.edVerificationCode, "field 'edVerificationCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnVerificationCode, "field 'btnVerificationCode' and method 'onClick'");
    target.btnVerificationCode = Utils.castView(view, R.id.btnVerificationCode, "field 'btnVerificationCode'", Button.class);
    btnVerificationCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The failure text names only the method, because this view has no field on the target.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnRegist, "method 'onClick'");
    btnRegistView = view;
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
    RegistActivity target = this.target;
    // target was nulled by any earlier unbind, so a second call fails here before clearing
    // anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLogo = null;
    target.textTitle = null;
    target.edAccount = null;
    target.edPassWord = null;
    target.edPassWord2 = null;
    target.edVerificationCode = null;
    target.btnVerificationCode = null;

    // Same view as the field nulled above, reached through this binding's own reference so its
    // listener can still be removed.
    btnVerificationCodeView.setOnClickListener(null);
    btnVerificationCodeView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    btnRegistView.setOnClickListener(null);
    btnRegistView = null;
  }
}
