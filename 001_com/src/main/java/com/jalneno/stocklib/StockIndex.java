package com.jalneno.stocklib;

/**
 * CalcZiWuLine has no Java body; its native library must be loaded before calling it.
 */
public class StockIndex {
	/**
	 * 计算子午线指标（本地实现）
	 * 
	 * @param kcount
	 *          数据长度
	 * @param output
	 *          计算结果
	 */
	public static native void CalcZiWuLine(double[] x0h, double[] x0l,
			double[] hh, double[] log, int kcount, double[] output);

}
