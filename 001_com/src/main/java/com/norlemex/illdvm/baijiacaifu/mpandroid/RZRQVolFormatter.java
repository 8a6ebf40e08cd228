/*
 * Formats y-axis labels by turning each float into its string form and returning whatever
 * myUntils.formatUnitNumber makes of it.
 */
package com.norlemex.illdvm.baijiacaifu.mpandroid;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;

import java.text.DecimalFormat;

/**
 * 成交量转换工具
 */
public class RZRQVolFormatter implements YAxisValueFormatter{
	private DecimalFormat  mFormat;
	
	public RZRQVolFormatter(){
		this.mFormat = new DecimalFormat("#0.00");
	}
	
	@Override
	public String getFormattedValue(float value, YAxis yAxis) {
		// The concatenation uses Float's string form, so 1500f is passed as "1500.0".
		return myUntils.formatUnitNumber(value+"");
	}
}
