/*
 * Parses a top-level bundle video payload: two flag strings, an optional BundleVideoGroupList, and
 * an optional multiSeasonVideoList object holding a multiSeasonVideo array and a multiSeasonShell
 * object. Each nested part is left null when its key is absent, and a null input gives null.
 */
package com.solnonia.VOD_lib.domain;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BundleVideoListData implements Serializable {
	public String hasMoreVideo = "";
	public String hasFreeVideo = "";
	public BundleVideoGroupList bundleVideoGroupList = null;
	public ArrayList<MultiSeasonVideoData> multiSeasonVideos = null;
	public MultiSeasonShellData multiSeasonShell = null;

	public static BundleVideoListData parseJson(JSONObject json) {
		BundleVideoListData bundleVideoListData = null;
		if (json != null) {
			try {
				bundleVideoListData = new BundleVideoListData();
				bundleVideoListData.hasMoreVideo = (!json.isNull("hasMoreVideo")) ? json.getString("hasMoreVideo") : "";
				bundleVideoListData.hasFreeVideo = (!json.isNull("hasFreeVideo")) ? json.getString("hasFreeVideo") : "";
				
				if( !json.isNull("bundleVideoGroupList") )
				{
					bundleVideoListData.bundleVideoGroupList = BundleVideoGroupList.parseJson( json.getJSONObject("bundleVideoGroupList") );
				}
				if( !json.isNull("multiSeasonVideoList") )
				{
					JSONObject multiSeasonVideoListJson = json.getJSONObject("multiSeasonVideoList");
					// The video array and the shell are read independently, so either can be
					// present without the other. multiSeasonVideos stays null when the array key
					// is absent.
					if(multiSeasonVideoListJson!=null && !multiSeasonVideoListJson.isNull("multiSeasonVideo")){						
						JSONArray multiSeasonVideoJsonArray = multiSeasonVideoListJson.getJSONArray("multiSeasonVideo");
						bundleVideoListData.multiSeasonVideos = new ArrayList();
						for( int j = 0; j < multiSeasonVideoJsonArray.length(); ++j )
						{
							JSONObject multiSeasonVideoJson = multiSeasonVideoJsonArray.getJSONObject(j);
							// Each element goes through the MultiSeasonVideoData constructor. If
							// an element is not an object, getJSONObject throws and stops the
							// loop, which keeps earlier items and leaves multiSeasonShell null.
							bundleVideoListData.multiSeasonVideos.add( new MultiSeasonVideoData(multiSeasonVideoJson) );
						}
					}
					if(multiSeasonVideoListJson!=null && !multiSeasonVideoListJson.isNull("multiSeasonShell")){
						JSONObject multiSeasonShellJson=multiSeasonVideoListJson.getJSONObject("multiSeasonShell");
						bundleVideoListData.multiSeasonShell=new MultiSeasonShellData(multiSeasonShellJson);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return bundleVideoListData;
	}

	
}
