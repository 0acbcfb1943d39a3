/*
 * Turns a JSON object's bundleVideoList array into a list of BundleVideoList, one per array
 * element in order. A null object gives null.
 */
package com.solnonia.VOD_lib.domain;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BundleVideoGroupList implements Serializable {
	public ArrayList<BundleVideoList> bundleVideoLists = null;

	public static BundleVideoGroupList parseJson(JSONObject json) {
		BundleVideoGroupList bundleVideoGroupList = null;
		if (json != null) {
			try {
				bundleVideoGroupList = new BundleVideoGroupList();
				if( !json.isNull("bundleVideoList") )
				{
					JSONArray bundleVideoListJsonArray = json.getJSONArray("bundleVideoList");
					// The list is created only when the key exists, so bundleVideoLists stays null
					// when the key is absent but is empty for an empty array. If an element throws
					// partway through, the list keeps the entries added before it.
					bundleVideoGroupList.bundleVideoLists = new ArrayList();
					for( int i = 0; i < bundleVideoListJsonArray.length(); ++i )
					{
						JSONObject bundleVideoListJson = bundleVideoListJsonArray.getJSONObject(i);
						
						bundleVideoGroupList.bundleVideoLists.add( BundleVideoList.parseJson(bundleVideoListJson) );
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return bundleVideoGroupList;
	}


}
