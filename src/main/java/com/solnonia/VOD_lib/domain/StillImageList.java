/*
 * Builds one still-image group from JSON: three URL variants and a master-vision flag, each ""
 * when missing or JSON null.
 */
package com.solnonia.VOD_lib.domain;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class StillImageList implements Serializable {
	
	public String stillUrl = "";
	public String stillUrl2 = "";
	public String stillUrl3 = "";
	public String isMasterVision = "";
	

	/**
	 * Returns null only for a null argument. When a key's value cannot be read as a string, the
	 * trace is printed and the fields after it stay "".
	 */
	public static StillImageList fromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
        	StillImageList stillImageList = new StillImageList();
            try {
            	stillImageList.stillUrl = !jsonObject.isNull("stillUrl") ? jsonObject
                		.getString("stillUrl") : "";
                        
            	stillImageList.stillUrl2 = !jsonObject.isNull("stillUrl2") ? jsonObject
						.getString("stillUrl2") : "";
						
				stillImageList.stillUrl3 = !jsonObject.isNull("stillUrl3") ? jsonObject
						.getString("stillUrl3") : "";
						
				stillImageList.isMasterVision = !jsonObject.isNull("isMasterVision") ? jsonObject
						.getString("isMasterVision") : "";

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return stillImageList;
        } else {
            return null;
        }
	}

}
