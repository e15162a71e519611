/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which no registry here
 * serves: the states a pull-to-refresh passes through, as NewApplyFragment's header reads them.
 */
package com.scwang.smartrefresh.layout.constant;

/** The states of SmartRefreshLayout, in the order a refresh passes through them. */
public enum RefreshState {
    /** At rest, header hidden. */
    None,
    /** Pulled down less than the header's height: letting go springs back. */
    PullDownToRefresh,
    /** Pulled down the header's height or more: letting go refreshes. */
    ReleaseToRefresh,
    /** Refreshing; the listener has been told. */
    Refreshing,
    /** The refresh has ended; the header is about to go back. */
    RefreshFinish
}
