package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * Stand-in for SmartRefreshLayout 1.x, which no registry serves: the part a header or footer
 * shares. The layout shows getView() above (header) or below (footer) its content and reports
 * each state change.
 */
public interface RefreshInternal {

    View getView();

    void onStateChanged(RefreshState state);
}
