/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which no registry here
 * serves: the header type, with the obfuscated callback names its caller (NewApplyFragment) uses.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/** The view shown above the content while it is pulled down, told how the pull goes. */
public interface RefreshHeader {

    /** The view the layout shows above its content. */
    View getView();

    /** The refresh has ended; returns how long in ms the header stays in view before it goes back. */
    int a(RefreshLayout layout, boolean success);

    /** The refresh starts, with the header held open at its full height. */
    void a(RefreshLayout layout, int height, int maxDragHeight);

    /** The layout went from oldState to newState. */
    void a(RefreshLayout layout, RefreshState oldState, RefreshState newState);

    /**
     * The header moved: offset is how far it is pulled, percent is offset / height (1 at the point
     * where letting go refreshes), isDragging whether a finger moves it.
     */
    void a(boolean isDragging, float percent, int offset, int height, int maxDragHeight);
}
