package com.solnonia.andromedo.core.model;

/**
 * A device of the account as the device list shows it: the DeviceModel with the name the user
 * gave it.
 */
public class Device extends DeviceModel {
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
