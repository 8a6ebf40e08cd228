/*
 * Formats chart entry values as whole numbers through a reused DecimalFormat "#0". It uses the
 * default half-even rounding, so 3.7 gives "4" and 2.5 gives "2".
 */
package com.norlemex.illdvm.baijiacaifu.mpandroid;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

public class RTBPFormatter implements ValueFormatter {

    private DecimalFormat decimalFormat;

    public RTBPFormatter() {
        decimalFormat = new DecimalFormat("#0"); // 不保留小数
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return decimalFormat.format(value);
    }
}
