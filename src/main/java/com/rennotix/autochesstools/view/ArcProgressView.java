/*
 * Draws a rounded arc track and, over it, a second arc whose sweep is the clamped share
 * progress/maxNum of the track. setProgressNum either jumps to a value or animates the stored
 * progress toward it, redrawing on each step. That stored progress is the only moving state, and
 * onDraw reads it on every frame.
 */
package com.rennotix.autochesstools.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 段位进度圆弧：一条 270° 的底弧，上面按 进度/最大值 画出已完成的部分
 */
public class ArcProgressView extends View {

    /**
     * Angles run clockwise from three o'clock, so starting at 135° and sweeping 270° leaves the
     * open quarter at the bottom.
     */
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float progress;
    private int maxNum = 100;
    private ValueAnimator animator;

    public ArcProgressView(Context context) {
        this(context, null);
    }

    public ArcProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke is six density-independent pixels, shared by both paints so the progress arc
        // covers the track exactly.
        float stroke = 6 * context.getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.parseColor("#33FFFFFF"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setColor(Color.parseColor("#F2B33D"));
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
        invalidate();
    }

    /**
     * Moves the arc to progress over time milliseconds; 0 sets it at once.
     */
    public void setProgressNum(float progress, int time) {
        if (animator != null) {
            // Ending rather than cancelling jumps a running animation to its target first, so the
            // new one starts from the value the old one was heading for.
            animator.end();
        }
        if (time <= 0) {
            this.progress = progress;
            invalidate();
            return;
        }
        animator = ValueAnimator.ofFloat(this.progress, progress);
        animator.setDuration(time);
        animator.addUpdateListener(animation -> {
            this.progress = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = trackPaint.getStrokeWidth() / 2;
        // Insetting by half the stroke keeps the thick line, which is centred on the oval, inside
        // the padding.
        oval.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE, false, trackPaint);
        // Example: maxNum 100 and progress 45 give ratio 0.45 and a sweep of 121.5°. Values above
        // maxNum fill the whole track, and a maxNum of zero or less draws no progress instead of
        // dividing by it.
        float ratio = maxNum > 0 ? Math.max(0f, Math.min(1f, progress / maxNum)) : 0f;
        if (ratio > 0) {
            canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE * ratio, false, progressPaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            // Finishes the animation at its target so it stops updating a detached view.
            animator.end();
        }
    }
}
