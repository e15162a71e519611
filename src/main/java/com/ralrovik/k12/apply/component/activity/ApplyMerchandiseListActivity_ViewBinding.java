/*
 * Binds mListView of ApplyMerchandiseListActivity from the source view and clears it in unbind().
 * A second unbind() throws IllegalStateException because the first call sets target to null.
 */
package com.ralrovik.k12.apply.component.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrovik.wallet.R;

public class ApplyMerchandiseListActivity_ViewBinding implements Unbinder {

    private ApplyMerchandiseListActivity target;

    /**
     * Fails here if merchandise_list_view is missing from the layout or is not a ListView.
     */
    @UiThread
    public ApplyMerchandiseListActivity_ViewBinding(ApplyMerchandiseListActivity target, View source) {
        this.target = target;

        target.mListView = Utils.findRequiredViewAsType(source, R.id.merchandise_list_view, "field 'mListView'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ApplyMerchandiseListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
    }
}
