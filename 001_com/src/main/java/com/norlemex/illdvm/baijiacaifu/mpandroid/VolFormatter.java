/*
 * Formats y-axis labels by dividing each value by a fixed divisor. A divisor of exactly 1 gives
 * whole numbers, and any other divisor gives two decimals. When showZeroLabel is nonzero, a zero
 * result is replaced by a unit text that is looked up once from
 * myYAxisValue.getUnitByMagnitude(divisor).
 */
package com.norlemex.illdvm.baijiacaifu.mpandroid;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;

import java.text.DecimalFormat;

/**
 * Formats y-axis values divided by the given divisor
 */
public class VolFormatter implements YAxisValueFormatter {
	private DecimalFormat mFormat;
	private final float divisor;
	private String zeroLabel;
	private int digits;
	private int showZeroLabel;

	public VolFormatter(float divisor, int digits, int showZeroLabel) {
		if(divisor == 1) {
			this.mFormat = new DecimalFormat("#0");
		}else{
			this.mFormat = new DecimalFormat("#0.00");
		}
		this.divisor = divisor;
		this.zeroLabel = myYAxisValue.getUnitByMagnitude(divisor);
		this.digits = digits;
		this.showZeroLabel = showZeroLabel;
	}

	@Override
	public String getFormattedValue(float value, YAxis yAxis) {
		// For example, with divisor 10000, a value of 25000 gives 2.5 and is shown as "2.50". A
		// value of 0 shows zeroLabel only if showZeroLabel is nonzero, and "0.00" otherwise.
		float change = value / divisor;
		if(showZeroLabel != 0 && change == 0f)
			return zeroLabel;
		else
			return (mFormat.format(change));
	}
}
