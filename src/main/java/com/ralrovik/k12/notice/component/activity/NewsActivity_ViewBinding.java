/*
 * Butter Knife binding for NewsActivity. The constructor assigns the network-error panel, the
 * empty panel and the swipe list to the activity's fields, and makes the error panel call
 * noNetRefresh() through a debounced click listener. unbind() nulls those fields and removes the
 * listener; calling it again throws IllegalStateException.
 */
package com.ralrovik.k12.notice.component.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.caltelio.swipetoloadlayout.integration.recyclerview.SwipeToLoadRecyclerView;

import com.ralrovik.wallet.R;

public class NewsActivity_ViewBinding implements Unbinder {
  private NewsActivity target;

  private View netErrorView;

  @UiThread
  public NewsActivity_ViewBinding(final NewsActivity target, View source) {
    this.target = target;

    View view;
    // The error panel is both a field and a click target. It is kept in netErrorView so that
    // unbind() can remove the listener after the field is nulled.
    view = Utils.findRequiredView(source, R.id.net_error_linearlayout, "field 'mNetErrorLinearLayout' and method 'noNetRefresh'");
    target.mNetErrorLinearLayout = Utils.castView(view, R.id.net_error_linearlayout, "field 'mNetErrorLinearLayout'", LinearLayout.class);
    netErrorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.noNetRefresh();
      }
    });
    target.mEmptyLinearLayout = Utils.findRequiredViewAsType(source, R.id.order_list_empty_linearlayout, "field 'mEmptyLinearLayout'", LinearLayout.class);
    target.mSwipeToLoadRecyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_to_load_recycler_view, "field 'mSwipeToLoadRecyclerView'", SwipeToLoadRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsActivity target = this.target;
    // The guard makes unbind() valid once only, because this.target is cleared straight after it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNetErrorLinearLayout = null;
    target.mEmptyLinearLayout = null;
    target.mSwipeToLoadRecyclerView = null;

    // Clearing the listener releases the anonymous class's hold on the activity.
    netErrorView.setOnClickListener(null);
    netErrorView = null;
  }
}
