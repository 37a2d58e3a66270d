/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: a line
 * chart view that keeps its data and draws it. Written from this project's calls only.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * Draws its lines over a grid with a left axis and an x axis. A tap selects the point nearest to
 * it, which is marked and handed to the listener.
 */
public class LineChart extends View {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    /**
     * The right axis holds the caller's settings but is never drawn, whereas MPAndroidChart draws
     * a right axis unless it is disabled.
     */
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private Description description = new Description();
    private LineData data;
    private OnChartValueSelectedListener listener;
    private Highlight highlight;
    private int borderColor = Color.BLACK;
    private int gridBackgroundColor = Color.rgb(240, 240, 240);
    private boolean drawGridBackground;
    private boolean drawBorders;
    private boolean dragEnabled = true;
    private boolean doubleTapToZoomEnabled = true;
    private boolean touchEnabled = true;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF content = new RectF();
    private final float density;
    private float xMin, xMax, yMin, yMax;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        textPaint.setTextSize(10 * density);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public void setGridBackgroundColor(int gridBackgroundColor) {
        this.gridBackgroundColor = gridBackgroundColor;
    }

    public void setDrawGridBackground(boolean drawGridBackground) {
        this.drawGridBackground = drawGridBackground;
    }

    public void setDrawBorders(boolean drawBorders) {
        this.drawBorders = drawBorders;
    }

    /** Kept for the caller; this chart neither drags nor zooms. */
    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    /** Kept for the caller; this chart neither drags nor zooms. */
    public void setDoubleTapToZoomEnabled(boolean doubleTapToZoomEnabled) {
        this.doubleTapToZoomEnabled = doubleTapToZoomEnabled;
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    public void setData(LineData data) {
        this.data = data;
        this.highlight = null;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        computeRange();
        float labelWidth = axisLeft.isEnabled() ? textPaint.measureText(label(yMax)) + 8 * density : 4 * density;
        float legendHeight = legend.isEnabled() ? textPaint.getTextSize() + 8 * density : 0;
        content.set(getPaddingLeft() + labelWidth, getPaddingTop() + 8 * density,
                getWidth() - getPaddingRight() - 12 * density,
                getHeight() - getPaddingBottom() - textPaint.getTextSize() - 8 * density - legendHeight);
        if (content.width() <= 0 || content.height() <= 0) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        if (drawGridBackground) {
            paint.setColor(gridBackgroundColor);
            canvas.drawRect(content, paint);
        }
        drawYAxis(canvas);
        drawXAxis(canvas);
        if (data != null) {
            for (ILineDataSet set : data.getDataSets()) {
                drawLine(canvas, set);
            }
        }
        if (highlight != null) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(density);
            paint.setColor(Color.GRAY);
            // Only a vertical highlight line is drawn here, whereas MPAndroidChart by default
            // draws both a vertical and a horizontal highlight line.
            canvas.drawLine(highlight.getXPx(), content.top, highlight.getXPx(), content.bottom, paint);
        }
        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(density);
            paint.setColor(borderColor);
            canvas.drawRect(content, paint);
        }
        if (legend.isEnabled() && data != null) {
            drawLegend(canvas);
        }
        if (description != null && description.getText() != null && !description.getText().isEmpty()) {
            textPaint.setColor(Color.GRAY);
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), content.right, content.bottom - 4 * density, textPaint);
        }
    }

    /**
     * The y range is the bare data range, with no headroom, whereas MPAndroidChart adds ten
     * percent of space at the top and bottom of a y axis by default.
     */
    private void computeRange() {
        float dataXMin = Float.MAX_VALUE, dataXMax = -Float.MAX_VALUE, dataYMin = Float.MAX_VALUE, dataYMax = -Float.MAX_VALUE;
        if (data != null) {
            for (ILineDataSet set : data.getDataSets()) {
                for (Entry e : set.getEntries()) {
                    dataXMin = Math.min(dataXMin, e.getX());
                    dataXMax = Math.max(dataXMax, e.getX());
                    dataYMin = Math.min(dataYMin, e.getY());
                    dataYMax = Math.max(dataYMax, e.getY());
                }
            }
        }
        if (dataXMin > dataXMax) {
            dataXMin = 0;
            dataXMax = 1;
            dataYMin = 0;
            dataYMax = 1;
        }
        xMin = xAxis.getAxisMinimum(dataXMin);
        xMax = Math.max(dataXMax, xMin + 1);
        yMin = axisLeft.getAxisMinimum(dataYMin);
        yMax = Math.max(dataYMax, yMin + 1);
    }

    private float xPx(float x) {
        return content.left + content.width() * (x - xMin) / (xMax - xMin);
    }

    private float yPx(float y) {
        return content.bottom - content.height() * (y - yMin) / (yMax - yMin);
    }

    private static String label(float value) {
        return value == Math.round(value) ? String.valueOf(Math.round(value)) : String.format("%.1f", value);
    }

    private void drawYAxis(Canvas canvas) {
        int count = axisLeft.getLabelCount();
        paint.setStyle(Paint.Style.STROKE);
        textPaint.setColor(axisLeft.getTextColor());
        textPaint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i < count; i++) {
            // Labels are spaced evenly from yMin to yMax, with no rounding to the neat intervals
            // that MPAndroidChart computes; with six labels over 0 to 10, they fall at 0, 2, 4, 6,
            // 8 and 10.
            float value = yMin + (yMax - yMin) * i / (count - 1);
            float y = yPx(value);
            if (axisLeft.isDrawGridLinesEnabled()) {
                paint.setStrokeWidth(density / 2);
                paint.setColor(axisLeft.getGridColor());
                canvas.drawLine(content.left, y, content.right, y, paint);
            }
            if (axisLeft.isEnabled()) {
                canvas.drawText(label(value), content.left - 4 * density, y + textPaint.getTextSize() / 3, textPaint);
            }
        }
        if (axisLeft.isDrawZeroLineEnabled() && yMin <= 0 && yMax >= 0) {
            paint.setStrokeWidth(axisLeft.getZeroLineWidth() * density);
            paint.setColor(axisLeft.getZeroLineColor());
            canvas.drawLine(content.left, yPx(0), content.right, yPx(0), paint);
        }
        if (axisLeft.isEnabled() && axisLeft.isDrawAxisLineEnabled()) {
            paint.setStrokeWidth(axisLeft.getAxisLineWidth() * density);
            paint.setColor(axisLeft.getAxisLineColor());
            canvas.drawLine(content.left, content.top, content.left, content.bottom, paint);
        }
    }

    private void drawXAxis(Canvas canvas) {
        if (!xAxis.isEnabled()) {
            return;
        }
        float step = (xMax - xMin) / (xAxis.getLabelCount() - 1);
        float granularity = xAxis.getGranularity();
        if (granularity > 0) {
            step = Math.max(granularity, Math.round(step / granularity) * granularity);
        }
        boolean bottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float axisY = bottom ? content.bottom : content.top;
        float textY = bottom ? content.bottom + textPaint.getTextSize() + 4 * density : content.top - 4 * density;
        paint.setStyle(Paint.Style.STROKE);
        textPaint.setColor(xAxis.getTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (float value = xMin; value <= xMax + step / 1000; value += step) {
            float x = xPx(value);
            if (xAxis.isDrawGridLinesEnabled()) {
                paint.setStrokeWidth(density / 2);
                paint.setColor(xAxis.getGridColor());
                canvas.drawLine(x, content.top, x, content.bottom, paint);
            }
            canvas.drawText(label(value), x, textY, textPaint);
        }
        if (xAxis.isDrawAxisLineEnabled()) {
            paint.setStrokeWidth(xAxis.getAxisLineWidth() * density);
            paint.setColor(xAxis.getAxisLineColor());
            canvas.drawLine(content.left, axisY, content.right, axisY, paint);
        }
    }

    private void drawLine(Canvas canvas, ILineDataSet set) {
        if (set.getEntries().isEmpty()) {
            return;
        }
        path.reset();
        Entry previous = null;
        for (Entry e : set.getEntries()) {
            float x = xPx(e.getX());
            float y = yPx(e.getY());
            if (previous == null) {
                path.moveTo(x, y);
            } else if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                float px = xPx(previous.getX());
                float py = yPx(previous.getY());
                float half = (x - px) / 2;
                path.cubicTo(px + half, py, x - half, y, x, y);
            } else {
                path.lineTo(x, y);
            }
            previous = e;
        }
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(path);
            fill.lineTo(xPx(previous.getX()), content.bottom);
            fill.lineTo(xPx(set.getEntries().get(0).getX()), content.bottom);
            fill.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getColor());
            // The fill alpha is fixed at 60 here, whereas MPAndroidChart uses the data set's
            // settable fill alpha, which defaults to 85.
            paint.setAlpha(60);
            canvas.drawPath(fill, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(set.getColor());
        paint.setStrokeWidth(set.getLineWidth() * density);
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.FILL);
        textPaint.setColor(set.getColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (Entry e : set.getEntries()) {
            if (set.isDrawCirclesEnabled()) {
                canvas.drawCircle(xPx(e.getX()), yPx(e.getY()), 3 * density, paint);
            }
            if (set.isDrawValuesEnabled()) {
                canvas.drawText(label(e.getY()), xPx(e.getX()), yPx(e.getY()) - 5 * density, textPaint);
            }
        }
    }

    private void drawLegend(Canvas canvas) {
        float x = content.left;
        float y = getHeight() - getPaddingBottom() - 4 * density;
        float box = textPaint.getTextSize();
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setColor(axisLeft.getTextColor());
        paint.setStyle(Paint.Style.FILL);
        for (ILineDataSet set : data.getDataSets()) {
            String text = set instanceof LineDataSet ? ((LineDataSet) set).getLabel() : "";
            paint.setColor(set.getColor());
            canvas.drawRect(x, y - box, x + box, y, paint);
            x += box + 4 * density;
            if (text != null && !text.isEmpty()) {
                canvas.drawText(text, x, y, textPaint);
                x += textPaint.measureText(text) + 8 * density;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            select(event.getX(), event.getY());
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** Selects the drawn point nearest to a tap inside the chart, or nothing. */
    private void select(float touchX, float touchY) {
        Entry nearest = null;
        float best = Float.MAX_VALUE;
        if (data != null && content.contains(touchX, touchY)) {
            for (ILineDataSet set : data.getDataSets()) {
                for (Entry e : set.getEntries()) {
                    float dx = Math.abs(xPx(e.getX()) - touchX);
                    float dy = Math.abs(yPx(e.getY()) - touchY);
                    float distance = dx * 1000 + dy;
                    if (distance < best) {
                        best = distance;
                        nearest = e;
                    }
                }
            }
        }
        if (nearest == null) {
            highlight = null;
            invalidate();
            if (listener != null) {
                listener.onNothingSelected();
            }
            return;
        }
        // Tapping the point that is already highlighted selects it again, whereas MPAndroidChart
        // clears the highlight on a repeated tap of the same value.
        highlight = new Highlight(nearest.getX(), nearest.getY(), xPx(nearest.getX()), yPx(nearest.getY()));
        invalidate();
        if (listener != null) {
            listener.onValueSelected(nearest, highlight);
        }
    }
}
