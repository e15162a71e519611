/*
 * Binds an AutoRepayApplyBookActivity's web view and network-error layout fields to views found by
 * id in a source view, failing if either view is missing. Unbinding sets both fields back to null.
 */
package com.ralrovik.k12.mine.component.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrovik.wallet.R;
import com.ralrovik.k12.common.component.widget.webview.MmdWebView;

public class AutoRepayApplyBookActivity_ViewBinding implements Unbinder {
  private AutoRepayApplyBookActivity target;

  @UiThread
  public AutoRepayApplyBookActivity_ViewBinding(AutoRepayApplyBookActivity target, View source) {
    this.target = target;

    target.mAutoRepayApplyBookWebView = Utils.findRequiredViewAsType(source, R.id.auto_repay_apply_book_webview, "field 'mAutoRepayApplyBookWebView'", MmdWebView.class);
    target.errorLinearLayout = Utils.findRequiredViewAsType(source, R.id.net_error_linearlayout, "field 'errorLinearLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AutoRepayApplyBookActivity target = this.target;
    // Because target is set to null just below, a second unbind call throws here, so each binding
    // can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAutoRepayApplyBookWebView = null;
    target.errorLinearLayout = null;
  }
}
