/*
 * Stand-in for the pull-down listener of the SmartRefreshLayout library, which is not rebuilt
 * here. Written from its callers.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {

    /**
     * 下拉刷新时调用
     */
    void onRefresh(RefreshLayout refreshLayout);
}
