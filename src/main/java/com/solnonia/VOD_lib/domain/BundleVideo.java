/*
 * Maps one bundle video entry from JSON into mostly string fields, plus an int visibility and an
 * optional ProgressBarInfo built from the nested progressBarInfo object. A null object returns
 * null. Otherwise each absent or JSON-null key falls back to that field's default.
 */
package com.solnonia.VOD_lib.domain;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class BundleVideo implements Serializable {
	public String id = "";
	public String dispName = "";
	public String playStatus = "";
	public String videoPic04 = "";
	public String isNew = "";
	public String secondStillImage = "";
	public String contentName = "";
	public String movieDesc = "";
	public String movieLength = "";
	public String movieLengthDesc = "";
	public String authStatus = "";
	public String authDesc = "";
	public String volumn = "";
	public ProgressBarInfo progressBarInfo = null;
	/**
	 * -1 is kept whenever the JSON has no visibility value, or when parsing stops before it is
	 * read.
	 */
	public int visibility = -1;
	public String mainCategory = "";
	public String nextPlay = "";
	/**
	 * freeTag defaults to "N" both here and in parseJson, so a missing key reads as "N" rather
	 * than "".
	 */
	public String freeTag = "N";
	
	public static BundleVideo parseJson(JSONObject json) {
		BundleVideo bundleVideo = null;
		if (json != null) {
			bundleVideo = new BundleVideo();
			try {
				bundleVideo.id = (!json.isNull("id")) ? json.getString("id") : "";
				bundleVideo.dispName = (!json.isNull("dispName")) ? json.getString("dispName") : "";
				bundleVideo.playStatus = (!json.isNull("playStatus")) ? json.getString("playStatus") : "";
				bundleVideo.videoPic04 = (!json.isNull("videoPic04")) ? json.getString("videoPic04") : "";
				bundleVideo.isNew = (!json.isNull("isNew")) ? json.getString("isNew") : "";
				bundleVideo.secondStillImage = (!json.isNull("secondStillImage")) ? json.getString("secondStillImage") : "";
				bundleVideo.contentName = (!json.isNull("contentName")) ? json.getString("contentName") : "";
				bundleVideo.movieDesc = (!json.isNull("movieDesc")) ? json.getString("movieDesc") : "";
				bundleVideo.movieLength = (!json.isNull("movieLength")) ? json.getString("movieLength") : "";
				bundleVideo.movieLengthDesc = (!json.isNull("movieLengthDesc")) ? json.getString("movieLengthDesc") : "";
				bundleVideo.authStatus = (!json.isNull("authStatus")) ? json.getString("authStatus") : "";
				bundleVideo.authDesc = (!json.isNull("authDesc")) ? json.getString("authDesc") : "";
				bundleVideo.volumn = (!json.isNull("volumn")) ? json.getString("volumn") : "";
				// getInt throws JSONException when the value cannot be read as a number, for
				// example "abc". The catch then leaves visibility and every field read after it,
				// including mainCategory, nextPlay, freeTag and progressBarInfo, at their
				// defaults.
				bundleVideo.visibility = (!json.isNull("visibility")) ? json.getInt("visibility") : -1;
				bundleVideo.mainCategory = (!json.isNull("mainCategory")) ? json.getString("mainCategory") : "";
				bundleVideo.nextPlay = (!json.isNull("nextPlay")) ? json.getString("nextPlay") : "";
				bundleVideo.freeTag = (!json.isNull("freeTag")) ? json.getString("freeTag") : "N";
				
				// progressBarInfo stays null unless this key holds a non-null value. If that value
				// is not an object, getJSONObject throws and control again ends in the catch.
				if( !json.isNull("progressBarInfo") )
				{
					JSONObject pbInfoJson = json.getJSONObject("progressBarInfo");
					bundleVideo.progressBarInfo = new ProgressBarInfo( pbInfoJson );
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return bundleVideo;
	}

}
