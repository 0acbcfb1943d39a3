/*
 * Parses a batch of panels. totalCount and recordCount default to 0, and each element of
 * uxPanelList.uxPanel is handed to UxBasePanel.fromJson and collected in order. hasMore compares
 * the two counts to tell whether records remain beyond those received.
 */
package com.solnonia.ux.domain;

import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UxPanelList {
	public int getRecordCount() {
		return recordCount;
	}
	public int getTotalCount() {
		return totalCount;
	}
	public List<UxBasePanel> getPanels() {
		return panels;
	}
	public int totalCount = 0;
	public int recordCount = 0;
	public List<UxBasePanel> panels = null;
	public static UxPanelList fromJson(JSONObject json)
	{
		UxPanelList pl = null;
		if (json != null) {
			pl = new UxPanelList();
			try {
				int i = 0;
			    if (!json.isNull("totalCount")) {
	                i = json.getInt("totalCount");
	            }
			    pl.setTotalCount(i);
			    i = 0;
			    if (!json.isNull("recordCount")) {
	                i = json.getInt("recordCount");
	            }
			    pl.setRecordCount(i);
			    if (!json.isNull("uxPanelList"))
			    {
				    JSONObject jsonObj = json.getJSONObject("uxPanelList");
				    if (!jsonObj.isNull("uxPanel"))
				    {
					    JSONArray jsonArray = jsonObj.getJSONArray("uxPanel");
					    List list = new Vector();
					    for(i = 0; i < jsonArray.length(); i++) {
						    JSONObject obj = jsonArray.getJSONObject(i);
						    UxBasePanel basePanel = UxBasePanel.fromJson(obj);
						    list.add(basePanel);
					    }
					    pl.setPanels(list);
				    }
			    }
			} catch (JSONException e) {
				e.printStackTrace();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return pl;
	}
	public void setPanels(List panels) {
		this.panels = panels;
	}
	public void setRecordCount(int recordCount) {
		this.recordCount = recordCount;
	}
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
	
	/**
	 * True while fewer records were received than exist. For example, recordCount 20 of totalCount
	 * 45 gives true, and 45 of 45 gives false; with both counts absent, 0 < 0 is false.
	 */
	public boolean hasMore()
	{
		return this.recordCount < this.totalCount;
	}
}
