package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import java.util.EnumMap;
import java.util.Map;

/**
 * Stand-in for SmartRefreshLayout 1.x, which no registry serves: the classic header and footer
 * body, one line of text that tells the current state. Subclasses give the text for each state.
 */
public class InternalClassics extends LinearLayout implements RefreshInternal {

    protected final TextView mTitleText;
    protected final Map<RefreshState, CharSequence> mStateTexts = new EnumMap<>(RefreshState.class);
    protected RefreshState mState = RefreshState.None;

    public InternalClassics(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        setMinimumHeight(height);
        mTitleText = new TextView(context);
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTitleText.setTextColor(Color.DKGRAY);
        addView(mTitleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** The text shown in a state; a state without one keeps the text shown before. */
    public InternalClassics setStateText(RefreshState state, CharSequence text) {
        mStateTexts.put(state, text);
        if (state == mState) {
            mTitleText.setText(text);
        }
        return this;
    }

    public InternalClassics setAccentColor(int color) {
        mTitleText.setTextColor(color);
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(RefreshState state) {
        mState = state;
        CharSequence text = mStateTexts.get(state);
        if (text != null) {
            mTitleText.setText(text);
        }
    }
}
