/*
 * Formats a chart axis value as a decimal with exactly two fraction digits and no grouping, so
 * 1234.5 becomes "1234.50" and 0.5 becomes "0.50"; the axis argument does not affect the result.
 */
package com.norlemex.illdvm.baijiacaifu.mpandroid;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;

import java.text.DecimalFormat;

public class CandleVolFormatter implements YAxisValueFormatter {
    private DecimalFormat priceFormat;
    int index = 0;

    public CandleVolFormatter() {
        priceFormat = new DecimalFormat("#0.00");
    }

    @Override
    public String getFormattedValue(float value, YAxis yAxis) {
        StringBuilder amount = new StringBuilder();
        amount.append(priceFormat.format(value));
        return amount.toString();
    }
}
