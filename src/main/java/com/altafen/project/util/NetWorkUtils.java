/*
 * Asks ConnectivityManager for the active network and reports whether it is connected and its type
 * name.
 */
package com.altafen.project.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetWorkUtils {

	public static boolean isNetConnected(Context context) {
		NetworkInfo info = getActiveInfo(context);
		return info != null && info.isConnected();
	}

	/**
	 * 当前连接的类型名，例如 WIFI、MOBILE（有网络时调用）
	 */
	public static String getConnectedType(Context context) {
		// getActiveNetworkInfo returns null when no network is active, so call this only after
		// isNetConnected has returned true.
		return getActiveInfo(context).getTypeName();
	}

	private static NetworkInfo getActiveInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo();
	}
}
