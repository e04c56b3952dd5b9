/*
 * Tells whether this call came less than a second after the previous one. The time is kept in one
 * static field shared by every caller.
 */
package com.altafen.project.util;

/**
 * 防止按钮连续点击
 */
public class RepeatClickUtils {

	private static long lastClickTime;

	/**
	 * 距上次点击不到 1 秒时返回 true
	 */
	public static boolean isFastClick() {
		long time = System.currentTimeMillis();
		boolean fast = time - lastClickTime < 1000;
		// Updated on every call, including fast ones, so steady repeated taps keep counting as
		// fast.
		lastClickTime = time;
		return fast;
	}
}
