/*
 * Base type for the panels of a UX page, and the factory that turns one panel JSON object into the
 * matching panel type. fromJson reads "uxPanelType" and dispatches on its string value. Most codes
 * delegate to a subclass parser, a few build a plain UxBasePanel or another subclass inline, and
 * unknown codes fall back to a plain base panel with the common fields. The common fields live
 * here with empty-string defaults, and clone gives a shallow copy.
 */
package com.solnonia.ux.domain;

import com.solnonia.VOD_lib.domain.baseVideoDisplayData;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class UxBasePanel implements Serializable, Cloneable {
	public String uxPanelType;
	public String layout;
	public String displayCount;
	public String isVisible;
	public String displayTitle;
	public String menuType;
	/**
	 * Created eagerly so getDisplayData never returns null on a freshly built panel. clone copies
	 * this reference rather than the object.
	 */
	public baseVideoDisplayData displayData;
	public String uxPanelId;

	public UxBasePanel() {
		uxPanelType = "";
		layout = "";
		displayCount = "";
		isVisible = "";
		displayTitle = "";
		menuType = "";
		displayData = new baseVideoDisplayData();
		uxPanelId = "";
	}

	/**
	 * Returns null for a null input and for a missing, JSON-null or empty "uxPanelType". For
	 * example, "7" returns UxClipPanel.fromJson4's result, and "14" or "99" reach the final else
	 * and give a plain UxBasePanel.
	 */
	public static UxBasePanel fromJson(JSONObject json) {
		if (null == json) {
			return null;
		}

		UxBasePanel obj = null;
		String subClassType = null;
		try {
			subClassType = !json.isNull("uxPanelType") ? json.getString("uxPanelType") : "";
			if (null == subClassType || subClassType.equals("")) {
				return obj;
			} else {
				// Codes are compared as exact strings, so "01" does not match "1" and falls to the
				// default branch. Codes 4, 5, 11, 12, 15, 16 and 24 all share
				// UxVideoPanel.fromJson.
				if (subClassType.equals("1")) {
					// 廣告
					return UxBannerPanel.fromJson2(json);
				} else if (subClassType.equals("2")) {
					// 即時廣告
					return UxLiveBannerPanel.fromJson6(json);
				} else if (subClassType.equals("3")) {
					// 接續播放
					return UxLastViewPanel.fromJson5(json);
				} else if (subClassType.equals("4")) {
					return UxVideoPanel.fromJson(json);
				} else if (subClassType.equals("5")) {
					return UxVideoPanel.fromJson(json);
				} else if (subClassType.equals("6")) {
					return UxNewsPanel.fromJson8(json);
				} else if (subClassType.equals("7")) {
					return UxClipPanel.fromJson4(json);
				} else if (subClassType.equals("8")) {
					// 頻道
					return UxChannelPanel.fromJson3(json);
				} else if (subClassType.equals("9")) {
					// video player
					return UxPlayerPanel.fromJson9(json);
				} else if (subClassType.equals("10")) {
					// Type 10 is a plain panel that, unlike the default branch, also keeps
					// displayTitle.
					obj = new UxBasePanel();
					obj.setDisplayCount(!json.isNull("displayCount") ? json.getString("displayCount") : "");
					obj.setLayout(!json.isNull("layout") ? json.getString("layout") : "");
					obj.setIsVisible(!json.isNull("isVisiable") ? json.getString("isVisiable") : "");
					obj.setUxPanelType(!json.isNull("uxPanelType") ? json.getString("uxPanelType") : "");
					obj.setUxPanelId(!json.isNull("uxPanelId") ? json.getString("uxPanelId") : "");
					obj.setDisplayTitle(!json.isNull("displayTitle") ? json.getString("displayTitle") : "");
				} else if (subClassType.equals("11")) {
					return UxVideoPanel.fromJson(json);
				} else if (subClassType.equals("12")) {
					return UxVideoPanel.fromJson(json);
				} else if (subClassType.equals("13")) {
					// live panel
					return UxLivePanel.fromJson7(json);
				} else if (subClassType.equals("15")) {
					return UxVideoPanel.fromJson(json);
				} else if (subClassType.equals("16")) {
					return UxVideoPanel.fromJson(json);
				} else if (subClassType.equals("17")) {
					// Type 17 copies the common fields and displayTitle but not displayCount,
					// which stays "".
					obj = new UxBasePanel();
					obj.setLayout(!json.isNull("layout") ? json.getString("layout") : "");
					obj.setIsVisible(!json.isNull("isVisiable") ? json.getString("isVisiable") : "");
					obj.setUxPanelType(!json.isNull("uxPanelType") ? json.getString("uxPanelType") : "");
					obj.setUxPanelId(!json.isNull("uxPanelId") ? json.getString("uxPanelId") : "");
					obj.setDisplayTitle(!json.isNull("displayTitle") ? json.getString("displayTitle") : "");
				} else if (subClassType.equals("18")) {
					// After UxTwitchPanel.fromJson10 builds the panel, the common fields are
					// written again from the same JSON, so these values replace anything that
					// parser set for them.
					obj = UxTwitchPanel.fromJson10(json);
					obj.setLayout(!json.isNull("layout") ? json.getString("layout") : "");
					obj.setIsVisible(!json.isNull("isVisiable") ? json.getString("isVisiable") : "");
					obj.setUxPanelType(!json.isNull("uxPanelType") ? json.getString("uxPanelType") : "");
					obj.setUxPanelId(!json.isNull("uxPanelId") ? json.getString("uxPanelId") : "");
					obj.setDisplayTitle(!json.isNull("displayTitle") ? json.getString("displayTitle") : "");
				} else if (subClassType.equals("20")) {
					// The free panel's title comes from "menuType" and its description from
					// "menuId". displayCount and layout are not read.
					UxFreePanel freePanel = new UxFreePanel();
					obj = freePanel;
					freePanel.setTitle(!json.isNull("menuType") ? json.getString("menuType") : "");
					freePanel.setDescription(!json.isNull("menuId") ? json.getString("menuId") : "");
					freePanel.setIsVisible(!json.isNull("isVisiable") ? json.getString("isVisiable") : "");
					freePanel.setUxPanelType(!json.isNull("uxPanelType") ? json.getString("uxPanelType") : "");
					freePanel.setUxPanelId(!json.isNull("uxPanelId") ? json.getString("uxPanelId") : "");
					freePanel.setDisplayTitle(!json.isNull("displayTitle") ? json.getString("displayTitle") : "");
				} else if (subClassType.equals("22")) {
					// still cut panel
					obj = new UxStillPanel(json);
				} else if (subClassType.equals("23")) {
					// character list panel
					obj = new UxCharacterPanel(json);
				} else if (subClassType.equals("24")) {
					return UxVideoPanel.fromJson(json);
				} else {
					// Any other code, including 14, 19 and 21, builds a plain panel with the
					// common fields but without displayTitle.
					obj = new UxBasePanel();
					obj.setDisplayCount(!json.isNull("displayCount") ? json.getString("displayCount") : "");
					obj.setLayout(!json.isNull("layout") ? json.getString("layout") : "");
					obj.setIsVisible(!json.isNull("isVisiable") ? json.getString("isVisiable") : "");
					obj.setUxPanelType(!json.isNull("uxPanelType") ? json.getString("uxPanelType") : "");
					obj.setUxPanelId(!json.isNull("uxPanelId") ? json.getString("uxPanelId") : "");
				}
			}
		} catch (JSONException jsonE) {
			jsonE.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return obj;
	}

	/**
	 * Uses Object.clone, so the copy shares displayData and any subclass list fields with the
	 * original. Because the class implements Cloneable, the declared exception is not thrown here.
	 */
	@Override
	public UxBasePanel clone() throws CloneNotSupportedException {
		return (UxBasePanel) super.clone();
	}

	// ----------getter Method----------
	public String getDisplayCount() {
		return displayCount;
	}

	public String getDisplayTitle() {
		return displayTitle;
	}

	public baseVideoDisplayData getDisplayData() {
		return displayData;
	}

	public String getIsVisible() {
		return isVisible;
	}

	public String getLayout() {
		return layout;
	}

	public String getMenuType() {
		return menuType;
	}

	public String getUxPanelId() {
		return uxPanelId;
	}

	public String getUxPanelType() {
		return uxPanelType;
	}

	// ----------setter Method----------
	public void setDisplayCount(String displayCount) {
		this.displayCount = displayCount;
	}

	public void setDisplayTitle(String displayTitle) {
		this.displayTitle = displayTitle;
	}

	public void setIsVisible(String isVisible) {
		this.isVisible = isVisible;
	}

	public void setLayout(String layout) {
		this.layout = layout;
	}

	public void setMenuType(String menuType) {
		this.menuType = menuType;
	}

	public void setUxPanelId(String uxPanelId) {
		this.uxPanelId = uxPanelId;
	}

	public void setUxPanelType(String uxPanelType) {
		this.uxPanelType = uxPanelType;
	}
}
