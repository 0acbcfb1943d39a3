/*
 * Records one device's type, brivolorId, IP address and port, status, model, vender and SSID. The
 * values are stored exactly as the setters receive them, with no parsing or validation, and the
 * whole object is serializable.
 */
package com.solnonia.andromedo.core.model.remote;

import java.io.Serializable;

public class RemoteControlDevice implements Serializable {

	private String deviceType;
	private String brivolorId;
	/**
	 * Kept as a string, so nothing here checks that it is a well-formed address.
	 */
	private String ip;
	/**
	 * A primitive, so it reads 0 until setPort is called, whereas the String fields read null.
	 */
	private int port;
	private String status;
	private String model;
	private String vender;
	private String ssid;

	public String getDeviceType() {
		return deviceType;
	}

	public String getBrivolorId() {
		return brivolorId;
	}

	public String getIp() {
		return ip;
	}

	public String getModel() {
		return model;
	}

	public int getPort() {
		return port;
	}

	public String getSsid() {
		return ssid;
	}

	public String getStatus() {
		return status;
	}

	public String getVender() {
		return vender;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public void setBrivolorId(String brivolorId) {
		this.brivolorId = brivolorId;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setVender(String vender) {
		this.vender = vender;
	}

	@Override
	public String toString() {
		return "RemoteControlDevice [deviceType=" + deviceType
				+ ", brivolorId=" + brivolorId + ", ip=" + ip + ", port="
				+ port + ", status=" + status + ", model=" + model
				+ ", vender=" + vender + ", ssid=" + ssid + "]";
	}

}
