/*
 * Builds one sub-scene choice from JSON: a numeric scene index, plus the text and image for the
 * choice and for the return menu, each string defaulting to "".
 */
package com.solnonia.VOD_lib.domain;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SubSceneData implements Serializable{
	
	/**
	 * Stays 0 when sceneIndex is missing or JSON null, so a real index of 0 cannot be told apart
	 * from an absent one.
	 */
	public int sceneIndex = 0;
	public String choiceText = "";
	public String choiceImage = "";
	public String returnMenuText = "";
	public String returnMenuImage = "";

	public static SubSceneData fromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
        	SubSceneData subSceneData = new SubSceneData();
            try {

				// Read with getInt, so a value that org.json cannot turn into an int throws, and
				// all four string fields after it keep "".
				subSceneData.sceneIndex = !jsonObject
									.isNull("sceneIndex") ? jsonObject
					                .getInt("sceneIndex") : 0;

				subSceneData.choiceText = !jsonObject
									.isNull("choiceText") ? jsonObject
					                .getString("choiceText") : "";

				subSceneData.choiceImage = !jsonObject
									.isNull("choiceImage") ? jsonObject
					                .getString("choiceImage") : "";

				subSceneData.returnMenuText = !jsonObject
									.isNull("returnMenuText") ? jsonObject
					                .getString("returnMenuText") : "";

				subSceneData.returnMenuImage = !jsonObject
									.isNull("returnMenuImage") ? jsonObject
					                .getString("returnMenuImage") : "";

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return subSceneData;
        } else {
            return null;
        }
	}

}
