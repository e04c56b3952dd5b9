/*
 * Shows a short toast from any thread by posting it to the activity's UI thread. Called on that
 * thread, runOnUiThread runs the code at once.
 */
package com.altafen.project.util;

import android.app.Activity;
import android.widget.Toast;

/**
 * 在任意线程调用，吐司总在主线程显示
 */
public class ToastUtils {

	public static void showToastInThread(final Activity activity, final String msg) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
