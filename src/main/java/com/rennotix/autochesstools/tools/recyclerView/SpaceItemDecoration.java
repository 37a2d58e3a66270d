/*
 * Gives every list item the same fixed margins, converted from dp to pixels once at construction,
 * whatever its position; neighbours therefore sit the sum of their facing margins apart, e.g. a
 * leftRight of 5 leaves 10dp between two items in a row.
 */
package com.rennotix.autochesstools.tools.recyclerView;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rennotix.autochesstools.tools.DisplayUtils;

/**
 * 列表项间距：每一项四周留出的空白（dp）
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int left;
    private final int right;
    private final int top;
    private final int bottom;

    /** The same space on the left and right of each item, and the same above and below it. */
    public SpaceItemDecoration(Context context, int leftRight, int topBottom) {
        this(context, leftRight, leftRight, topBottom, topBottom);
    }

    public SpaceItemDecoration(Context context, int left, int right, int top, int bottom) {
        this.left = DisplayUtils.dip2px(context, left);
        this.right = DisplayUtils.dip2px(context, right);
        this.top = DisplayUtils.dip2px(context, top);
        this.bottom = DisplayUtils.dip2px(context, bottom);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Position, adapter and state are ignored, so first and last items get the same margins as
        // all the others.
        outRect.set(left, top, right, bottom);
    }
}
