/*
 * A panel that carries a list of ads. fromJson2 parses it from a panel JSON object and is what
 * UxBasePanel.fromJson calls for panel type "1".
 */
package com.solnonia.ux.domain;

import com.solnonia.VOD_lib.domain.baseAd;

import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UxBannerPanel extends UxBasePanel {
	public List<baseAd> ads;

	public UxBannerPanel() {
		ads = null;
	}

	public static UxBannerPanel fromJson2(JSONObject json) {
		UxBannerPanel obj = new UxBannerPanel();
		JSONArray array = null;
		List<baseAd> ads = null;

		try {
			// Only displayCount, layout, visibility, type and id are copied, so displayTitle keeps
			// the "" from the base constructor. The visibility flag is read from the key
			// "isVisiable".
			obj.setDisplayCount(!json.isNull("displayCount") ? json.getString("displayCount") : "");
			obj.setLayout(!json.isNull("layout") ? json.getString("layout") : "");
			obj.setIsVisible(!json.isNull("isVisiable") ? json.getString("isVisiable") : "");
			obj.setUxPanelType(!json.isNull("uxPanelType") ? json.getString("uxPanelType") : "");
			obj.setUxPanelId(!json.isNull("uxPanelId") ? json.getString("uxPanelId") : "");

			// The ads list stays null unless "adList" is an object holding an "ad" array. Each
			// element goes through baseAd.parseJson and is kept in array order.
			if (!json.isNull("adList") && !json.getJSONObject("adList").isNull("ad")) {
				array = json.getJSONObject("adList").getJSONArray("ad");
				ads = new Vector<>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject objChannel = array.getJSONObject(i);
					baseAd p1 = baseAd.parseJson(objChannel);
					ads.add(p1);
				}
				obj.setAds(ads);
			}
		} catch (JSONException jsonE) {
			jsonE.printStackTrace();
		}

		return obj;
	}

	// ----------getter Method----------
	public List<baseAd> getAds() {
		return ads;
	}

	// ----------setter Method----------
	public void setAds(List<baseAd> ads) {
		this.ads = ads;
	}
}
