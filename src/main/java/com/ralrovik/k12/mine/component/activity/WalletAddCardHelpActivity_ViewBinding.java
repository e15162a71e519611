/*
 * Fills the activity's RecyclerView field from the given root view on construction and clears it
 * again in unbind, so the activity keeps no view reference after teardown.
 */
package com.ralrovik.k12.mine.component.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrovik.wallet.R;

public class WalletAddCardHelpActivity_ViewBinding implements Unbinder {
    private WalletAddCardHelpActivity target;

    @UiThread
    public WalletAddCardHelpActivity_ViewBinding(WalletAddCardHelpActivity target, View view) {
        this.target = target;

        target.mCardHelpContentLayout = Utils.findRequiredViewAsType(view, R.id.add_card_help_content_layout, "field 'mCardHelpContentLayout'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WalletAddCardHelpActivity target = this.target;
        // A second unbind call throws, because the first one has already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCardHelpContentLayout = null;
    }
}
