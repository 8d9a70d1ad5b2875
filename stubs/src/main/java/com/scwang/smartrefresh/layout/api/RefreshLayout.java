/*
 * Stand-in for the refresh-layout interface of the SmartRefreshLayout library, which is not
 * rebuilt here. Written from its callers: the listeners close the refresh / load-more state on the
 * layout they are handed.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    void finishRefresh();

    void finishLoadMore();
}
