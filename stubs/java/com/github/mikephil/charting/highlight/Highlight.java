/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: a line
 * chart view that keeps its data and draws it. Written from this project's calls only.
 */
package com.github.mikephil.charting.highlight;

/** A selected point: its values and where it is drawn on the chart (px). */
public class Highlight {
    private final float x;
    private final float y;
    private final float xPx;
    private final float yPx;

    public Highlight(float x, float y, float xPx, float yPx) {
        this.x = x;
        this.y = y;
        this.xPx = xPx;
        this.yPx = yPx;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getXPx() {
        return xPx;
    }

    public float getYPx() {
        return yPx;
    }
}
