/*
 * Configures the library's classic pull-to-refresh header with the app's accent colour and a text
 * for each refresh state, optionally pushed down by top padding.
 */
package com.rennotix.autochesstools.view;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.rennotix.autochesstools.R;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

/**
 * 下拉刷新头部：应用的文字与颜色
 */
public class HHClassicsHeader extends ClassicsHeader {

    public HHClassicsHeader(Context context) {
        // With no offset, the text sits at the top of the header.
        this(context, 0);
    }

    /**
     * @param topOffset space (px) kept above the text, for pages whose title bar lies over the
     *                  top of the list
     */
    public HHClassicsHeader(Context context, int topOffset) {
        super(context);
        // Only the top padding is given; left, right and bottom become zero.
        setPadding(0, topOffset, 0, 0);
        setAccentColor(ContextCompat.getColor(context, R.color.hh_refresh_text));
        // The idle state shows the pull-down text too.
        setStateText(RefreshState.None, context.getString(R.string.hh_refresh_pull_down));
        setStateText(RefreshState.PullDownToRefresh, context.getString(R.string.hh_refresh_pull_down));
        setStateText(RefreshState.ReleaseToRefresh, context.getString(R.string.hh_refresh_release));
        setStateText(RefreshState.Refreshing, context.getString(R.string.hh_refresh_refreshing));
    }
}
