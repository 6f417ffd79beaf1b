// Stand-in for MPAndroidChart 2.x com.github.mikephil.charting.data.DataSet (library not served): entries, label and colours.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> {
    protected final List<T> mYVals;
    protected final String mLabel;
    protected final List<Integer> mColors = new ArrayList<>();

    public DataSet(List<T> yVals, String label) {
        mYVals = yVals;
        mLabel = label;
    }

    public void setColors(int... colors) {
        mColors.clear();
        for (int c : colors) mColors.add(c);
    }
}
