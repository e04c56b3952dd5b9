/*
 * Multiplies doubles through BigDecimals built from their decimal strings, so 0.1 times 3 gives
 * 0.3 rather than 0.30000000000000004.
 */
package com.altafen.project.util;

import java.math.BigDecimal;

/**
 * 精确的小数运算
 */
public class DoubleOperationUtils {

	/**
	 * 乘法
	 */
	public static Double mul(double v1, double v2) {
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.multiply(b2).doubleValue();
	}
}
