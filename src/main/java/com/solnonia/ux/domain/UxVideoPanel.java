/*
 * Builds a panel from one JSON object, turning a missing or null key into "" or 0, and turning
 * each entry of videoList.video into a baseVideoDisplayData. fromJson fills the paging fields:
 * offset and nextOffset both take recordCount, and currentOffset stays 0 until a caller sets it.
 * getPrevOffset steps back from currentOffset by the display count. The public fields and their
 * setters hold state that callers change after parsing, such as the source, the offsets and the
 * video list.
 */
package com.solnonia.ux.domain;

import com.solnonia.VOD_lib.domain.baseVideoDisplayData;
import com.solnonia.andromedo.core.application.LibApplication;

import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Panel of videos of one menu (uxPanelType 4, 5, 11, 12, 15, 16 and 24): its menu, titles and one
 * page of videos. offset is the number of videos of the current page, which starts at
 * currentOffset; nextOffset and getPrevOffset page forward and back.
 */
public class UxVideoPanel extends UxBasePanel {
	// value of the "menuType" key
	public String menuType2 = "";
	public String menuId = "";
	public String menuName = "";
	public String recommendTitle = "";
	public String recommendType = "";
	public String subtitle = "";
	public String thumbnailUrl = "";
	public String subAccountFlag = "";
	public String pinUserName = "";
	public String panelMethod = "";
	public String idType = "";
	public String trackFlag = "";
	public String sourceType = "";
	public String sourceId = "";

	/**
	 * totalCount is the server's total; offset, nextOffset and currentOffset are the paging state
	 * described above.
	 */
	public int totalCount = 0;
	public int offset = 0;
	public int nextOffset = 0;
	public int currentOffset = 0;

	/**
	 * Stays null when the JSON has no videoList or no video array, or when parsing fails before
	 * the whole array is read.
	 */
	public List<baseVideoDisplayData> videos = null;

	/**
	 * isNull is true both for an absent key and for a JSON null, so each of them reads as "".
	 */
	private static String text(JSONObject json, String key) throws JSONException {
		return json.isNull(key) ? "" : json.getString(key);
	}

	/**
	 * Requires a non-null json. On a JSONException the partly filled panel is still returned.
	 */
	public static UxVideoPanel fromJson(JSONObject json) {
		UxVideoPanel panel = new UxVideoPanel();
		try {
			panel.setDisplayCount(text(json, "displayCount"));
			panel.setLayout(text(json, "layout"));
			panel.setIsVisible(text(json, "isVisiable"));
			panel.setUxPanelType(text(json, "uxPanelType"));
			panel.setUxPanelId(text(json, "uxPanelId"));
			panel.setDisplayTitle(text(json, "displayTitle"));
			panel.menuType2 = text(json, "menuType");
			panel.menuId = text(json, "menuId");
			panel.menuName = text(json, "menuName");
			panel.recommendTitle = text(json, "recommendTitle");
			panel.recommendType = text(json, "recommendType");
			panel.subtitle = text(json, "subtitle");
			panel.thumbnailUrl = text(json, "backgroudUrl");
			panel.subAccountFlag = text(json, "subAccountFlag");
			panel.pinUserName = text(json, "pinUserName");
			panel.panelMethod = text(json, "panelMethod");
			panel.idType = text(json, "idType");
			panel.trackFlag = text(json, "trackFlag");
			panel.totalCount = json.isNull("totalCount") ? 0 : json.getInt("totalCount");
			// A missing recordCount gives 0, so offset and nextOffset are then 0.
			int recordCount = json.isNull("recordCount") ? 0 : json.getInt("recordCount");
			panel.offset = recordCount;
			panel.nextOffset = recordCount;

			// The permission is checked once, for the panel's menu type, and the same flag is
			// given to every video.
			boolean highlighted = LibApplication.hasPermission(panel.menuType2);
			if (!json.isNull("videoList")) {
				JSONObject jsonObj = json.getJSONObject("videoList");
				if (!jsonObj.isNull("video")) {
					JSONArray jsonArray = jsonObj.getJSONArray("video");
					List<baseVideoDisplayData> list = new Vector<baseVideoDisplayData>();
					for (int i = 0; i < jsonArray.length(); ++i) {
						baseVideoDisplayData video = baseVideoDisplayData.fromJson(jsonArray.getJSONObject(i));
						video.setHighlighted(highlighted);
						// Positions are 1-based: the third element of the array gets position 3.
						video.setPosition(i + 1);
						list.add(video);
					}
					// The list is assigned only after the loop finishes, so an element that fails
					// to parse leaves videos at its earlier value.
					panel.videos = list;
				}
			}
		} catch (JSONException e) {
			// The exception is only printed; the caller still gets the fields that were set before
			// the failure.
			e.printStackTrace();
		}
		return panel;
	}

	public String getMenuType2() { return menuType2; }
	public String getMenuId() { return menuId; }
	public String getRecommendType() { return recommendType; }
	public String getSubtitle() { return subtitle; }
	public String getThumbnailUrl() { return thumbnailUrl; }
	public String getSubAccountFlag() { return subAccountFlag; }
	public String getPinUserName() { return pinUserName; }
	public String getPanelMethod() { return panelMethod; }
	public String getIdType() { return idType; }
	public String getTrackFlag() { return trackFlag; }

	/** The title a click or share passes on (the panel's recommend title, like UxLastViewPanel's). */
	public String getPanelTitle() { return recommendTitle; }
	/** The title the panel shows. */
	public String getPanelName() { return getDisplayTitle(); }
	/** The panel's menu type, for example "storeservice" or "hotpaid". */
	public String getPanelType() { return menuType2; }
	public String getPanelId() { return getUxPanelId(); }

	public List<baseVideoDisplayData> getVideos() { return videos; }
	public List<baseVideoDisplayData> getVideoItems() { return videos; }
	public List<baseVideoDisplayData> getVideoDataList() { return videos; }

	public int getTotalCount() { return totalCount; }
	public int getOffset() { return offset; }
	public int getNextOffset() { return nextOffset; }
	public int getCurrentOffset() { return currentOffset; }

	/** Where the page before the current one starts: one display count back, at least 0. */
	public int getPrevOffset() {
		// Example: currentOffset 20 and display count "10" give 10; currentOffset 5 gives max(0,
		// -5) = 0.
		int count;
		try {
			count = Integer.parseInt(getDisplayCount());
		} catch (NumberFormatException e) {
			// A display count that is not an integer falls back to the current page's size. With
			// offset 8 and currentOffset 8, the result is 0.
			count = offset;
		}
		return Math.max(0, currentOffset - count);
	}

	public void setMenuName(String menuName) { this.menuName = menuName; }
	/**
	 * sourceType and sourceId are never read from the JSON; only these setters fill them.
	 */
	public void setSourceType(String sourceType) { this.sourceType = sourceType; }
	public void setSourceId(String sourceId) { this.sourceId = sourceId; }
	public void setTotalCount(int totalCount) { this.totalCount = totalCount; }
	public void setOffset(int offset) { this.offset = offset; }
	public void setNextOffset(int nextOffset) { this.nextOffset = nextOffset; }
	public void setCurrentOffset(int currentOffset) { this.currentOffset = currentOffset; }
	public void setVideos(List videos) { this.videos = videos; }
}
