/*
 * Sets the activity's RecyclerView field from the inflated layout by id, and clears it again on
 * unbind.
 */
package com.ralrovik.k12.apply.component.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrovik.wallet.R;

public class CommonSelectActivity_ViewBinding implements Unbinder {
  private CommonSelectActivity target;

  @UiThread
  public CommonSelectActivity_ViewBinding(CommonSelectActivity target, View source) {
    this.target = target;

    // ButterKnife fails here if the layout has no view with this id.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.select_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonSelectActivity target = this.target;
    // A second unbind throws, because the first one nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
