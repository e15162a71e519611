/*
 * Links WalletRepayListSevenDayFragment's list, empty and network-error view fields to views in
 * its layout, and makes taps on the two placeholder views call loadingInfo. The constructor looks
 * up the views and sets the listeners, and unbind clears both; unbind must be called exactly once.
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

public class WalletRepayListSevenDayFragment_ViewBinding implements Unbinder {
    private WalletRepayListSevenDayFragment target;

    /**
     * Kept so unbind can detach the click listeners after the fragment's fields are set to null.
     */
    private View emptyViewRef;
    private View networkErrorViewRef;

    @UiThread
    public WalletRepayListSevenDayFragment_ViewBinding(final WalletRepayListSevenDayFragment target, View source) {
        this.target = target;

        View view;
        // A missing id makes the lookup throw an exception that names the field, not return null.
        target.mListView = Utils.findRequiredViewAsType(source, R.id.repayment_list_view, "field 'mListView'", SwipeToLoadRecyclerView.class);
        view = Utils.findRequiredView(source, R.id.view_empty_repaylist, "field 'mEmptyView' and method 'loadingInfo'");
        target.mEmptyView = view;
        emptyViewRef = view;
        // The debouncing listener drops repeat taps that come in quick succession, so a double tap
        // sends one retry request.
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
        WalletRepayListSevenDayFragment target = this.target;
        // Calling unbind a second time fails here, because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
        target.mEmptyView = null;
        target.mNetworkErrorView = null;

        // Each listener captures the fragment, so removing it lets the views stop referencing the
        // fragment.
        emptyViewRef.setOnClickListener(null);
        emptyViewRef = null;
        networkErrorViewRef.setOnClickListener(null);
        networkErrorViewRef = null;
    }
}
