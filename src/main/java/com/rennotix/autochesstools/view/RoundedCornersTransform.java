/*
 * Inverts CornerTransform's flags so callers name the corners to round; with no call, every corner
 * is rounded.
 */
package com.rennotix.autochesstools.view;

import android.content.Context;

/**
 * Glide 圆角变换：居中裁剪后按给定半径（px）把选中的角画圆，其余角保持直角。
 * 与 CornerTransform 同一画法，这里按“需要圆角”的角来指定。
 */
public class RoundedCornersTransform extends CornerTransform {

    public RoundedCornersTransform(Context context, float radius) {
        super(context, radius);
    }

    public void setNeedCorner(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        // Example: setNeedCorner(true, true, false, false) rounds only the top corners.
        setExceptCorner(!leftTop, !rightTop, !leftBottom, !rightBottom);
    }
}
