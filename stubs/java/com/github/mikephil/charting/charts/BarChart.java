// Stand-in for MPAndroidChart 2.x com.github.mikephil.charting.charts.BarChart (library not served): keeps its data and settings.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;

public class BarChart extends Chart<BarData> {
    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
