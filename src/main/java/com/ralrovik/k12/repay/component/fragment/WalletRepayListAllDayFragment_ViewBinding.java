/*
 * Links WalletRepayListAllDayFragment's three view fields to views in its inflated layout, and
 * makes a tap on the empty view or the network-error view call loadingInfo as a retry. The
 * constructor does the lookups and wires the listeners, and unbind undoes both; unbind may run
 * only once.
 */
package com.ralrovik.k12.repay.component.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.caltelio.swipetoloadlayout.integration.recyclerview.SwipeToLoadRecyclerView;

import com.ralrovik.wallet.R;

public class WalletRepayListAllDayFragment_ViewBinding implements Unbinder {
    private WalletRepayListAllDayFragment target;

    /**
     * Held so unbind can remove the click listeners after it has cleared the fragment's fields.
     */
    private View emptyViewRef;
    private View networkErrorViewRef;

    @UiThread
    public WalletRepayListAllDayFragment_ViewBinding(final WalletRepayListAllDayFragment target, View source) {
        this.target = target;

        View view;
        // The required-view lookups throw an exception that names the field if the layout lacks
        // the id.
        target.mListView = Utils.findRequiredViewAsType(source, R.id.repayment_list_view, "field 'mListView'", SwipeToLoadRecyclerView.class);
        view = Utils.findRequiredView(source, R.id.view_empty_repaylist, "field 'mEmptyView' and method 'loadingInfo'");
        target.mEmptyView = view;
        emptyViewRef = view;
        // The debouncing listener ignores rapid repeat taps, so one quick double tap starts one
        // retry, not two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.loadingInfo();
            }
        });
        view = Utils.findRequiredView(source, R.id.net_error_linearlayout, "field 'mNetworkErrorView' and method 'loadingInfo'");
        target.mNetworkErrorView = view;
        networkErrorViewRef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.loadingInfo();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WalletRepayListAllDayFragment target = this.target;
        // A second unbind fails here, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
        target.mEmptyView = null;
        target.mNetworkErrorView = null;

        // The anonymous listeners capture the fragment, so they are detached to let the views drop
        // their reference to it.
        emptyViewRef.setOnClickListener(null);
        emptyViewRef = null;
        networkErrorViewRef.setOnClickListener(null);
        networkErrorViewRef = null;
    }
}
