// Stand-in for MPAndroidChart 2.x com.github.mikephil.charting.data.ChartData (library not served): x labels, a data set and value styling.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

public abstract class ChartData<T extends DataSet<? extends Entry>> {
    protected final List<String> mXVals;
    protected final T mDataSet;
    protected ValueFormatter mValueFormatter;
    protected float mValueTextSize = 10f;

    public ChartData(List<String> xVals, T dataSet) {
        mXVals = xVals;
        mDataSet = dataSet;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    public void setValueTextSize(float size) {
        mValueTextSize = size;
    }
}
