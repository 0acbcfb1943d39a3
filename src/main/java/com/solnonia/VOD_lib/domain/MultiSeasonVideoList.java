/*
 * Unwraps a multiSeasonVideoList JSON object into a list of MultiSeasonVideoData and one
 * MultiSeasonShellData, each built by its constructor from the matching JSON object.
 */
package com.solnonia.VOD_lib.domain;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MultiSeasonVideoList implements Serializable {
	public ArrayList<MultiSeasonVideoData> multiSeasonVideos = null;
	public MultiSeasonShellData multiSeasonShell = null;

	
	/**
	 * Returns null only for null input; otherwise a new object whose list and shell stay null when
	 * their keys are absent, while a JSONException mid-array leaves the list with the entries
	 * added so far and the shell unset.
	 */
	public static MultiSeasonVideoList fromJson(JSONObject e){
		MultiSeasonVideoList r = null;		
		if( e != null ){
			try{
				r = new MultiSeasonVideoList();
				JSONObject mb;
				JSONArray ja;
				if(!e.isNull("multiSeasonVideoList")){				
					mb = e.getJSONObject("multiSeasonVideoList");
					if( mb != null && !mb.isNull("multiSeasonVideo")){
						ja = mb.getJSONArray("multiSeasonVideo");	
						r.multiSeasonVideos = new ArrayList();
						for(int j = 0, jlen = ja.length(); j < jlen; j++){
							JSONObject jomsv = ja.getJSONObject(j);
							r.multiSeasonVideos.add(new MultiSeasonVideoData(jomsv));
						}						
					}		
					if( mb != null && !mb.isNull("multiSeasonShell")){						
						JSONObject jomsv = mb.getJSONObject("multiSeasonShell");
						r.multiSeasonShell = new MultiSeasonShellData(jomsv);
					}
				} 
				
			} catch (JSONException ex) {
				ex.printStackTrace();
			}			
		  }
		return r;
	  }
	
	
	
}
