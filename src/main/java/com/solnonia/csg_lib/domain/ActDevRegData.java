/*
 * Holds a device registration id, which starts as an empty string. parseJson replaces it from the
 * registryId key, or with an empty string when that key is missing or JSON null.
 */
package com.solnonia.csg_lib.domain;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ActDevRegData extends ReturnStatus implements Serializable {
	public String registryId;									//設備註冊id
	
	public ActDevRegData(){
		registryId = "";
	}
	
	public String getRegistryId() {
		return registryId;
	}
	
	public void parseJson(JSONObject json) throws JSONException{
		if(json == null)
			return;
		this.setRegistryId(json.isNull("registryId") ? "" : json.getString("registryId"));
	}
	
	public void setRegistryId(String registryId) {
		this.registryId = registryId;
	}
}
