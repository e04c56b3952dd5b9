/*
 * Stand-in for the Baidu location SDK's LocationClient (a device service, not rebuilt).
 * When started it reports one location to its listeners on the main thread: the city named by the
 * system properties location.city and location.cityCode, or TypeServerError when none is set.
 */
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	/**
	 * The context is ignored here, while the real client needs it to reach the device's location
	 * service.
	 */
	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public boolean isStarted() {
		return started;
	}

	public void start() {
		started = true;
		String city = System.getProperty("location.city");
		final BDLocation location = city == null || city.isEmpty()
				? new BDLocation(BDLocation.TypeServerError, null, null)
				: new BDLocation(BDLocation.TypeNetWorkLocation, option.isNeedAddress() ? city : null,
						option.isNeedAddress() ? System.getProperty("location.cityCode", "") : null);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	public void stop() {
		started = false;
	}
}
