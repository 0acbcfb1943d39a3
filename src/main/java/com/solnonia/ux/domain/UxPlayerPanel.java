/*
 * Parses a player panel from JSON, copying the shared panel fields and the background URL as
 * strings, each empty when its key is null or absent.
 */
package com.solnonia.ux.domain;

import org.json.JSONException;
import org.json.JSONObject;

public class UxPlayerPanel extends UxBasePanel {
	public String backgroundUrl = "";

	public static UxPlayerPanel fromJson9(JSONObject json)
	{
		// Expects a non-null json. The panel is created before the try, so a JSONException returns
		// it with the fields read so far and empty strings for the rest.
		UxPlayerPanel panel = new UxPlayerPanel();
		try {
			String value = json.isNull("displayCount")? "" : json.getString("displayCount");
	        panel.setDisplayCount(value);
	        value = json.isNull("layout")? "" : json.getString("layout");
	        panel.setLayout(value);
	        value = json.isNull("isVisiable")? "" : json.getString("isVisiable");
	        panel.setIsVisible(value);
	        value = json.isNull("uxPanelType")? "" : json.getString("uxPanelType");
	        panel.setUxPanelType(value);
	        value = json.isNull("uxPanelId")? "" : json.getString("uxPanelId");
	        panel.setUxPanelId(value);
	        value = json.isNull("backgroudUrl")? "" : json.getString("backgroudUrl");
	        panel.setBackgroundUrl(value);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return panel;
	}

	public void setBackgroundUrl(String backgroundUrl) {
		this.backgroundUrl = backgroundUrl;
	}

}
