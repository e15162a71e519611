/*
 * Binds the card-help list by finding the required RecyclerView in source and storing it in the
 * activity. The lookup throws if the id is missing or holds a view of another type.
 */
package com.ralrovik.k12.mine.component.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrovik.wallet.R;

public class WalletCardHelpActivity_ViewBinding implements Unbinder {
  private WalletCardHelpActivity target;

  @UiThread
  public WalletCardHelpActivity_ViewBinding(WalletCardHelpActivity target, View source) {
    this.target = target;

    target.mCardHelpContentLayout = Utils.findRequiredViewAsType(source, R.id.card_help_content_layout, "field 'mCardHelpContentLayout'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, because target is cleared on the first.
    WalletCardHelpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCardHelpContentLayout = null;
  }
}
