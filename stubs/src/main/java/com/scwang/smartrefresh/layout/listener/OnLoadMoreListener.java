/*
 * Stand-in for the pull-up listener of the SmartRefreshLayout library, which is not rebuilt
 * here. Written from its callers.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {

    /**
     * 上拉加载更多时调用
     */
    void onLoadMore(RefreshLayout refreshLayout);
}
