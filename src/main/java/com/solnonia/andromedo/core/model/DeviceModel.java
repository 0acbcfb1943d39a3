/*
 * Serializable record of one registered device: ids, type, vendor and model, a white-list level,
 * registration time and two replacement values.
 */
package com.solnonia.andromedo.core.model;

import java.io.Serializable;

public class DeviceModel implements Serializable {
	private String id;
	private String type;
	/**
	 * An int that is 0 until set.
	 */
	private int whiteListLevel;
	private String vendor;
	private String model;
	/**
	 * replacedDevice is a boolean, while canBeReplaced is kept as a String.
	 */
	private boolean replacedDevice;
	private String registryTime;
	private String canBeReplaced;
	private String registryId;

	public String getCanBeReplaced() {
		return canBeReplaced;
	}

	public String getId() {
		return id;
	}

	public String getModel() {
		return model;
	}

	public String getRegistryId() {
		return registryId;
	}

	public String getRegistryTime() {
		return registryTime;
	}

	public String getType() {
		return type;
	}

	public String getVendor() {
		return vendor;
	}

	public int getWhiteListLevel() {
		return whiteListLevel;
	}

	public boolean isReplacedDevice() {
		return replacedDevice;
	}

	public void setCanBeReplaced(String canBeReplaced) {
		this.canBeReplaced = canBeReplaced;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setRegistryId(String registryId) {
		this.registryId = registryId;
	}

	public void setRegistryTime(String registryTime) {
		this.registryTime = registryTime;
	}

	public void setReplacedDevice(boolean replacedDevice) {
		this.replacedDevice = replacedDevice;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setVendor(String vendor) {
		this.vendor = vendor;
	}

	public void setWhiteListLevel(int whiteListLevel) {
		this.whiteListLevel = whiteListLevel;
	}

	@Override
	public String toString() {
		// Builds the text in declaration order, and a null field appears as the word null, for
		// example DeviceModel [id=null, type=null, whiteListLevel=0, ...].
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("DeviceModel");
		stringBuilder.append(" [");
		stringBuilder.append("id=");
		stringBuilder.append(id);
		stringBuilder.append(", ");
		stringBuilder.append("type=");
		stringBuilder.append(type);
		stringBuilder.append(", ");
		stringBuilder.append("whiteListLevel=");
		stringBuilder.append(whiteListLevel);
		stringBuilder.append(", ");
		stringBuilder.append("vendor=");
		stringBuilder.append(vendor);
		stringBuilder.append(", ");
		stringBuilder.append("model=");
		stringBuilder.append(model);
		stringBuilder.append(", ");
		stringBuilder.append("replacedDevice=");
		stringBuilder.append(replacedDevice);
		stringBuilder.append(", ");
		stringBuilder.append("registryTime=");
		stringBuilder.append(registryTime);
		stringBuilder.append(", ");
		stringBuilder.append("canBeReplaced=");
		stringBuilder.append(canBeReplaced);
		stringBuilder.append(", ");
		stringBuilder.append("registryId=");
		stringBuilder.append(registryId);
		stringBuilder.append("]");
		return stringBuilder.toString();
	}
}
