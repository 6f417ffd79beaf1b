// Stand-in for MPAndroidChart 2.x com.github.mikephil.charting.charts.PieChart (library not served): keeps its data and settings.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;

public class PieChart extends Chart<PieData> {
    private boolean usePercentValues;
    private boolean drawHole = true;
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public boolean isUsePercentValuesEnabled() {
        return usePercentValues;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public boolean isDrawHoleEnabled() {
        return drawHole;
    }

    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public float getHoleRadius() {
        return holeRadius;
    }

    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    public float getTransparentCircleRadius() {
        return transparentCircleRadius;
    }
}
