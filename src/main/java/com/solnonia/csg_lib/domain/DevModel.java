/*
 * Describes one registered device as strings: type, vendor, model, registration time and id,
 * device id and a replaceable flag. ActDevData creates one for each element of its device array
 * and fills it through parseJson. This object carries no result status of its own.
 */
package com.solnonia.csg_lib.domain;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class DevModel implements Serializable{
	
	public String type; 						//裝置類型
	public String vendor;						//廠商

	public String model;    					//型號
	/**
	 * Kept as the raw string from the JSON, with no time parsing here.
	 */
	public String registryTime;			 	//註冊時間
	public String registryId;					//註冊設備id
	public String deviceId;					//設備ID
	/**
	 * Holds the server's text as is, so comparisons must match its exact spelling.
	 */
	public String canBeReplaced;				//是否可以被取代
	
	/**
	 * A device built but never parsed reports "" from every getter.
	 */
	public DevModel(){
		this.type = "";
		this.vendor = "";
		this.model = "";
		this.registryTime = "";
		this.registryId = "";
		this.deviceId = "";
		this.canBeReplaced = "";
	}
	
	public String getCanBeReplaced() {
		return canBeReplaced;
	}
	
	public String getDeviceId() {
		return deviceId;
	}
	
	public String getModel() {
		return model;
	}
	
	public String getRegistryTime() {
		return registryTime;
	}
	
	public String getRegistryId() {
		return registryId;
	}
	
	public String getType() {
		return type;
	}
	
	public String getVendor() {
		return vendor;
	}
	
	/**
	 * Null input keeps the defaults. Keys are read in field order, and a missing or JSON-null key
	 * gives an empty string. A value that getString rejects throws JSONException after the earlier
	 * fields are already set.
	 */
	public void parseJson(JSONObject json) throws JSONException{
		if(json == null)
			return;
		
		this.setType(json.isNull("type") ? "" : json.getString("type"));
		this.setVendor(json.isNull("vendor") ? "" : json.getString("vendor"));
		this.setModel(json.isNull("model") ? "" : json.getString("model"));
		this.setRegistryTime(json.isNull("registryTime") ? "" : json.getString("registryTime"));
		this.setRegistryId(json.isNull("registryId") ? "" : json.getString("registryId"));
		this.setDeviceId(json.isNull("deviceId") ? "" : json.getString("deviceId"));
		this.setCanBeReplaced(json.isNull("canBeReplaced") ? "" : json.getString("canBeReplaced"));
	}
	
	public void setCanBeReplaced(String canBeReplaced) {
		this.canBeReplaced = canBeReplaced;
	}
	
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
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
	
	public void setType(String type) {
		this.type = type;
	}
	
	public void setVendor(String vendor) {
		this.vendor = vendor;
	}
}
