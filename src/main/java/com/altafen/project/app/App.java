/*
 * Builds one LocationService per process when the app starts and keeps it in a public field, then
 * initializes the Baidu map SDK with this application.
 */
package com.altafen.project.app;

import android.app.Application;

import com.baidu.mapapi.SDKInitializer;
import com.altafen.project.service.LocationService;

public class App extends Application {
	public LocationService locationService;
	@Override
	public void onCreate() {
		super.onCreate();
		locationService = new LocationService(this);
		SDKInitializer.initialize(this);
	}

}
