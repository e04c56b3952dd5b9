/*
 * Reads and writes strings in the private config preferences file. write stores the value after
 * passing it through MD5andKL.JM, while writeNoJM stores it as given.
 */
package com.altafen.project.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.altafen.project.MD5.MD5andKL;

/**
 * 登录信息存储在 config 文件中：write 存加密后的值，writeNoJM 存原值，read 原样取出（没有时为 ""）。
 */
public class SharedPreferencesUtil {

	private static final String FILE_NAME = "config";

	public static void write(Context context, String key, String value) {
		writeNoJM(context, key, MD5andKL.JM(value));
	}

	public static void writeNoJM(Context context, String key, String value) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		// commit writes synchronously, so a read right afterwards sees the new value.
		sp.edit().putString(key, value).commit();
	}

	public static String read(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		return sp.getString(key, "");
	}
}
