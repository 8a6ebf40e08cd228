/*
 * Formats chart Y-axis labels with exactly two decimals through one reused DecimalFormat, e.g. 1.5
 * gives "1.50" and 0 gives "0.00".
 */
package com.norlemex.illdvm.baijiacaifu.mpandroid;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;

import java.text.DecimalFormat;

public class MACDVolFormatter implements YAxisValueFormatter {

    private DecimalFormat decimalFormat;

    public MACDVolFormatter() {
        decimalFormat = new DecimalFormat("#0.00"); // 保持小数点后两位精度

    }

    @Override
    public String getFormattedValue(float value, YAxis yAxis) {
        return decimalFormat.format(value);
    }



}
