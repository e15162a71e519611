/*
 * Wires the two views of a merchandise list row into an ApplyMerchandiseListAdapter.ViewHolder and
 * releases them again. The constructor looks up each view by id in the row and stores it on the
 * holder. unbind clears those fields once, and the binding cannot be reused after that.
 */
package com.ralrovik.k12.apply.component.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrovik.wallet.R;

public class ApplyMerchandiseListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ApplyMerchandiseListAdapter.ViewHolder target;

  @UiThread
  public ApplyMerchandiseListAdapter$ViewHolder_ViewBinding(ApplyMerchandiseListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.merchandiseNameTxt = Utils.findRequiredViewAsType(source, R.id.merchandise_name_txt, "field 'merchandiseNameTxt'", TextView.class);
    target.merchandiseLineView = Utils.findRequiredView(source, R.id.merchandise_line_view, "field 'merchandiseLineView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplyMerchandiseListAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding is released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.merchandiseNameTxt = null;
    target.merchandiseLineView = null;
  }
}
