package com.solnonia.video.api.model;

import com.solnonia.andromedo.core.model.Device;

/**
 * A device of the account as the older device screen reads it: the account device model
 * (Device) under the older names (brand, register date, device id).
 */
public class DeviceInfo {

	private final Device device;

	public DeviceInfo(Device device) {
		this.device = device;
	}

	public Device getDevice() {
		return device;
	}

	public String getBrand() {
		return device.getVendor();
	}

	public String getModel() {
		return device.getModel();
	}

	public String getType() {
		return device.getType();
	}

	public String getRegisterDate() {
		return device.getRegistryTime();
	}

	public String getDeviceId() {
		return device.getId();
	}
}
