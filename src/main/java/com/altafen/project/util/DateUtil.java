/*
 * Splits the time from nowDate to endDate into whole hours and leftover minutes. For example, 2 h
 * 35 min apart gives 2 and 35.
 */
package com.altafen.project.util;

import java.util.Date;

/**
 * 两个时间的差
 */
public class DateUtil {

	/**
	 * 相差的整小时数
	 */
	public static long getHourPoor(Date endDate, Date nowDate) {
		return (endDate.getTime() - nowDate.getTime()) / (1000 * 60 * 60);
	}

	/**
	 * 去掉整小时后余下的分钟数
	 */
	public static long getMinutePoor(Date endDate, Date nowDate) {
		// Division truncates toward zero, so a span of minus 2 h 35 min gives -2 and -35.
		return (endDate.getTime() - nowDate.getTime()) / (1000 * 60) % 60;
	}
}
