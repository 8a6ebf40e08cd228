/*
 * Formats MPAndroidChart y-axis labels using a suffix and a DecimalFormat chosen once in the
 * constructor from unitType and reused for every label.
 */
package com.norlemex.illdvm.baijiacaifu.mpandroid;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;

import java.text.DecimalFormat;

public class RTBP_yValueFormatter implements YAxisValueFormatter {

    private int unitType;
    private String suffix;
    private DecimalFormat decimalFormat;
    
    public RTBP_yValueFormatter(int unitType){
        this.unitType = unitType;
        
        // unitType 0 gives whole numbers with "家", 2 gives bare whole numbers, and any other value
        // gives two decimals with "%". For example, 12.3 becomes "12.30%".
        if (this.unitType == 0){
            suffix = "家";
            this.decimalFormat = new DecimalFormat("#0");
        }
        else if (this.unitType == 2){
            suffix = "";
            this.decimalFormat = new DecimalFormat("#0");
        }
        else {
            suffix = "%";
            this.decimalFormat = new DecimalFormat("#0.00");
        }
    }

    @Override
    public String getFormattedValue(float value, YAxis yAxis) {
        return this.decimalFormat.format(value) + this.suffix;
    }
}
