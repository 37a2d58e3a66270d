/*
 * Implements XRecyclerView's refresh header as one centred text view. The list reports state
 * changes through onStateChanged, which picks the text, and the constructor calls it once so the
 * header has text before any pull.
 */
package com.rennotix.autochesstools.view;

import android.content.Context;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.rennotix.autochesstools.R;
import com.zhouyou.recyclerview.XRecyclerView;

/**
 * 列表下拉刷新头部：随拉动显示“下拉刷新 / 松开刷新 / 正在刷新”
 */
public class HHRefreshHeader extends AppCompatTextView implements XRecyclerView.RefreshHeader {

    public HHRefreshHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // The size is in sp, the unit this overload uses.
        setTextSize(13);
        setTextColor(ContextCompat.getColor(context, R.color.hh_refresh_text));
        onStateChanged(STATE_NORMAL);
    }

    @Override
    public void onStateChanged(int state) {
        if (state == STATE_REFRESHING) {
            setText(R.string.hh_refresh_refreshing);
        } else if (state == STATE_RELEASE_TO_REFRESH) {
            setText(R.string.hh_refresh_release);
        } else {
            setText(R.string.hh_refresh_pull_down);
        }
    }
}
