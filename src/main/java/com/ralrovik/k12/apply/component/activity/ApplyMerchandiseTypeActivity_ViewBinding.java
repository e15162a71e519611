/*
 * Binds the three views that ApplyMerchandiseTypeActivity switches between and clears them in
 * unbind(). A second unbind() throws IllegalStateException because the first call sets target to
 * null.
 */
package com.ralrovik.k12.apply.component.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrovik.wallet.R;

public class ApplyMerchandiseTypeActivity_ViewBinding implements Unbinder {

    private ApplyMerchandiseTypeActivity target;

    @UiThread
    public ApplyMerchandiseTypeActivity_ViewBinding(ApplyMerchandiseTypeActivity target, View source) {
        this.target = target;

        target.mProjectLayout = Utils.findRequiredViewAsType(source, R.id.prompt_layout, "field 'mProjectLayout'", LinearLayout.class);
        // merchandise_view is bound as a plain View with no type check; the other two lookups fail
        // if the widget type differs.
        target.mMerchandiseView = Utils.findRequiredView(source, R.id.merchandise_view, "field 'mMerchandiseView'");
        target.mListView = Utils.findRequiredViewAsType(source, R.id.merchandise_type_listview, "field 'mListView'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ApplyMerchandiseTypeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mProjectLayout = null;
        target.mMerchandiseView = null;
        target.mListView = null;
    }
}
