/*
 * Stand-in for RangeSeekBar (com.jaygoo.widget), which no registry serves: a seek bar with one
 * thumb over a value range, snapping to whole steps when asked, with tick-mark texts under the
 * track. Written from this project's calls only.
 */
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws and moves a single thumb, whereas the library's RangeSeekBar also offers a range mode with
 * two thumbs.
 */
public class RangeSeekBar extends View {

    private float min = 0;
    private float max = 100;
    private float progress = 0;
    private int steps;
    private float stepsWidth;
    private boolean stepsAutoBonding;
    private int tickMarkGravity;
    private int tickMarkLayoutGravity;
    private int tickMarkTextMargin;
    private CharSequence[] tickMarkTextArray;
    private OnRangeChangedListener listener;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        thumbRadius = 9 * density;
        trackPaint.setStrokeWidth(3 * density);
        trackPaint.setColor(Color.parseColor("#E6E5E3"));
        progressPaint.setStrokeWidth(3 * density);
        progressPaint.setColor(Color.parseColor("#F2B33D"));
        thumbPaint.setColor(Color.parseColor("#F2B33D"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextSize(12 * density);
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    public void setRange(float min, float max) {
        this.min = min;
        this.max = max;
        progress = bond(Math.max(min, Math.min(max, progress)));
        invalidate();
    }

    public void setProgress(float value) {
        setValue(value, false);
    }

    public float getProgressLeft() {
        return progress;
    }

    /**
     * The step count and width are only stored here: this stub draws no step marks and never snaps
     * to them, unlike the library.
     */
    public void setSteps(int steps) {
        this.steps = steps;
    }

    public void setStepsWidth(float stepsWidth) {
        this.stepsWidth = stepsWidth;
    }

    /** Snaps the thumb to whole values of the range. */
    public void setStepsAutoBonding(boolean stepsAutoBonding) {
        // Here bonding rounds to the nearest whole value via Math.round and ignores setSteps,
        // whereas the library snaps the thumb to the nearest of its steps.
        this.stepsAutoBonding = stepsAutoBonding;
    }

    /** How a text lines up with its mark: 0 starts at it, 1 is centred on it, 2 ends at it. */
    public void setTickMarkGravity(int tickMarkGravity) {
        this.tickMarkGravity = tickMarkGravity;
        invalidate();
    }

    /** 0 draws the texts above the track, 1 below. */
    public void setTickMarkLayoutGravity(int tickMarkLayoutGravity) {
        this.tickMarkLayoutGravity = tickMarkLayoutGravity;
        invalidate();
    }

    public void setTickMarkTextMargin(int margin) {
        this.tickMarkTextMargin = margin;
        invalidate();
    }

    public void setTickMarkTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    /** Text size in sp. */
    public void setTickMarkTextSize(int size) {
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()));
        invalidate();
    }

    /** Texts spread evenly from the start to the end of the track. */
    public void setTickMarkTextArray(CharSequence[] texts) {
        this.tickMarkTextArray = texts;
        invalidate();
    }

    private void setValue(float value, boolean fromUser) {
        progress = bond(Math.max(min, Math.min(max, value)));
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, progress, max, fromUser);
        }
    }

    private float bond(float value) {
        return stepsAutoBonding ? Math.round(value) : value;
    }

    private float trackStart() {
        return getPaddingLeft() + thumbRadius;
    }

    private float trackEnd() {
        return getWidth() - getPaddingRight() - thumbRadius;
    }

    private float trackY() {
        return getPaddingTop() + thumbRadius;
    }

    private float xOf(float value) {
        return max > min ? trackStart() + (trackEnd() - trackStart()) * (value - min) / (max - min) : trackStart();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (thumbRadius * 2 + tickMarkTextMargin + textPaint.getTextSize() * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = trackY();
        canvas.drawLine(trackStart(), y, trackEnd(), y, trackPaint);
        canvas.drawLine(trackStart(), y, xOf(progress), y, progressPaint);
        canvas.drawCircle(xOf(progress), y, thumbRadius, thumbPaint);
        if (tickMarkTextArray != null && tickMarkTextArray.length > 0) {
            textPaint.setTextAlign(tickMarkGravity == 0 ? Paint.Align.LEFT
                    : tickMarkGravity == 2 ? Paint.Align.RIGHT : Paint.Align.CENTER);
            float textY = tickMarkLayoutGravity == 0 ? y - thumbRadius - tickMarkTextMargin / 2f
                    : y + tickMarkTextMargin + textPaint.getTextSize();
            int last = tickMarkTextArray.length - 1;
            for (int i = 0; i <= last; i++) {
                float x = last == 0 ? trackStart() : trackStart() + (trackEnd() - trackStart()) * i / last;
                canvas.drawText(tickMarkTextArray[i].toString(), x, textY, textPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onStartTrackingTouch(this, true);
                }
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moveTo(event.getX());
                if (listener != null) {
                    listener.onStopTrackingTouch(this, true);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void moveTo(float x) {
        float width = trackEnd() - trackStart();
        float fraction = width > 0 ? (x - trackStart()) / width : 0;
        float value = min + fraction * (max - min);
        if (bond(Math.max(min, Math.min(max, value))) != progress) {
            setValue(value, true);
        }
    }
}
