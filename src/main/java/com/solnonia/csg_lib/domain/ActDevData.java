/*
 * Holds a device installation limit, a text flag on whether it has been reached, and the list of
 * registered devices. parseJson reads the two scalar fields first. It then rebuilds the list from
 * the nested deviceModelList.device array, passing each element to DevModel.parseJson.
 */
package com.solnonia.csg_lib.domain;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActDevData extends ReturnStatus implements Serializable {
	public int deviceLimit;									//安裝數量上限
	public String deviceLimitReached;							//是否已超出安裝上限
	/**
	 * parseJson fills it with DevModel instances.
	 */
	public ArrayList<DevModel> deviceModels;								//裝置資料model
	
	public ActDevData(){
		deviceLimit = 0;			//default = 0
		deviceLimitReached = "";	//default = ""
		deviceModels = new ArrayList<>();
	}
	public ArrayList<DevModel> getDeviceModels() {
		return deviceModels;
	}
	
	public String getDeviceLimitReached() {
		return deviceLimitReached;
	}
	
	public void parseJson(JSONObject json) throws JSONException{
		if(json == null)
			return;
		
		// A missing or JSON-null limit becomes 0, and a missing reached flag becomes an empty
		// string.
		this.setDeviceLimit(json.isNull("deviceLimit") ? 0 : json.getInt("deviceLimit"));
		this.setDeviceLimitReached(json.isNull("deviceLimitReached") ? "" : json.getString("deviceLimitReached"));
		
		if(!json.isNull("deviceModelList")){
			// deviceModelList must be an object holding a device array. If either is absent or of
			// another type, getJSONObject or getJSONArray throws before the old list is cleared.
			JSONArray  jsonArray = json.getJSONObject("deviceModelList").getJSONArray("device");
			JSONObject jsonObj;
			DevModel devModel;
			// Clearing in place keeps the same ArrayList instance that getDeviceModels may already
			// have handed out. When deviceModelList is missing, the previous entries stay.
			deviceModels.clear();
			if(jsonArray.length()!=0){
				for(int i=0; i<jsonArray.length(); i++){
					jsonObj = jsonArray.getJSONObject(i);
					devModel = new DevModel();
					devModel.parseJson(jsonObj);
					deviceModels.add(devModel);
				}
			}
		}
	}
	
	public void setDeviceLimit(int deviceLimit) {
		this.deviceLimit = deviceLimit;
	}
	
	public void setDeviceLimitReached(String deviceLimitReached) {
		this.deviceLimitReached = deviceLimitReached;
	}
}
