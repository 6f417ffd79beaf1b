// Stand-in for MPAndroidChart 2.x com.github.mikephil.charting.formatter.PercentFormatter (library not served): "60.0 %".
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

public class PercentFormatter implements ValueFormatter {
    private final DecimalFormat format = new DecimalFormat("###,###,##0.0");

    @Override
    public String getFormattedValue(float value) {
        return format.format(value) + " %";
    }
}
