/*
 * Adds KEY to every char, so 'a' becomes 'h'; the char cast wraps sums past 0xFFFF.
 */
package com.altafen.project.MD5;

/**
 * 本地存储用的加密：逐个字符按密钥移位，同一输入总得到同一结果，空串仍是空串。
 */
public class MD5andKL {

	private static final int KEY = 7;

	/**
	 * 加密
	 */
	public static String JM(String inStr) {
		char[] a = inStr.toCharArray();
		for (int i = 0; i < a.length; i++) {
			a[i] = (char) (a[i] + KEY);
		}
		return new String(a);
	}
}
