/*
 * Stand-in for xUtils 2.x BitmapUtils (com.lidroid.xutils), which no registry serves.
 * Loads an image from its URL off the main thread and sets it, or sets the load-failed image.
 */
package com.lidroid.xutils;

import java.io.InputStream;
import java.net.URL;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

public class BitmapUtils {

	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	private int loadFailedImage;

	public BitmapUtils(Context context) {
	}

	/**
	 * The context and disk cache path are ignored and nothing is cached here, while xUtils
	 * BitmapUtils keeps loaded bitmaps in memory and disk caches.
	 */
	public BitmapUtils(Context context, String diskCachePath) {
	}

	public void configDefaultLoadFailedImage(int resId) {
		loadFailedImage = resId;
	}

	public void display(final ImageView view, final String url) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					InputStream in = new URL(url).openStream();
					bitmap = BitmapFactory.decodeStream(in);
					in.close();
				} catch (Exception e) {
					// the load-failed image below
				}
				final Bitmap loaded = bitmap;
				MAIN.post(new Runnable() {
					@Override
					public void run() {
						if (loaded != null) {
							view.setImageBitmap(loaded);
						} else if (loadFailedImage != 0) {
							view.setImageResource(loadFailedImage);
						}
					}
				});
			}
		}).start();
	}
}
