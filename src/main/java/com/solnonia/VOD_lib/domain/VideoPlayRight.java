/*
 * Turns a JSON play-right object into four status strings plus an array of Source entries, built
 * by Source.fromJson from the nested sourceList.source array. Unlike most factories here, it
 * returns an object with default values even for null input.
 */
package com.solnonia.VOD_lib.domain;

import java.io.Serializable;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoPlayRight implements Serializable {
    /**
     * Stays null when sourceList or its source array is absent, or when parsing fails before the
     * array is built. For example, {"sourceList":{"source":[{...},{...}]}} gives a length of 2.
     */
    public Source[] sources;
    public String prePurchaseStatus = "";
    public String hasPlayRight = "";
    /**
     * Also set to "Y" in fromJson when the key is missing or JSON null. A null or empty input
     * therefore yields needLogin "Y" and "" for the other strings.
     */
    public String needLogin = "Y";// 預設為如果沒傳就是 Y
    public String playRightType = "";

    public static VideoPlayRight fromJson(JSONObject jObj) {
        VideoPlayRight videoPlayRight = new VideoPlayRight();

        if (jObj != null) {
            try {
                videoPlayRight.prePurchaseStatus = (!jObj.isNull("prePurchaseStatus") ? jObj.getString("prePurchaseStatus") : "");
                videoPlayRight.hasPlayRight = (!jObj.isNull("hasPlayRight") ? jObj.getString("hasPlayRight") : "");
                videoPlayRight.needLogin = (!jObj.isNull("needLogin") ? jObj.getString("needLogin") : "Y");
                videoPlayRight.playRightType = (!jObj.isNull("playRightType") ? jObj.getString("playRightType") : "");
                if (!jObj.isNull("sourceList")) {
                    JSONObject sourceListStObj = jObj.getJSONObject("sourceList");
                    if (!sourceListStObj.isNull("source")) {
                        JSONArray sourceListStJary = sourceListStObj.getJSONArray("source");

                        Vector vector = new Vector();
                        for (int i = 0; i < sourceListStJary.length(); i++) {
                            JSONObject sourceStObj = sourceListStJary.getJSONObject(i);
                            Source source = Source.fromJson(sourceStObj);
                            vector.add(source);
                        }
                        // The array is assigned only after every item has parsed, so a
                        // JSONException inside the loop leaves sources null rather than partly
                        // filled. toArray fills the exactly sized array and returns it.
                        Source[] sources = new Source[vector.size()];
                        videoPlayRight.sources = (Source[]) vector.toArray(sources);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return videoPlayRight;
    }
}
