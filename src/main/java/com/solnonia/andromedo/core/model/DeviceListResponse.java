package com.solnonia.andromedo.core.model;

import java.util.ArrayList;
import java.util.List;

/**
 * GetAccountDevices' answer: the account's devices, and whether the device limit is reached, in
 * which case no further device may be registered.
 */
public class DeviceListResponse extends AccountDevices {

	/**
	 * The listed devices, in the order the answer gives them.
	 */
	public List<Device> getDevices() {
		List<Device> devices = new ArrayList<Device>();
		if (getDeviceModels() != null) {
			for (DeviceModel deviceModel : getDeviceModels()) {
				if (deviceModel instanceof Device) {
					devices.add((Device) deviceModel);
				}
			}
		}
		return devices;
	}

	/**
	 * "true" when the device limit is reached.
	 */
	public String getRegisterLocked() {
		return getDeviceLimitReached();
	}
}
