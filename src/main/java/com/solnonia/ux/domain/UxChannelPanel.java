/*
 * A panel holding a list of ChannelV2 entries. fromJson3 builds it for panel type "8" from a
 * "channelV2List" object wrapping a "channelV2" array. The display title accessors are redirected
 * to this class's own displayTitle2 field.
 */
package com.solnonia.ux.domain;

import com.solnonia.VOD_lib.domain.ChannelV2;

import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UxChannelPanel extends UxBasePanel {
	public List<ChannelV2> channels;
	/**
	 * Backs getDisplayTitle and setDisplayTitle here. The inherited displayTitle field is never
	 * written through them and stays "", so code reading that public field directly sees an empty
	 * title.
	 */
	public String displayTitle2;

	public UxChannelPanel() {
		channels = null;
		displayTitle2 = "";
	}

	public static UxChannelPanel fromJson3(JSONObject json) {
		if (null == json) {
			return null;
		}

		UxChannelPanel obj = new UxChannelPanel();
		JSONArray array = null;
		List channels = null;

		try {
			obj.setDisplayCount(!json.isNull("displayCount") ? json.getString("displayCount") : "");
			obj.setLayout(!json.isNull("layout") ? json.getString("layout") : "");
			obj.setIsVisible(!json.isNull("isVisiable") ? json.getString("isVisiable") : "");
			obj.setUxPanelType(!json.isNull("uxPanelType") ? json.getString("uxPanelType") : "");
			obj.setUxPanelId(!json.isNull("uxPanelId") ? json.getString("uxPanelId") : "");
			// Goes through the overridden setter, so the parsed title lands in displayTitle2.
			obj.setDisplayTitle(!json.isNull("displayTitle") ? json.getString("displayTitle") : "");

			// channels stays null unless both levels are present. Each element is parsed by
			// ChannelV2.fromJson and kept in array order.
			if (!json.isNull("channelV2List") && !json.getJSONObject("channelV2List").isNull("channelV2")) {
				array = json.getJSONObject("channelV2List").getJSONArray("channelV2");
				channels = new Vector();
				for (int i = 0; i < array.length(); i++) {
					JSONObject objChannel = array.getJSONObject(i);
					ChannelV2 p1 = ChannelV2.fromJson(objChannel);
					channels.add(p1);
				}
				obj.setChannels(channels);
			}
		} catch (JSONException jsonE) {
			jsonE.printStackTrace();
		}

		return obj;
	}

	// ----------getter Method----------
	@Override
	public String getDisplayTitle() {
		return displayTitle2;
	}

	public List getChannels() {
		return channels;
	}

	// ----------setter Method----------
	@Override
	public void setDisplayTitle(String displayTitle) {
		this.displayTitle2 = displayTitle;
	}

	public void setChannels(List channels) {
		this.channels = channels;
	}
}
