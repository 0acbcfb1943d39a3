/*
 * Parses a page of announcements: a total count plus the announce array nested under the announces
 * key, with each element turned into an AnnounceData by its own parseJson.
 */
package com.solnonia.csg_lib.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnnounceDatas extends ReturnStatus implements Serializable{
	
	public int totalRecords;								//公告總數
	public List<AnnounceData> announces;
	
	public AnnounceDatas(){
		this.totalRecords = 0;
		this.announces = new ArrayList();
	}
	
	public List<AnnounceData> getAnnounces() {
		return announces;
	}
	
	public int getTotalRecords() {
		return totalRecords;
	}
	
	public void parseJson(JSONObject json) throws JSONException{
		if(json == null)
			return;
		
		// totalRecords comes from its own key, defaults to 0, and is not checked against the
		// number of announcements parsed.
		this.setTotalRecords(json.isNull("totalRecords") ? 0 : json.getInt("totalRecords"));
		
		if(!json.isNull("announces")){
			JSONArray jsonArray = json.getJSONObject("announces").getJSONArray("announce");
			AnnounceData announce;
			JSONObject announceJson;
			// A new list replaces the old one, so a list obtained earlier from getAnnounces keeps
			// its previous contents. Without an announces key, the old list stays.
			this.announces = new ArrayList();
			
			if(jsonArray.length()!=0){
				for(int i = 0; i<jsonArray.length(); i++){
					announceJson = jsonArray.getJSONObject(i);
					announce = new AnnounceData();
					announce.parseJson(announceJson);
					this.announces.add(announce);
				}
			}
		}
	}
	
	public void setTotalRecords(int totalRecords) {
		this.totalRecords = totalRecords;
	}
}
