/* Stand-in for the Baidu location SDK's LocationClientOption (a device service, not rebuilt). */
package com.baidu.location;

public class LocationClientOption {

	private boolean needAddress;

	/** Whether a location carries its city. */
	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	public boolean isNeedAddress() {
		return needAddress;
	}
}
