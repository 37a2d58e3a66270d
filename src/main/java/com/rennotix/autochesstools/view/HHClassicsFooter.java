/*
 * Configures the library's classic load-more footer with this app's accent colour and a text for
 * each loading state, all set once in the constructor.
 */
package com.rennotix.autochesstools.view;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.rennotix.autochesstools.R;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

/**
 * 上拉加载底部：应用的文字与颜色
 */
public class HHClassicsFooter extends ClassicsFooter {

    public HHClassicsFooter(Context context) {
        super(context);
        setAccentColor(ContextCompat.getColor(context, R.color.hh_refresh_text));
        // The idle state shows the same text as pulling up.
        setStateText(RefreshState.None, context.getString(R.string.hh_load_pull_up));
        setStateText(RefreshState.PullUpToLoad, context.getString(R.string.hh_load_pull_up));
        setStateText(RefreshState.ReleaseToLoad, context.getString(R.string.hh_load_release));
        setStateText(RefreshState.Loading, context.getString(R.string.hh_load_loading));
        // This text is shown instead of the state texts once the list has no more data to load.
        setTextNoMoreData(context.getString(R.string.hh_load_no_more));
    }
}
