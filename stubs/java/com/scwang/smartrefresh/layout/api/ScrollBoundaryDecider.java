package com.scwang.smartrefresh.layout.api;

import android.view.View;

/**
 * Stand-in for SmartRefreshLayout 1.x, which no registry serves: decides whether the content
 * is at its top (a pull down refreshes) or at its bottom (a pull up loads more).
 */
public interface ScrollBoundaryDecider {

    boolean canRefresh(View content);

    boolean canLoadMore(View content);
}
