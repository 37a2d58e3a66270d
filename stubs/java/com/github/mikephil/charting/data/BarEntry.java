/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: a line
 * chart view that keeps its data and draws it. Written from this project's calls only.
 */
package com.github.mikephil.charting.data;

/** A point given as a bar's x and height; on a line chart it is drawn like any entry. */
public class BarEntry extends Entry {
    public BarEntry(float x, float y) {
        super(x, y);
    }
}
