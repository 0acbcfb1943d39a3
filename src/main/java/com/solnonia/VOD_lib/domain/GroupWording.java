/*
 * Holds one gateway wording group as a map from wordingId to text. fromJson fills the map, and
 * accessors read it, each looking up one fixed id. Every accessor goes through get, so an id
 * missing from the response reads as empty text rather than null. The two flag accessors compare
 * the text with "Y", ignoring case. errorCode is not read from the JSON here; the caller that
 * fetched the group assigns it after fromJson returns.
 */
package com.solnonia.VOD_lib.domain;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One wording group of the gateway (for example "AndroidConfigs"): the app's settings, links,
 * notices and ad ids, each a wording item {"wordingId", "wording"} of data.wordingList.wording. A
 * missing item reads as "".
 */
public class GroupWording implements Serializable {
	/**
	 * fromJson leaves this at 0; twmGwDaoImpl.getGroupWording sets it from the response's status
	 * code.
	 */
	public int errorCode = 0;
	public String groupId = "";
	public HashMap<String, String> wordings = new HashMap<String, String>();

	/**
	 * A missing groupId, wordingList or wording array leaves an empty map instead of failing. An
	 * array entry that is not an object makes getJSONObject throw JSONException to the caller.
	 */
	public static GroupWording fromJson(JSONObject data) throws JSONException {
		GroupWording result = new GroupWording();
		result.groupId = data.optString("groupId");
		JSONObject wordingList = data.optJSONObject("wordingList");
		JSONArray list = wordingList == null ? null : wordingList.optJSONArray("wording");
		if (list != null) {
			for (int i = 0; i < list.length(); i++) {
				JSONObject item = list.getJSONObject(i);
				// A repeated wordingId overwrites the earlier entry, so the last one in the array
				// wins. A missing id or text is stored as optString's empty default.
				result.wordings.put(item.optString("wordingId"), item.optString("wording"));
			}
		}
		return result;
	}

	public String get(String wordingId) {
		String value = wordings.get(wordingId);
		// Turns a missing key into empty text, so no accessor ever returns null.
		return value == null ? "" : value;
	}

	/** A "<index>$$<message>" item, read by LiveLoginSetting. */
	private LiveLoginSetting getSetting(String wordingId) {
		// Wraps the wording as {"value": text} so that LiveLoginSetting.fromJson can read it like
		// a response item. An absent wording gives {"value": ""}, and the setting is parsed again
		// from the stored text on every call.
		JSONObject item = new JSONObject();
		try {
			item.put("value", get(wordingId));
		} catch (JSONException e) {
			// JSONObject.put throws only for a null key or a non-finite number, and neither can
			// occur here. The trace is printed and parsing goes on with the object as it stands.
			e.printStackTrace();
		}
		return LiveLoginSetting.fromJson(item);
	}

	/** The status code of the response; 0 when the group was found. */
	public int getErrorCode() { return errorCode; }
	public String getApiVersion() { return get("apiVersion"); }
	/** A notice that stops the app at the start; both empty when there is none. */
	public String getNoticeTitle() { return get("noticeTitle"); }
	public String getNoticeContent() { return get("noticeContent"); }

	/**
	 * True for "Y" or "y". Any other text, including a missing id, reads as false.
	 */
	public boolean isWordingEnabled() { return "Y".equalsIgnoreCase(get("subAccountPromoEnabled")); }
	public String getASubAccountPromoTitle() { return get("subAccountPromoTitle"); }
	public String getASubAccountPromoContent() { return get("subAccountPromoContent"); }
	public String getASubAccountPromoLinkText() { return get("subAccountPromoLinkText"); }
	public String getASubAccountPromoLinkUrl() { return get("subAccountPromoLinkUrl"); }
	/**
	 * Returns true only when both the link text and the URL are non-empty. Either one missing
	 * gives false.
	 */
	public boolean hasSubAccountPromoLink() { return !getASubAccountPromoLinkText().isEmpty() && !getASubAccountPromoLinkUrl().isEmpty(); }

	public String getOpenDoorImage() { return get("openDoorImage"); }
	public String getOpenDoorLink() { return get("openDoorLink"); }
	public String title() { return get("openDoorTitle"); }
	public String message() { return get("openDoorMessage"); }
	public String buttonText() { return get("openDoorButtonText"); }

	public LiveLoginSetting getLiveLoginSetting() { return getSetting("liveLoginSetting"); }
	public LiveLoginSetting getAnnounceData() { return getSetting("liveAnnounce"); }

	public String getAvatarLinkUrl() { return get("avatarLinkUrl"); }
	public String getGoogleLogin() { return get("googleLogin"); }
	public String getMomoRedeemUrl() { return get("momoRedeemUrl"); }
	public String getMomoBindingUrl() { return get("momoBindingUrl"); }
	public String getBindTvUrl() { return get("bindTvUrl"); }
	public String getRebateDetailUrl() { return get("rebateDetailUrl"); }
	public String getGroupType() { return get("groupType"); }
	public String getCalendar() { return get("calendar"); }
	public String getContactUrl() { return get("contactUrl"); }
	public String getRechargeUrl() { return get("rechargeUrl"); }
	public String getRefundUrl() { return get("refundUrl"); }
	public String getPhoneGroups() { return get("phoneGroups"); }
	public String getTabletGroups() { return get("tabletGroups"); }
	public String getNativeAdAppKey() { return get("nativeAdAppKey"); }
	public String getOutStreamAdUnitId() { return get("outStreamAdUnitId"); }
	public String getPortraitOutStreamAdUnitId() { return get("portraitOutStreamAdUnitId"); }
	public String getOutStreamWording() { return get("outStreamWording"); }
}
