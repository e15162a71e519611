package com.ralrovik.k12.apply.component.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrovik.wallet.R;

/**
 * ButterKnife binding for HandheldIdCardActivity: its shoot button calls startShoot().
 */
public class HandheldIdCardActivity_ViewBinding implements Unbinder {
  private HandheldIdCardActivity target;

  private View startShootView;

  @UiThread
  public HandheldIdCardActivity_ViewBinding(final HandheldIdCardActivity target, View source) {
    this.target = target;

    View view = Utils.findRequiredView(source, R.id.start_shoot, "method 'startShoot'");
    startShootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startShoot();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    startShootView.setOnClickListener(null);
    startShootView = null;
  }
}
