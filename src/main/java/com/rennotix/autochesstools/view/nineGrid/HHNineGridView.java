/*
 * Lays out up to nine image children built from an HHNineGridViewAdapter. A single child takes the
 * full inner width at half that height; two or more become equal squares placed left to right in
 * rows of three. Measuring and layout both derive the cell size from the current child count, so
 * the view's height follows how many images were set.
 */
package com.rennotix.autochesstools.view.nineGrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rennotix.autochesstools.tools.DisplayUtils;

/**
 * Up to nine pictures: one alone is shown wide (2:1), more in rows of three squares.
 */
public class HHNineGridView extends ViewGroup {

    private static final int MAX = 9;
    private final int gap;

    public HHNineGridView(Context context) {
        this(context, null);
    }

    public HHNineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A gap of 4dp, converted to pixels, separates both the columns and the rows.
        gap = DisplayUtils.dip2px(context, 4);
    }

    public void setAdapter(HHNineGridViewAdapter adapter) {
        removeAllViews();
        // Pictures after the ninth get no cell, so their indexes are never sent to the adapter.
        int count = Math.min(adapter.getImageInfo().size(), MAX);
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Each child captures its own index, so a tap tells the adapter which picture to open.
            final int index = i;
            imageView.setOnClickListener(v -> adapter.onImageItemClick(index));
            addView(imageView);
            adapter.onDisplayImage(imageView, adapter.getImageInfo().get(i));
        }
        // The child count decides the measured height, so a new layout pass is requested.
        requestLayout();
    }

    private int cellWidth(int width) {
        return getChildCount() == 1 ? width : (width - 2 * gap) / 3;
    }

    private int cellHeight(int cell) {
        return getChildCount() == 1 ? cell / 2 : cell;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int cell = cellWidth(width), cellHeight = cellHeight(cell);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY));
        }
        // The row count rounds up. Five children give (5+2)/3 = 2 rows; with a 300px inner width
        // and a 12px gap, each cell is (300-24)/3 = 92px and the height is 2*92+12 = 196 plus
        // padding. A single child at that width measures 300 by 150.
        int rows = (getChildCount() + 2) / 3;
        int height = rows == 0 ? 0 : rows * cellHeight + (rows - 1) * gap;
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellWidth(r - l - getPaddingLeft() - getPaddingRight()), cellHeight = cellHeight(cell);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Child i sits in column i%3 and row i/3, so four pictures fill one row of three with
            // one more below.
            int left = getPaddingLeft() + (i % 3) * (cell + gap), top = getPaddingTop() + (i / 3) * (cellHeight + gap);
            child.layout(left, top, left + cell, top + cellHeight);
        }
    }
}
