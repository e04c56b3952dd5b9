/*
 * Checks whether a whole string is a mobile number. matches requires the entire string to fit the
 * pattern.
 */
package com.altafen.project.util;

/**
 * 手机号码校验
 */
public class MobileUtils {

	/**
	 * 11 位、以 1 开头、第二位为 3-9 的手机号；空串返回 false
	 */
	public static boolean isMobileNO(String mobiles) {
		return mobiles.matches("1[3-9]\\d{9}");
	}
}
