/*
 * Stand-in for the refresh-layout interface of the SmartRefreshLayout library, which is not
 * rebuilt here. Written from its callers: they set the listeners and the load-more switch, and the
 * listeners close the refresh / load-more state on the layout they are handed.
 */
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {

    void setOnRefreshListener(OnRefreshListener listener);

    void setOnLoadMoreListener(OnLoadMoreListener listener);

    void setEnableLoadMore(boolean enabled);

    void finishRefresh();

    void finishLoadMore();
}
