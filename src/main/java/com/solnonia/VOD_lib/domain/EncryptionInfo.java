package com.solnonia.VOD_lib.domain;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EncryptionInfo implements Serializable{

	public String code = "";
	public String message = "";
	public String serverPublicKey = "";
	public String seqId = "";

	/**
	 * Returns null only for a null argument. serverPublicKey and seqId stay "" when data or the
	 * key is missing.
	 */
	public static EncryptionInfo fromJson(JSONObject jObj){
		EncryptionInfo o = null;

		if(jObj != null){
			o = new EncryptionInfo();

			try{
				if(!jObj.isNull("data")){
					JSONObject jObjData = jObj.getJSONObject("data");

					if(!jObjData.isNull("serverPublicKey")){
						o.serverPublicKey = jObjData.getString("serverPublicKey");
					}
					if(!jObjData.isNull("seqId")){
						o.seqId = jObjData.getString("seqId");
					}
				}
			}
			catch(JSONException e){
				e.printStackTrace();
			}
		}

		return o;
	}

}
