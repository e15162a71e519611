/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which no registry here
 * serves: the base class of a header built around a view, under the obfuscated name its caller
 * (NewApplyFragment) uses.
 */
package com.scwang.smartrefresh.layout.internal;

import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** A header that shows the given view; subclasses react to the pull. */
public abstract class b {

    /** How long a finished header stays in view, in ms. */
    private static final int FINISH_DELAY = 500;

    private final View view;

    protected b(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }

    public int a(RefreshLayout layout, boolean success) {
        return FINISH_DELAY;
    }
}
