/*
 * Binds WalletOrderListActivity's three layout fields to views in the given tree and makes the
 * network error layout call noNetRefresh when tapped. unbind nulls the fields and detaches that
 * click listener, and it may only be called once.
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

public class WalletOrderListActivity_ViewBinding implements Unbinder {
  private WalletOrderListActivity target;

  private View netErrorView;

  @UiThread
  public WalletOrderListActivity_ViewBinding(final WalletOrderListActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler; the view is cast to LinearLayout
    // afterwards.
    view = Utils.findRequiredView(source, R.id.net_error_linearlayout, "field 'mNetErrorLinearLayout' and method 'noNetRefresh'");
    target.mNetErrorLinearLayout = Utils.castView(view, R.id.net_error_linearlayout, "field 'mNetErrorLinearLayout'", LinearLayout.class);
    // Kept so unbind can remove the listener from the same view.
    netErrorView = view;
    // DebouncingOnClickListener drops repeated taps that arrive in quick succession, so one burst
    // of taps triggers a single reload request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.noNetRefresh();
      }
    });
    target.mEmptyLinearLayout = Utils.findRequiredViewAsType(source, R.id.order_list_empty_linearlayout, "field 'mEmptyLinearLayout'", LinearLayout.class);
    target.mSwipeToLoadRecyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_to_load_recycler_view, "field 'mSwipeToLoadRecyclerView'", SwipeToLoadRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletOrderListActivity target = this.target;
    // Throws on a second call, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNetErrorLinearLayout = null;
    target.mEmptyLinearLayout = null;
    target.mSwipeToLoadRecyclerView = null;

    // Removes the listener, which holds a reference to the activity.
    netErrorView.setOnClickListener(null);
    netErrorView = null;
  }
}
