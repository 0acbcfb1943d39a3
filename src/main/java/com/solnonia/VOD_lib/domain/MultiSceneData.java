/*
 * Parses one scene's index, choice timing and nested sub-scene list from JSON, handing each
 * sub-scene object to SubSceneData.fromJson.
 */
package com.solnonia.VOD_lib.domain;

import java.io.Serializable;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MultiSceneData implements Serializable {
	public int sceneIndex = 0;
	public int choicePosition = -1;
	public int choiceDuration = -1;
	public SubSceneData[] subScenes = null;
	
	public static MultiSceneData fromJson( JSONObject e ) {
		if( e != null ){
			MultiSceneData data = new MultiSceneData();
			try {
				data.sceneIndex = e.isNull("sceneIndex") ? 0 : e.getInt("sceneIndex");
				// -1 stands for an absent or JSON-null position or duration, as 0 does for the
				// index.
				data.choicePosition = e.isNull("choicePosision") ? -1 : e.getInt("choicePosision");					
				data.choiceDuration = e.isNull("choiceDuration") ? -1 : e.getInt("choiceDuration");
				
				if(!e.isNull("subSceneList") && !e.getJSONObject("subSceneList").isNull("subSceneData") ){
					JSONArray sjas = e.getJSONObject("subSceneList").getJSONArray("subSceneData");
					Vector<SubSceneData> vec = new Vector<SubSceneData>(); 
					for(int i = 0; i < sjas.length(); i++){
						// Entries that are not JSON objects are skipped, so three entries with one
						// string give a two-element array; subScenes stays null when subSceneList
						// or subSceneData is absent.
						if( sjas.optJSONObject(i) != null ){
							vec.add( SubSceneData.fromJson(sjas.getJSONObject(i)) );
						}
					}
					data.subScenes = vec.toArray( new SubSceneData[vec.size()] );
				}
				
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
			return data;
		} else {
			return null;
		}		
	}	
}
