/*
 * Builds a clip panel from a JSON object. It copies the shared panel fields and the background URL
 * as strings, using an empty string for any key that is null or absent. It then turns each entry
 * of clipList.clip into a Clip through Clip.fromJson and keeps them in array order. A
 * JSONException is printed, and the partly filled panel is still returned.
 */
package com.solnonia.ux.domain;

import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UxClipPanel extends UxBasePanel {

	public String backgroundUrl = "";
	/**
	 * Stays null when the JSON has no clipList object or that object has no clip array, so callers
	 * must check for null rather than expect an empty list.
	 */
	public List clips = null;

	public static UxClipPanel fromJson4(JSONObject json)
	{
		UxClipPanel panel = null;
		// A null input yields null; a non-null input always yields a panel, even if parsing fails
		// partway.
		if (json != null) {
			try {
				panel = new UxClipPanel();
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
			    panel.setBackgroundUrl(value);

			    if (!json.isNull("clipList"))
			    {
				    JSONObject jsonObj = json.getJSONObject("clipList");
				    if (!jsonObj.isNull("clip"))
				    {
					    JSONArray jsonArray = jsonObj.getJSONArray("clip");
					    List list = new Vector();
					    for(int i = 0; i < jsonArray.length(); i++) {
						    JSONObject obj = jsonArray.getJSONObject(i);
						    Clip p2 = Clip.fromJson(obj);
						    list.add(p2);
					    }
					    // Set only after every entry has parsed; if any element is not an object,
					    // the exception skips this line and clips stays null.
					    panel.setClips(list);
				    }
			    }
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return panel;
	}

	public List getClips() {
		return clips;
	}

	public void setBackgroundUrl(String backgroundUrl) {
		this.backgroundUrl = backgroundUrl;
	}

	public void setClips(List clips) {
		this.clips = clips;
	}

}
