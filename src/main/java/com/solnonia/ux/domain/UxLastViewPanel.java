/*
 * Parses a last-viewed panel from JSON and exposes its fields under two sets of names: the plain
 * getters and the panel-style getters. Parsing reads strings with empty defaults and asks
 * LibApplication.hasPermission whether the menu type is enabled. It then marks every parsed video
 * with that flag and a 1-based position. The counts drive currentIndex, which setCurrentIndex
 * wraps back to 1 once it passes totalCount, so totalCount must be set before it.
 */
package com.solnonia.ux.domain;

import com.solnonia.VOD_lib.domain.baseVideoDisplayData;
import com.solnonia.andromedo.core.application.LibApplication;

import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UxLastViewPanel extends UxBasePanel {
	public String message = "";
	public String action = "";
	// value of the "menuType" key
	public String menuType2 = "";
	public String menuId = "";
	public String menuName = "";
	public String recommendTitle = "";

	public String backgroundUrl = "";

	/**
	 * Read from totalCount and 0 when absent; setCurrentIndex compares against it, so it has to be
	 * set first.
	 */
	public int totalCount = 0;
	public int recordCount = 0;
	public int currentIndex = 0;
	
	public boolean menuEnabled = false;

	/**
	 * Null until a videoList.video array is parsed; its elements are baseVideoDisplayData
	 * instances.
	 */
	public List videos = null;

	public void setBackgroundUrl(String backgroundUrl) {
		this.backgroundUrl = backgroundUrl;
	}

	public static UxLastViewPanel fromJson5(JSONObject json)
	{
		// Expects a non-null json. The panel is created before the try, so it is returned even
		// when a JSONException stops parsing partway.
		UxLastViewPanel panel = new UxLastViewPanel();
		try
		{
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
			value = json.isNull("message")? "" : json.getString("message");
			panel.setMessage(value);
			value = json.isNull("action")? "" : json.getString("action");
			panel.setAction(value);
			value = json.isNull("displayCount")? "" : json.getString("displayCount");
			panel.setDisplayCount(value);
			value = json.isNull("layout")? "" : json.getString("layout");
			panel.setLayout(value);
			value = json.isNull("isVisiable")? "" : json.getString("isVisiable");
			panel.setIsVisible(value);
			value = json.isNull("uxPanelType")? "" : json.getString("uxPanelType");
			panel.setUxPanelType(value);
			value = json.isNull("menuId")? "" : json.getString("menuId");
        	panel.setMenuId(value);
        	value = json.isNull("menuName")? "" : json.getString("menuName");
        	panel.setMenuName(value);
        	value = json.isNull("menuType")? "" : json.getString("menuType");
        	panel.setMenuType2(value);
        	
        	// Must follow setMenuType2, because the permission check reads the type just stored;
        	// the result later highlights every video.
        	panel.setMenuEnabled(LibApplication.hasPermission(panel.getMenuType2()));

        	value = json.isNull("recommendTitle")? "" : json.getString("recommendTitle");
        	panel.setRecommendTitle(value);
        	value = json.isNull("backgroudUrl")? "" : json.getString("backgroudUrl");
        	panel.setBackgroundUrl(value);
			
			// A missing or null count becomes 0; a value that is not an integer makes getInt
			// throw, which ends parsing at the catch.
			int t = 0;
			if (!json.isNull("totalCount")) {
                t = json.getInt("totalCount");
            }
			panel.setTotalCount(t);
			int c = 0;
			if (!json.isNull("recordCount")) {
                c = json.getInt("recordCount");
            }
			panel.setRecordCount(c);
			if (!json.isNull("videoList"))
		    {
			    JSONObject jsonObj = json.getJSONObject("videoList");
			    if (!jsonObj.isNull("video"))
			    {
				    JSONArray jsonArray = jsonObj.getJSONArray("video");
				    List list = new Vector();
				    for(int i = 0; i < jsonArray.length(); ++i) {
					    JSONObject obj = jsonArray.getJSONObject(i);
					    baseVideoDisplayData p2 = baseVideoDisplayData.fromJson(obj);
					    // Every video carries the panel-wide permission flag and a 1-based
					    // position, so the first entry gets position 1.
					    p2.setHighlighted(panel.isMenuEnabled());
			    	   	p2.setPosition(i + 1);
					    list.add(p2);
				    }
				    panel.setVideos(list);
			    }
		    }
			
			// next index after the records already received
			c = 0;
			if (!json.isNull("recordCount")) {
                c = json.getInt("recordCount");
            }
			c++;
			// Runs after setTotalCount above, so the wrap check sees the parsed total. With
			// totalCount 20, recordCount 10 gives 11, and recordCount 20 gives 21, which wraps to
			// 1. With both counts absent, 1 > 0 also gives 1.
			panel.setCurrentIndex(c);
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

	public boolean isMenuEnabled() {
		return menuEnabled;
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	public String getMenuId() {
		return menuId;
	}

	public String getMenuType2() {
		return menuType2;
	}

	public String getMessage() {
		return message;
	}

	public String getRecommendTitle() {
		return recommendTitle;
	}

	public List getVideos() {
		return videos;
	}

	// the names the last-view holder binds: the panel links to its menu, titled by message
	public String getPanelId() {
		return menuId;
	}

	public String getPanelName() {
		return menuName;
	}

	public String getPanelType() {
		return menuType2;
	}

	public String getHtmlTitle() {
		return message;
	}

	public String getSuffixTitle() {
		return recommendTitle;
	}

	/**
	 * Returns the same list as getVideos and may be null.
	 */
	public List getVideoList() {
		return videos;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setMenuEnabled(boolean menuEnabled) {
		this.menuEnabled = menuEnabled;
	}

	/**
	 * Any value above totalCount resets to 1; values at or below it, including 0 or negatives, are
	 * kept as given.
	 */
	public void setCurrentIndex(int currentIndex) {
		if(currentIndex > totalCount){
			this.currentIndex = 1;
		}else{
			this.currentIndex = currentIndex;
		}
	}

	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}

	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}

	public void setMenuType2(String menuType2) {
		this.menuType2 = menuType2;
	}
	
	public void setMessage(String message) {
		this.message = message;
	}

	public void setRecommendTitle(String recommendTitle) {
		this.recommendTitle = recommendTitle;
	}

	public void setRecordCount(int recordCount) {
		this.recordCount = recordCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public void setVideos(List videos) {
		this.videos = videos;
	}

}
