// Stand-in for MPAndroidChart 2.x com.github.mikephil.charting.charts.Chart (library not served): a View that keeps its data and settings.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.ChartData;

/**
 * Draws nothing, unlike the library's charts; setData and animateY only store values.
 */
public abstract class Chart<T extends ChartData<?>> extends View {
    protected T mData;
    protected String mDescription = "Description";
    protected int mAnimationMillisY;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        mData = data;
        invalidate();
    }

    public void setDescription(String desc) {
        mDescription = desc;
    }

    public void animateY(int durationMillis) {
        mAnimationMillisY = durationMillis;
        invalidate();
    }
}
