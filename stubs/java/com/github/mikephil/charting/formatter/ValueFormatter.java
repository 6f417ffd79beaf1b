// Stand-in for MPAndroidChart 2.x com.github.mikephil.charting.formatter.ValueFormatter (library not served): the type of a data's value formatter.
package com.github.mikephil.charting.formatter;

public interface ValueFormatter {
}
