/*
 * Parses a live panel from JSON. The shared panel fields go through setters, while the background,
 * source id, video URL, bitrate and one header name/value pair are written straight into public
 * fields, each empty when null or absent. The channel is built by ChannelV2.fromJson. Null input
 * returns null, and a JSONException is printed while the partly filled panel is returned.
 */
package com.solnonia.ux.domain;

import com.solnonia.VOD_lib.domain.ChannelV2;

import org.json.JSONException;
import org.json.JSONObject;

public class UxLivePanel extends UxBasePanel {
	
	public String backgroundUrl = "";
	/**
	 * Null when channelV2 is absent or JSON null; otherwise whatever ChannelV2.fromJson builds
	 * from that nested object.
	 */
	public ChannelV2 channel = null;
	public String sourceId = "";
	public String videoUrl = "";
	/**
	 * Held as text from maxBitrate, not as a number, so any numeric use must parse it.
	 */
	public String maxBitrate = "";
	/**
	 * headerName and headerValue are read as one pair, each empty when its key is missing.
	 */
	public String headerName = "";
	public String headerValue = "";
	
	public static UxLivePanel fromJson7(JSONObject json)
	{
		UxLivePanel panel = null;
		if (json != null) {
			panel = new UxLivePanel();
			try {
				String value = json.isNull("displayTitle") ? "" : json.getString("displayTitle");
				panel.setDisplayTitle(value);
				value = json.isNull("displayCount") ? "" : json.getString("displayCount");
				panel.setDisplayCount(value);
				value = json.isNull("layout") ? "" : json.getString("layout");
				panel.setLayout(value);
				value = json.isNull("isVisiable")? "" : json.getString("isVisiable");
				panel.setIsVisible(value);
				value = json.isNull("uxPanelType")? "" : json.getString("uxPanelType");
				panel.setUxPanelType(value);
				value = json.isNull("uxPanelId")? "" : json.getString("uxPanelId");
				panel.setUxPanelId(value);
				value = json.isNull("backgroudUrl")? "" : json.getString("backgroudUrl");
				panel.backgroundUrl = value;
				
				ChannelV2 chV2 = json.isNull("channelV2")? null : ChannelV2.fromJson(json.getJSONObject("channelV2"));
				panel.channel = chV2;
				
				value = json.isNull("sourceId")? "" : json.getString("sourceId");
				panel.sourceId = value;
				value = json.isNull("videoUrl")? "" : json.getString("videoUrl");
				panel.videoUrl = value;
				value = json.isNull("maxBitrate")? "" : json.getString("maxBitrate");
				panel.maxBitrate = value;
				value = json.isNull("headerName")? "" : json.getString("headerName");
				panel.headerName = value;
				value = json.isNull("headerValue")? "" : json.getString("headerValue");
				panel.headerValue = value;
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return panel;
	}
}
