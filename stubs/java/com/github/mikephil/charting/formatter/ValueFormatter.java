// Stand-in for MPAndroidChart 2.x com.github.mikephil.charting.formatter.ValueFormatter (library not served).
package com.github.mikephil.charting.formatter;

public interface ValueFormatter {
    String getFormattedValue(float value);
}
