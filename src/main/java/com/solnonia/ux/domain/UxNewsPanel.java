/*
 * Parses a news panel. The shared panel fields are copied as strings with empty defaults, then
 * each element of channelV2List.channelV2 becomes a ChannelV2 through ChannelV2.fromJson, kept in
 * array order. Null input returns null, and a JSONException is printed while the partly filled
 * panel is returned.
 */
package com.solnonia.ux.domain;

import com.solnonia.VOD_lib.domain.ChannelV2;

import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UxNewsPanel extends UxBasePanel {
	/**
	 * Null unless both channelV2List and its channelV2 array are present; an empty array yields an
	 * empty list.
	 */
	public List channels = null;

	public static UxNewsPanel fromJson8(JSONObject json)
	{
		UxNewsPanel panel = null;
		if (json != null) {
			panel = new UxNewsPanel();
			try {
				String value = json.isNull("displayCount") ? "" : json.getString("displayCount");
			    panel.setDisplayCount(value);
			    value = json.isNull("layout") ? "" : json.getString("layout");
			    panel.setLayout(value);
			    value = json.isNull("isVisiable")? "" : json.getString("isVisiable");
			    panel.setIsVisible(value);
			    value = json.isNull("uxPanelType")? "" : json.getString("uxPanelType");
			    panel.setUxPanelType(value);
			    value = json.isNull("uxPanelId")? "" : json.getString("uxPanelId");
			    panel.setUxPanelId(value);
			    value = json.isNull("displayTitle")? "" : json.getString("displayTitle");
			    panel.setDisplayTitle(value);

			    if (!json.isNull("channelV2List"))
			    {
				    JSONObject jsonObj = json.getJSONObject("channelV2List");
				    if (!jsonObj.isNull("channelV2"))
				    {
					    JSONArray jsonArray = jsonObj.getJSONArray("channelV2");
					    List list = new Vector();
					    for(int i = 0; i < jsonArray.length(); i++) {
						    JSONObject obj = jsonArray.getJSONObject(i);
						    ChannelV2 p2 = ChannelV2.fromJson(obj);
						    list.add(p2);
					    }
					    // Assigned only after the loop, so a failure on any element leaves
					    // channels null rather than partly filled.
					    panel.setChannels(list);
				    }
			    }
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return panel;
	}

	public List getChannels() {
		return channels;
	}

	public void setChannels(List channels) {
		this.channels = channels;
	}
	
}
