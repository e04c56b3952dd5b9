/*
 * Saves and reads strings in the private SharedPreferences file named cache, under the caller's
 * key.
 */
package com.altafen.project.util;

import android.content.Context;

/**
 * 以网址为键缓存服务器返回的 json
 */
public class CacheUtils {

	private static final String FILE_NAME = "cache";

	public static void saveCache(Context context, String key, String value) {
		// commit writes synchronously, so a getCache call right afterwards sees the value.
		context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit()
				.putString(key, value).commit();
	}

	/**
	 * 没有缓存时返回 null
	 */
	public static String getCache(Context context, String key) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
				.getString(key, null);
	}
}
