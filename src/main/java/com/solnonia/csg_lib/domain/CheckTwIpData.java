/*
 * Holds the outcome of an IP and device check as strings defaulting to empty: an IP flag, a
 * blacklist flag, and a device model id, name and type. parseJson fills these fields from a JSON
 * object. The result code and message are inherited from ReturnStatus and are not set here.
 */
package com.solnonia.csg_lib.domain;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckTwIpData extends ReturnStatus implements Serializable {
	public String twIp;
	public String inBlackList;
	public String devModelId;									//設備資料-機型id
	public String deviceName;									//設備名稱
	public String deviceType;									//設備型號
	
	public CheckTwIpData(){
		twIp = "";
		inBlackList = "";
		devModelId = "";
		deviceName = "";
		deviceType = "";
	}
	
	public String getDevModelId() {
		return devModelId;
	}
	
	public String getDeviceName() {
		return deviceName;
	}
	
	public String getInBlackList() {
		return inBlackList;
	}
	
	public String getTwIp() {
		return twIp;
	}
	
	public void parseJson(JSONObject json) throws JSONException{
		if(json == null)
			return;
		
		// The JSON key is isTWIP, not twIp, so renaming either side must keep this mapping. A
		// missing or JSON-null key gives an empty string.
		this.setTwIp(json.isNull("isTWIP") ? "" : json.getString("isTWIP"));
		this.setInBlackList(json.isNull("inBlackList") ? "" : json.getString("inBlackList"));
		this.setDevModelId(json.isNull("devModelId") ? "" : json.getString("devModelId"));
		this.setDeviceName(json.isNull("deviceName") ? "" : json.getString("deviceName"));
		// deviceType has no getter, so callers read the public field directly.
		this.setDeviceType(json.isNull("deviceType") ? "" : json.getString("deviceType"));
	}
	
	public void setDevModelId(String devModelId) {
		this.devModelId = devModelId;
	}
	
	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}
	
	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}
	
	public void setInBlackList(String inBlackList) {
		this.inBlackList = inBlackList;
	}
	
	public void setTwIp(String twIp) {
		this.twIp = twIp;
	}
}
