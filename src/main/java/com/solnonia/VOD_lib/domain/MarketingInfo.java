/*
 * Copies five string fields from a JSON object into a MarketingInfo, returning null only when the
 * object itself is null.
 */
package com.solnonia.VOD_lib.domain;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class MarketingInfo implements Serializable {
	public String dispOwner;
	public String title;
	public String content;
	public String linkUrlDesc;
	public String linkUrl;
	
	public MarketingInfo(){}

	public static MarketingInfo fromJson( JSONObject e){
		if( e != null ){
			MarketingInfo obj = new MarketingInfo();
			try{
				// Absent or JSON-null keys become "", so a caller sees empty strings rather than
				// nulls unless a JSONException stops the copy partway.
				obj.dispOwner = e.isNull("dispOwner") ? "" : e.getString("dispOwner");
				obj.title = e.isNull("title") ? "" : e.getString("title");
				obj.content = e.isNull("content") ? "" : e.getString("content");
				obj.linkUrlDesc = e.isNull("linkUrlDesc") ? "" : e.getString("linkUrlDesc");
				obj.linkUrl = e.isNull("linkUrl") ? "" : e.getString("linkUrl");
			} catch (JSONException ex) {
				ex.printStackTrace();
			}			
			return obj;
		} else {
			return null;
		}		
	}
}
