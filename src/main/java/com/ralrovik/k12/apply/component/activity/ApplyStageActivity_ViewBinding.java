/*
 * Binds mListView of ApplyStageActivity from the source view and clears it in unbind(). A second
 * unbind() throws IllegalStateException because the first call sets target to null.
 */
package com.ralrovik.k12.apply.component.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrovik.wallet.R;

public class ApplyStageActivity_ViewBinding implements Unbinder {

  private ApplyStageActivity target;

  @UiThread
  public ApplyStageActivity_ViewBinding(ApplyStageActivity target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.apply_stage_list_view, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplyStageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
