/*
 * Reads one group of bundle videos, made up of a few descriptive strings and a bundleVideo array.
 * Each array element is parsed by BundleVideo.parseJson and added to bundleVideos in array order.
 * A null object gives null.
 */
package com.solnonia.VOD_lib.domain;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BundleVideoList implements Serializable {
	public String packingId = "";
	public String bundleVideoCount = "";
	public ArrayList<BundleVideo> bundleVideos = null;
	public String groupTitle = "";
	public String bundleDispTitle = "";
	public String hasFree = "N";
	public String newVolumnDesc = "";

	public static BundleVideoList parseJson( JSONObject json ) {
		BundleVideoList bundleVideoList = null;
		if (json != null) {
			try {
				bundleVideoList = new BundleVideoList();
				
				bundleVideoList.bundleVideoCount = getStringOrEmpty( json, "bundleVideoCount" );
				bundleVideoList.groupTitle = getStringOrEmpty( json, "groupTitle" );
				bundleVideoList.packingId = getStringOrEmpty( json, "packingId" );
				bundleVideoList.bundleDispTitle = getStringOrEmpty( json, "bundleDispTitle" );
				bundleVideoList.newVolumnDesc = getStringOrEmpty( json, "newVolumnDesc" );
				
				// Unlike the strings above, bundleVideo is read without an isNull check, and
				// getJSONArray throws when it is missing. The object is then returned with its
				// strings set but bundleVideos still null.
				JSONArray bundleVideoJsonArray = json.getJSONArray("bundleVideo");
				bundleVideoList.bundleVideos = new ArrayList();
				for( int j = 0; j < bundleVideoJsonArray.length(); ++j )
				{
					JSONObject bundleVideoJson = bundleVideoJsonArray.getJSONObject(j);
					bundleVideoList.bundleVideos.add( BundleVideo.parseJson(bundleVideoJson) );
				}				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return bundleVideoList;
	}
	
	/**
	 * Returns "" for a missing or JSON-null key and the string value otherwise. Only getString can
	 * throw here, and that JSONException propagates to the caller's catch.
	 */
	public static String getStringOrEmpty( JSONObject json, String param ) throws JSONException
	{
		return (!json.isNull(param)) ? json.getString(param) : "";
	}
}
