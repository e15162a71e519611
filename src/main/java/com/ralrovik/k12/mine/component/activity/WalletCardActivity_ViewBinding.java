/*
 * Binds the activity's two view fields from the root view and attaches a debouncing click listener
 * to the network error layout that calls noNetRefresh. unbind nulls those fields and removes that
 * listener.
 */
package com.ralrovik.k12.mine.component.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.caltelio.swipetoloadlayout.integration.recyclerview.SwipeToLoadRecyclerView;

import com.ralrovik.wallet.R;

public class WalletCardActivity_ViewBinding implements Unbinder {
    private WalletCardActivity activity;
    private View netErrorView;

    @UiThread
    public WalletCardActivity_ViewBinding(WalletCardActivity activity, View view) {
        this.activity = activity;

        View netErrorView = Utils.findRequiredView(view, R.id.net_error_linearlayout, "field 'mNetErrorLinearLayout' and method 'noNetRefresh'");
        activity.mNetErrorLinearLayout = Utils.castView(netErrorView, R.id.net_error_linearlayout, "field 'mNetErrorLinearLayout'", LinearLayout.class);
        // The error view is kept in a field so that unbind can detach the click listener, which
        // would otherwise keep holding a reference to the activity.
        this.netErrorView = netErrorView;
        netErrorView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.noNetRefresh();
            }
        });

        activity.mSwipeToLoadRecyclerView = Utils.findRequiredViewAsType(view, R.id.bank_card_recycler_view, "field 'mSwipeToLoadRecyclerView'", SwipeToLoadRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WalletCardActivity activity = this.activity;
        // Unbinding twice throws, since the first call has already cleared activity.
        if (activity == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;

        activity.mNetErrorLinearLayout = null;
        activity.mSwipeToLoadRecyclerView = null;

        // Unlike the fields, the listener lives on the view itself, so it has to be removed
        // explicitly.
        netErrorView.setOnClickListener(null);
        netErrorView = null;
    }
}
