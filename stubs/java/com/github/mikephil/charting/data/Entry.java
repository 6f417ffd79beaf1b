// Stand-in for MPAndroidChart 2.x com.github.mikephil.charting.data.Entry (library not served): a value at an x index.
package com.github.mikephil.charting.data;

public class Entry {
    protected final float val;
    protected final int xIndex;

    public Entry(float val, int xIndex) {
        this.val = val;
        this.xIndex = xIndex;
    }
}
