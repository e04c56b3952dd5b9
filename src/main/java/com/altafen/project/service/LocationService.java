/*
 * Wraps one LocationClient. Callers register listeners, set an option, then call start to begin
 * locating and stop to end it. getOption reports the option last set, or a lazily built default.
 */
package com.altafen.project.service;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 定位服务：App 创建一次，IndexActivity 注册监听、设置参数并启动定位
 */
public class LocationService {

	private LocationClient client;
	private LocationClientOption defaultOption;
	private LocationClientOption option;

	public LocationService(Context context) {
		// Uses the application context so the client does not hold on to an activity.
		client = new LocationClient(context.getApplicationContext());
	}

	public void registerListener(BDLocationListener listener) {
		client.registerLocationListener(listener);
	}

	public void unregisterListener(BDLocationListener listener) {
		client.unRegisterLocationListener(listener);
	}

	public void setLocationOption(LocationClientOption option) {
		// Kept so that getOption returns exactly what was applied to the client.
		this.option = option;
		client.setLocOption(option);
	}

	/** 当前的定位参数，未设置时为默认参数 */
	public LocationClientOption getOption() {
		return option == null ? getDefaultLocationClientOption() : option;
	}

	/** 默认定位参数：需要城市 */
	public LocationClientOption getDefaultLocationClientOption() {
		// Built on the first call and reused afterwards, so every caller gets the same object and
		// a change made to it is seen by later callers.
		if (defaultOption == null) {
			defaultOption = new LocationClientOption();
			defaultOption.setIsNeedAddress(true);
		}
		return defaultOption;
	}

	public void start() {
		client.start();
	}

	public void stop() {
		client.stop();
	}
}
