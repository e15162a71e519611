/*
 * Connects WalletHelperActivity's container field to the FrameLayout with id
 * wallet_helper_web_content_layout in the given view tree, and clears that field again on unbind.
 */
package com.ralrovik.k12.mine.component.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrovik.wallet.R;

public class WalletHelperActivity_ViewBinding implements Unbinder {
  private WalletHelperActivity target;

  @UiThread
  public WalletHelperActivity_ViewBinding(WalletHelperActivity target, View source) {
    this.target = target;

    target.mWebViewContainer = Utils.findRequiredViewAsType(source, R.id.wallet_helper_web_content_layout, "field 'mWebViewContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletHelperActivity target = this.target;
    // A second unbind throws, since target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebViewContainer = null;
  }
}
