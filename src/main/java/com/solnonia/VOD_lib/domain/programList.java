/*
 * Turns a JSON object into a list of programs: each entry of the program array under programList
 * goes through baseNewsProgramData.parseJson and is kept in array order.
 */
package com.solnonia.VOD_lib.domain;

import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class programList {
	public List programs;
	
    public static programList fromJson(JSONObject json) {
        programList catalog = null;
        if (json == null) {
            return null;
        }
        try {
        	// A missing or null programList or program key returns null before any object is made.
        	if ( (json.isNull("programList")) || (json.getJSONObject("programList").isNull("program")) )
        		return null;
        	
        	catalog = new programList();

			JSONArray array = json.getJSONObject("programList").getJSONArray("program");
			
            Vector programs = new Vector();
            for(int i=0; i < array.length(); i++) {
                JSONObject jsonObj = array.getJSONObject(i);
                programs.add( baseNewsProgramData.parseJson(jsonObj) );
            }

            catalog.setPrograms(programs);
            
            return catalog;            
		} catch (JSONException e) {			
			e.printStackTrace();
		}
        
        return catalog;
    }

	public List getPrograms() {
		return programs;
	}

	public void setPrograms(List programs) {
		this.programs = programs;
	}
}
