/*
 * Holds a live banner panel's display strings, logo, background, action, channel name and YouTube
 * flag and id. fromJson6 fills them from JSON, using empty strings for null or absent keys. The
 * panel can be cloned. A JSONException is printed and the partly filled panel is returned.
 */
package com.solnonia.ux.domain;

import org.json.JSONException;
import org.json.JSONObject;

public class UxLiveBannerPanel extends UxBasePanel implements Cloneable{

	public String logoUrl = "";
	public String message = "";
	public String backgroundUrl = "";
	public String action = "";
	/**
	 * Kept as the raw string from the isYoutube key rather than a boolean, so callers compare
	 * text.
	 */
	public String isYoutube = "";
	public String youtubeId = "";
	
	public String channelName = "";
	
	/**
	 * Object.clone makes a field-by-field copy that includes the base panel fields. It cannot
	 * throw here because the class implements Cloneable. The copy shares the same String and other
	 * references as the original.
	 */
	@Override
	public UxLiveBannerPanel clone() throws CloneNotSupportedException {
        return (UxLiveBannerPanel) super.clone();
    }
	public void setBackgroundUrl(String backgroundUrl)
	{
		this.backgroundUrl = backgroundUrl;
	}

	public void setChannelName(String channelName)
	{
		this.channelName = channelName;
	}

	public void setLogoUrl(String logoUrl)
	{
		this.logoUrl = logoUrl;
	}
	
	public void setMessage(String message)
	{
		this.message = message;
	}

	public void setYoutubeId(String youtubeId) {
		this.youtubeId = youtubeId;
	}

	/**
	 * Final, so subclasses cannot change how the flag is stored.
	 */
	public final void setIsYoutube(String isYoutube) {
	    this.isYoutube = isYoutube;
	  }

	public static UxLiveBannerPanel fromJson6(JSONObject json)
	{
		// Expects a non-null json. The panel exists before the try, so keys read before a failure
		// stay set and later ones keep their empty defaults.
		UxLiveBannerPanel panel = new UxLiveBannerPanel();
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
			value = json.isNull("logoUrl")? "" : json.getString("logoUrl");
			panel.setLogoUrl(value);
			value = json.isNull("message")? "" : json.getString("message");
			panel.setMessage(value);
			value = json.isNull("backgroudUrl")? "" : json.getString("backgroudUrl");
			panel.setBackgroundUrl(value);
			value = json.isNull("action")? "" : json.getString("action");
			panel.setAction(value);
			value = json.isNull("isYoutube")? "" : json.getString("isYoutube");
			panel.setIsYoutube(value);
			value = json.isNull("youtubeId")? "" : json.getString("youtubeId");
			panel.setYoutubeId(value);
			value = json.isNull("channelName")? "" : json.getString("channelName");
			panel.setChannelName(value);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return panel;
	}
	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getBackgroundUrl() {
		return backgroundUrl;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public String getMessage() {
		return message;
	}

	public String getYoutubeId() {
		return youtubeId;
	}

	public String getIsYoutube() {
	    return isYoutube;
	  }
	
}
