package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for SmartRefreshLayout 1.x, which no registry serves: the view shown below the
 * content while it is pulled up or loading more; it tells when there is no more data.
 */
public interface RefreshFooter extends RefreshInternal {

    void setNoMoreData(boolean noMoreData);
}
