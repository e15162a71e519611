/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which no registry here
 * serves: the listener its caller (NewApplyFragment) hands to the layout.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** Told when the user has pulled the layout far enough and let go. */
public interface OnRefreshListener {

    void onRefresh(RefreshLayout refreshLayout);
}
