/*
 * Draws a radar chart in onDraw: concentric polygon layers with optional fills, spokes and titles
 * around the edge, then the data polygon and its vertex dots. The number of axes comes from
 * titles, and the data appears only when percents has at least one value per title. setTitles,
 * setColors and setPercents redraw at once; the other setters take effect on the next draw.
 * setPercents may animate animatedFraction from 0 to 1, scaling the data polygon outward from the
 * centre. polygon() builds the shared path that each drawing step fills or strokes.
 */
package com.rennotix.autochesstools.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * 雷达图：layerCount 层同心多边形网，每条轴一个标题，数据按 0..1 的比例画成区域，顶点画圆点
 */
public class XRadarView extends View {

    private CharSequence[] titles = new CharSequence[0];
    private double[] percents = new double[0];
    /**
     * Indexed by layer from the inside; with fewer colours than layers, the outer layers reuse the
     * last colour.
     */
    private int[] colors;
    private int layerCount = 5;
    private int pointColor = Color.RED;
    private float pointRadius = 4;
    private boolean enabledShade = true;
    private boolean enabledRadius = true;
    private boolean enabledAnimation;
    private boolean enabledRegionShader;
    private int[] shaderColors;
    private float[] shaderPositions;
    /**
     * Scale applied to the data region and the dots; it stays 1 when animation is off.
     */
    private float animatedFraction = 1f;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public XRadarView(Context context) {
        this(context, null);
    }

    public XRadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(density);
        linePaint.setColor(Color.parseColor("#D9D4CC"));
        textPaint.setColor(Color.parseColor("#7A7468"));
        textPaint.setTextSize(11 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTitles(CharSequence[] titles) {
        this.titles = titles == null ? new CharSequence[0] : titles;
        invalidate();
    }

    /** Fill colours of the layers from the inside out; null leaves them unfilled. */
    public void setColors(int[] colors) {
        this.colors = colors;
        invalidate();
    }

    public void setPointColor(int pointColor) {
        this.pointColor = pointColor;
    }

    public void setPointRadius(float pointRadius) {
        this.pointRadius = pointRadius;
    }

    public void setEnabledShade(boolean enabledShade) {
        this.enabledShade = enabledShade;
    }

    public void setEnabledRadius(boolean enabledRadius) {
        this.enabledRadius = enabledRadius;
    }

    public void setEnabledAnimation(boolean enabledAnimation) {
        this.enabledAnimation = enabledAnimation;
    }

    public void setEnabledRegionShader(boolean enabledRegionShader) {
        this.enabledRegionShader = enabledRegionShader;
    }

    public void setLayerCount(int layerCount) {
        // At least one layer, so the layer-radius division in onDraw never divides by zero.
        this.layerCount = Math.max(1, layerCount);
    }

    /** Colours (and their positions, null for even spacing) of the data region, centre outwards. */
    public void setRegionShaderConfig(int[] colors, float[] positions) {
        this.shaderColors = colors;
        this.shaderPositions = positions;
    }

    /** One value per title, 0 at the centre and 1 on the outer layer; NaN counts as 0. */
    public void setPercents(double[] percents) {
        this.percents = percents == null ? new double[0] : percents;
        if (enabledAnimation) {
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(300);
            animator.addUpdateListener(a -> {
                animatedFraction = (float) a.getAnimatedValue();
                invalidate();
            });
            animator.start();
        } else {
            animatedFraction = 1f;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = titles.length;
        // Fewer than three axes cannot form a polygon, so nothing is drawn.
        if (count < 3) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Leaves two text heights around the web for the titles. Example: a 300×200 view with 11
        // px text gives centre (150, 100) and radius 100 − 22 = 78.
        float radius = Math.min(cx, cy) - textPaint.getTextSize() * 2;
        if (radius <= 0) {
            return;
        }
        // Layers are drawn outermost first, so each smaller layer is filled on top of the larger
        // one and the rings keep distinct colours. With layerCount 5 and three colours, layers 5,
        // 4 and 3 use colors[2], layer 2 uses colors[1] and layer 1 uses colors[0].
        for (int layer = layerCount; layer >= 1; layer--) {
            polygon(cx, cy, radius * layer / layerCount, count, null);
            if (enabledShade && colors != null && colors.length > 0) {
                // Clears any region gradient left from the previous draw before using a flat
                // colour.
                fillPaint.setShader(null);
                fillPaint.setColor(colors[Math.min(layer - 1, colors.length - 1)]);
                canvas.drawPath(path, fillPaint);
            }
            canvas.drawPath(path, linePaint);
        }
        for (int i = 0; i < count; i++) {
            double angle = angle(i, count);
            float x = (float) (cx + Math.cos(angle) * radius);
            float y = (float) (cy + Math.sin(angle) * radius);
            if (enabledRadius) {
                canvas.drawLine(cx, cy, x, y, linePaint);
            }
            // Titles sit one text height beyond the outer layer; the extra third of the text size
            // in y roughly centres the baseline-aligned text on that point.
            float tx = (float) (cx + Math.cos(angle) * (radius + textPaint.getTextSize()));
            float ty = (float) (cy + Math.sin(angle) * (radius + textPaint.getTextSize())) + textPaint.getTextSize() / 3;
            canvas.drawText(titles[i].toString(), tx, ty, textPaint);
        }
        // The web and titles are still drawn when data is short; values beyond the title count are
        // ignored.
        if (percents.length < count) {
            return;
        }
        // Each vertex lies at radius × animatedFraction × its clamped value.
        polygon(cx, cy, radius * animatedFraction, count, percents);
        if (enabledRegionShader && shaderColors != null && shaderColors.length > 1) {
            // The gradient spans the full outer radius from the centre, so region colours map to
            // distance from the centre, not to the data polygon's size.
            fillPaint.setShader(new RadialGradient(cx, cy, radius, shaderColors, shaderPositions, Shader.TileMode.CLAMP));
        } else {
            fillPaint.setShader(null);
            fillPaint.setColor(pointColor);
        }
        // Partly transparent so the web under the region stays visible; setting the colour below
        // resets the alpha for the dots.
        fillPaint.setAlpha(160);
        canvas.drawPath(path, fillPaint);
        fillPaint.setShader(null);
        fillPaint.setColor(pointColor);
        for (int i = 0; i < count; i++) {
            double angle = angle(i, count);
            float r = (float) (radius * animatedFraction * value(i));
            canvas.drawCircle((float) (cx + Math.cos(angle) * r), (float) (cy + Math.sin(angle) * r), pointRadius, fillPaint);
        }
    }

    private double value(int i) {
        double v = percents[i];
        // Clamping to 0..1 keeps values outside the range within the web.
        return Double.isNaN(v) ? 0 : Math.max(0, Math.min(1, v));
    }

    private static double angle(int i, int count) {
        // Axis 0 points straight up and the axes proceed clockwise, because screen y grows
        // downward; with four axes they point up, right, down and left.
        return -Math.PI / 2 + 2 * Math.PI * i / count;
    }

    /** Builds the polygon in path: the full layer, or each axis scaled by its value. */
    private void polygon(float cx, float cy, float radius, int count, double[] values) {
        path.reset();
        for (int i = 0; i < count; i++) {
            // Null values give the full regular layer at the given radius.
            double r = values == null ? radius : radius * value(i);
            float x = (float) (cx + Math.cos(angle(i, count)) * r);
            float y = (float) (cy + Math.sin(angle(i, count)) * r);
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
    }
}
