/*
 * Copies three string fields from a JSON object into a MomoGroup, returning null for null input;
 * absent or JSON-null keys become "", and a JSONException leaves the remaining fields at their ""
 * defaults.
 */
package com.solnonia.VOD_lib.domain;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class MomoGroup implements Serializable {

	public String twmUUId ="";
	public String momoUId ="";
	public String nickName ="";


	public static MomoGroup fromJson( JSONObject e){
		if( e != null ){
			MomoGroup obj = new MomoGroup();
			try{
				obj.twmUUId = e.isNull("twmUUId") ? "" : e.getString("twmUUId");
				obj.momoUId = e.isNull("momoUId") ? "" : e.getString("momoUId");
				obj.nickName = e.isNull("nickName") ? "" : e.getString("nickName");

			} catch (JSONException ex) {
				ex.printStackTrace();
			}			
			return obj;
		} else {
			return null;
		}		
	}	
	

}
