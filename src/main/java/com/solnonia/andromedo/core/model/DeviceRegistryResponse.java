package com.solnonia.andromedo.core.model;

/**
 * The answer of registering, unregistering or changing a device: the registry id the device
 * now holds, empty when it holds none.
 */
public class DeviceRegistryResponse extends ServiceModel {
	private String registryId = "";

	public String getRegistryId() {
		return registryId;
	}

	public void setRegistryId(String registryId) {
		this.registryId = registryId;
	}
}
