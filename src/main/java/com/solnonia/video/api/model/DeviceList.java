package com.solnonia.video.api.model;

import com.solnonia.andromedo.core.model.Device;

import java.util.ArrayList;
import java.util.List;

/**
 * The devices registered to the account (GetAccountDevices' answer), in the answer's order.
 */
public class DeviceList {

	private final List<DeviceInfo> devices = new ArrayList<DeviceInfo>();

	public DeviceList(List<Device> devices) {
		for (Device device : devices) {
			this.devices.add(new DeviceInfo(device));
		}
	}

	public List<DeviceInfo> getDevices() {
		return devices;
	}
}
