/*
 * Stand-in for the Baidu location SDK's BDLocation (a device service, not rebuilt): one located
 * place as LocationClient reports it.
 */
package com.baidu.location;

import java.util.List;

public class BDLocation {

	public static final int TypeGpsLocation = 61;
	public static final int TypeCriteriaException = 62;
	public static final int TypeNetWorkException = 63;
	public static final int TypeOffLineLocation = 66;
	public static final int TypeNetWorkLocation = 161;
	public static final int TypeServerError = 167;

	private final int locType;
	private final String city;
	private final String cityCode;

	public BDLocation(int locType, String city, String cityCode) {
		this.locType = locType;
		this.city = city;
		this.cityCode = cityCode;
	}

	public int getLocType() {
		return locType;
	}

	public String getCity() {
		return city;
	}

	public String getCityCode() {
		return cityCode;
	}

	/** No points of interest are known to this stand-in. */
	public List<?> getPoiList() {
		return null;
	}
}
