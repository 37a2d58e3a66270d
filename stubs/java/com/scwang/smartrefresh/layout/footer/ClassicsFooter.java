package com.scwang.smartrefresh.layout.footer;

import android.content.Context;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalClassics;

/**
 * Stand-in for SmartRefreshLayout 1.x's ClassicsFooter, which no registry serves: a line of
 * text below the content telling pull, release and loading, or that there is no more data.
 */
public class ClassicsFooter extends InternalClassics implements RefreshFooter {

    protected CharSequence mTextNoMoreData = "No more data";
    protected boolean mNoMoreData;

    public ClassicsFooter(Context context) {
        super(context);
        setStateText(RefreshState.None, "Pull up to load more");
        setStateText(RefreshState.PullUpToLoad, "Pull up to load more");
        setStateText(RefreshState.ReleaseToLoad, "Release to load more");
        setStateText(RefreshState.Loading, "Loading...");
    }

    public ClassicsFooter setTextNoMoreData(CharSequence text) {
        mTextNoMoreData = text;
        setNoMoreData(mNoMoreData);
        return this;
    }

    @Override
    public void setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        onStateChanged(mState);
    }

    @Override
    public void onStateChanged(RefreshState state) {
        super.onStateChanged(state);
        if (mNoMoreData) {
            mTitleText.setText(mTextNoMoreData);
        }
    }
}
