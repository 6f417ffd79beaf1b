// Stand-in for MPAndroidChart 2.x com.github.mikephil.charting.formatter.PercentFormatter (library not served): the formatter a PieData is given.
package com.github.mikephil.charting.formatter;

public class PercentFormatter implements ValueFormatter {
}
