/*
 * Splits the horizontal gap between grid neighbours by giving each item half of it on both sides,
 * with fixed top and bottom margins; the outer edges get only the half.
 */
package com.rennotix.autochesstools.tools.recyclerView;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rennotix.autochesstools.tools.DisplayUtils;

/**
 * 羁绊网格间距（dp）：每格左右各留一半横向间距，上下各留给定空白
 */
public class SpaceItemYokeDecoration extends RecyclerView.ItemDecoration {

    private final int halfSpace;
    private final int top;
    private final int bottom;

    public SpaceItemYokeDecoration(int space, int top, int bottom, Context context) {
        // Halving after the pixel conversion drops an odd pixel: 9px becomes 4 per side, leaving
        // 8px between items.
        this.halfSpace = DisplayUtils.dip2px(context, space) / 2;
        this.top = DisplayUtils.dip2px(context, top);
        this.bottom = DisplayUtils.dip2px(context, bottom);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(halfSpace, top, halfSpace, bottom);
    }
}
