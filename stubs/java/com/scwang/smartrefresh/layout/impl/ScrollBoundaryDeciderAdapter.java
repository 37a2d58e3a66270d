package com.scwang.smartrefresh.layout.impl;

import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider;

/**
 * Stand-in for SmartRefreshLayout 1.x, which no registry serves: the usual boundary rule. The
 * content is at its top (bottom) when neither it nor any shown view inside it can still scroll
 * up (down), so content nested in other layouts is judged by its scrolling parts.
 */
public class ScrollBoundaryDeciderAdapter implements ScrollBoundaryDecider {

    @Override
    public boolean canRefresh(View content) {
        return !canScroll(content, -1);
    }

    @Override
    public boolean canLoadMore(View content) {
        return !canScroll(content, 1);
    }

    private static boolean canScroll(View view, int direction) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                // Only children inside the group's shown area count (a pager's other pages do not).
                boolean shown = child.getRight() > group.getScrollX() && child.getLeft() < group.getScrollX() + group.getWidth();
                if (shown && canScroll(child, direction)) {
                    return true;
                }
            }
        }
        return false;
    }
}
