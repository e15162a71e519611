/*
 * Connects WalletApplyResultStatusActivity's three view fields and its two click handlers to the
 * inflated layout. ButterKnife.bind(activity) constructs this object, and unbind reverses the
 * work. The status button is both a field and a click target, while the reason row is only a click
 * target, so each view is kept here for unbind.
 */
package com.ralrovik.k12.apply.component.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrovik.wallet.R;

public class WalletApplyResultStatusActivity_ViewBinding implements Unbinder {
  private WalletApplyResultStatusActivity target;

  private View resultBtnView;

  private View reasonLayoutView;

  /**
   * If an id is missing, findRequiredView throws with the quoted description, so a layout without
   * these views fails at bind time.
   */
  @UiThread
  public WalletApplyResultStatusActivity_ViewBinding(final WalletApplyResultStatusActivity target,
      View source) {
    this.target = target;

    View view;
    target.mResultStatusTxt = Utils.findRequiredViewAsType(source, R.id.result_status_textview, "field 'mResultStatusTxt'", TextView.class);
    target.mResultStatusImageView = Utils.findRequiredViewAsType(source, R.id.result_status_imageview, "field 'mResultStatusImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.result_status_click_btn, "field 'mResultStatusBtn' and method 'clickStatusBtn'");
    target.mResultStatusBtn = Utils.castView(view, R.id.result_status_click_btn, "field 'mResultStatusBtn'", TextView.class);
    resultBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickStatusBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.result_status_reason_layout, "method 'clickReasonBtn'");
    reasonLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickReasonBtn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is nulled first so a second unbind throws instead of repeating the cleanup on
    // references that are already null.
    WalletApplyResultStatusActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mResultStatusTxt = null;
    target.mResultStatusImageView = null;
    target.mResultStatusBtn = null;

    resultBtnView.setOnClickListener(null);
    resultBtnView = null;
    reasonLayoutView.setOnClickListener(null);
    reasonLayoutView = null;
  }
}
