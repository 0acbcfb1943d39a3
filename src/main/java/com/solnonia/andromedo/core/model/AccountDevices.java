/*
 * Model holding an account's device limit, a limit-reached value kept as a string, and the list of
 * DeviceModel entries.
 */
package com.solnonia.andromedo.core.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AccountDevices extends ServiceModel implements Serializable {

	private int DeviceLimit = 0;
	private String DeviceLimitReached = "";
	private List<DeviceModel> deviceModels;

	public AccountDevices() {
		super();
		deviceModels = new ArrayList<DeviceModel>();
	}

	/**
	 * Re-creates the list if setDeviceModels left it null, so an add never fails because the list
	 * is missing.
	 */
	public void addDeviceModel(DeviceModel device) {
		if (deviceModels == null) {
			deviceModels = new ArrayList<DeviceModel>();
		}
		deviceModels.add(device);
	}

	public int getDeviceLimit() {
		return DeviceLimit;
	}

	public String getDeviceLimitReached() {
		return DeviceLimitReached;
	}

	public List<DeviceModel> getDeviceModels() {
		return deviceModels;
	}

	public void setDeviceLimit(int deviceLimit) {
		DeviceLimit = deviceLimit;
	}

	public void setDeviceLimitReached(String deviceLimitReached) {
		DeviceLimitReached = deviceLimitReached;
	}

	public void setDeviceModels(List<DeviceModel> deviceModels) {
		this.deviceModels = deviceModels;
	}

	@Override
	public String toString() {
		// Prints only the device list, not DeviceLimit or DeviceLimitReached.
		return super.toString() + "AccountDevices [deviceModels=" + deviceModels + "]";
	}
}
