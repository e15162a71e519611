/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which no registry here
 * serves: the layout as its header and its listener see it.
 */
package com.scwang.smartrefresh.layout.api;

/** A layout that refreshes when pulled; handed to its header and to its listener. */
public interface RefreshLayout {
}
