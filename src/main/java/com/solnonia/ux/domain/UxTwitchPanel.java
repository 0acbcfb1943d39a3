/*
 * Parses a panel of Twitch videos: the title comes from displayTitle, and each element of
 * twitchVideoList.twitchVideo becomes a TwitchVideo. Each video's string fields are empty when
 * their keys are null or absent. A JSONException hides the panel by setting its visibility to N.
 */
package com.solnonia.ux.domain;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UxTwitchPanel extends UxBasePanel {
	public String displayTitle3 = "";

	/**
	 * Starts empty rather than null, so a failed parse still leaves a usable list holding any
	 * videos added before the error.
	 */
	public ArrayList<TwitchVideo> videos = new ArrayList<TwitchVideo>();

	public static UxTwitchPanel fromJson10(JSONObject json)
	{
		UxTwitchPanel panel = new UxTwitchPanel();
		try {
			panel.displayTitle3 = TwitchVideo.readString(json, "displayTitle");

			// getJSONObject and getJSONArray throw when the key is missing, so a panel without
			// twitchVideoList ends in the catch and is marked invisible.
			JSONObject tl = json.getJSONObject("twitchVideoList");
			JSONArray jsArr = tl.getJSONArray("twitchVideo");
			for (int i = 0; i < jsArr.length(); i++) {
				TwitchVideo tv = TwitchVideo.fromJson((JSONObject) jsArr.get(i));
				panel.videos.add(tv);
			}
		} catch (JSONException e) {
			panel.setIsVisible("N");
			e.printStackTrace();
		}
		return panel;
	}

	public static class TwitchVideo {
		public static String readString(JSONObject json, String tag) throws JSONException {
			return optString(json, tag);
		}

		public static TwitchVideo fromJson(JSONObject json) {
			return parse(json);
		}

		public static String optString(JSONObject json, String tag) throws JSONException {
			if (json.isNull(tag))
				return "";
			return json.getString(tag);
		}

		/**
		 * A failed field read is caught here, so one bad video never hides the whole panel; fields
		 * after the failure stay empty.
		 */
		public static TwitchVideo parse(JSONObject json) {
			TwitchVideo ret = new TwitchVideo();
			try {
				ret.userDispName = optString(json, "userDispName");
				ret.userLoginName = optString(json, "userLoginName");
				ret.type = optString(json, "type");
				ret.streamId = optString(json, "streamId");
				ret.videoId = optString(json, "videoId");
				ret.videoUrl = optString(json, "videoUrl");
				ret.title = optString(json, "title");
				ret.thumbnailUrl = optString(json, "thumbnailUrl");
				ret.onDate = optString(json, "onDate");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return ret;
		}

		public String userDispName = "";
		public String userLoginName = "";
		public String type = "";
		public String streamId = "";
		public String videoId = "";
		public String videoUrl = "";
		public String title = "";
		public String thumbnailUrl = "";
		public String onDate = "";
	}
}
