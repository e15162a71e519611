/*
 * Binds MainActivity's tab view from a root view and clears it again on unbind.
 */
package com.ralrovik.k12.common.component.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrovik.wallet.R;
import com.ralrovik.k12.apply.component.widget.TabLayout;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        // Throws, naming the field, if main_indicator_tab is missing or is not a TabLayout.
        target.mIndicatorLayout = Utils.findRequiredViewAsType(source, R.id.main_indicator_tab, "field 'mIndicatorLayout'", TabLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        // A second unbind throws because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIndicatorLayout = null;
    }
}
