/*
 * Connects the amount text and divider line of a stage list row to an
 * ApplyStageAdapter.ViewHolder, and clears them on unbind. Both views are required, so a row
 * layout lacking either id fails when the binding is built.
 */
package com.ralrovik.k12.apply.component.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrovik.wallet.R;

public class ApplyStageAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ApplyStageAdapter.ViewHolder target;

  @UiThread
  public ApplyStageAdapter$ViewHolder_ViewBinding(ApplyStageAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mAmountTxt = Utils.findRequiredViewAsType(source, R.id.apply_stage_amount_txt, "field 'mAmountTxt'", TextView.class);
    target.lineView = Utils.findRequiredView(source, R.id.apply_stage_line_view, "field 'lineView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplyStageAdapter.ViewHolder target = this.target;
    // After the first unbind, target is null, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAmountTxt = null;
    target.lineView = null;
  }
}
