// Stand-in for MPAndroidChart 2.x com.github.mikephil.charting.utils.ColorTemplate (library not served): colour sets for data sets.
package com.github.mikephil.charting.utils;

public final class ColorTemplate {
    public static final int[] VORDIPLOM_COLORS = {
            0xFF81C784, 0xFFE57373, 0xFFFFD54F,
            0xFF64B5F6, 0xFFBA68C8
    };
    public static final int[] COLORFUL_COLORS = {
            0xFFD32F2F, 0xFF1976D2, 0xFF388E3C,
            0xFFFBC02D, 0xFF7B1FA2
    };

    private ColorTemplate() {
    }
}
