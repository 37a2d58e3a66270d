package com.scwang.smartrefresh.layout.header;

import android.content.Context;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalClassics;

/**
 * Stand-in for SmartRefreshLayout 1.x's ClassicsHeader, which no registry serves: a line of
 * text above the content telling pull, release and refreshing.
 */
public class ClassicsHeader extends InternalClassics implements RefreshHeader {

    public ClassicsHeader(Context context) {
        super(context);
        setStateText(RefreshState.None, "Pull down to refresh");
        setStateText(RefreshState.PullDownToRefresh, "Pull down to refresh");
        setStateText(RefreshState.ReleaseToRefresh, "Release to refresh");
        setStateText(RefreshState.Refreshing, "Refreshing...");
    }
}
