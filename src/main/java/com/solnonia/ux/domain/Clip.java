/*
 * Holds the fields of one video clip and fills them from a JSON object in fromJson. Each string
 * key maps a missing or JSON-null value to "". The flags inToViewList and inMyFavorite are derived
 * from Y/N-style strings and stay false when absent. A JSONException stops parsing at the failing
 * key: the trace is printed and the object is returned with earlier fields set and the rest at
 * their constructor defaults.
 */
package com.solnonia.ux.domain;

import org.json.JSONException;
import org.json.JSONObject;

public class Clip {
	public String clipType;
	public String clipUrl;
	public String contentId;
	public String videoTitle;
	public String isPreview;
	public String action;
	public String myVideoContentId;
	public String isSeries;
	public String seriesType;
	public String videoDesc;
	/**
	 * These are boxed Booleans, but the constructor and fromJson assign only true or false, so
	 * they are null only if a caller passes null to a setter.
	 */
	public Boolean inToViewList;
	public Boolean inMyFavorite;
	public String stillUrl01;
	public String stillUrl02;
	public String stillUrl03;

	/**
	 * Every field is non-null after construction. fromJson relies on this, because keys it skips
	 * or never reaches leave these defaults in place.
	 */
	public Clip() {
		clipType = "";
		clipUrl = "";
		contentId = "";
		videoTitle = "";
		isPreview = "";
		action = "";
		myVideoContentId = "";
		isSeries = "";
		seriesType = "";
		videoDesc = "";
		inToViewList = false;
		inMyFavorite = false;
		stillUrl01 = "";
		stillUrl02 = "";
		stillUrl03 = "";
	}

	/**
	 * Each call starts from a fresh Clip, so the returned instance is never shared between calls.
	 */
	public static Clip fromJson(JSONObject json) {
		Clip obj = new Clip();

		try {
			obj.setClipType(!json.isNull("clipType") ? json.getString("clipType") : "");
			obj.setClipUrl(!json.isNull("clipUrl") ? json.getString("clipUrl") : "");
			obj.setContentId(!json.isNull("contentId") ? json.getString("contentId") : "");
			obj.setVideoTitle(!json.isNull("videoTitle") ? json.getString("videoTitle") : "");
			obj.setIsPreview(!json.isNull("isPreview") ? json.getString("isPreview") : "");
			obj.setAction(!json.isNull("action") ? json.getString("action") : "");
			obj.setMyVideoContentId(!json.isNull("myVideoContentId") ? json.getString("myVideoContentId") : "");
			obj.setIsSeries(!json.isNull("isSeries") ? json.getString("isSeries") : "");
			obj.setSeriesType(!json.isNull("seriesType") ? json.getString("seriesType") : "");
			obj.setVideoDesc(!json.isNull("videoDesc") ? json.getString("videoDesc") : "");

			// Only a case-insensitive "Y" gives true: "y" or "Y" set true, while "N", "yes" or "1"
			// set false. A missing key leaves the default false.
			if (!json.isNull("inToViewList"))
				obj.setInToViewList(json.getString("inToViewList").equalsIgnoreCase("Y"));

			if (!json.isNull("inMyFavorite"))
				obj.setInMyFavorite(json.getString("inMyFavorite").equalsIgnoreCase("Y"));

			// The three still image URLs are read independently, so any of them may be "" while
			// the others are set.
			obj.setStillUrl01(!json.isNull("stillUrl01") ? json.getString("stillUrl01") : "");
			obj.setStillUrl02(!json.isNull("stillUrl02") ? json.getString("stillUrl02") : "");
			obj.setStillUrl03(!json.isNull("stillUrl03") ? json.getString("stillUrl03") : "");
		} catch (JSONException jsonE) {
			jsonE.printStackTrace();
		}

		return obj;
	}

	// ----------getter Method----------
	public String getAction() {
		return action;
	}

	public String getClipUrl() {
		return clipUrl;
	}

	public Boolean getInMyFavorite() {
		return inMyFavorite;
	}

	public String getIsSeries() {
		return isSeries;
	}

	public String getMyVideoContentId() {
		return myVideoContentId;
	}

	public String getSeriesType() {
		return seriesType;
	}

	public String getStillUrl01() {
		return stillUrl01;
	}

	public String getStillUrl02() {
		return stillUrl02;
	}

	public String getStillUrl03() {
		return stillUrl03;
	}

	public String getVideoTitle() {
		return videoTitle;
	}

	// ----------setter Method----------
	public void setAction(String action) {
		this.action = action;
	}

	public void setClipType(String clipType) {
		this.clipType = clipType;
	}

	public void setClipUrl(String clipUrl) {
		this.clipUrl = clipUrl;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public void setInMyFavorite(Boolean inMyFavorite) {
		this.inMyFavorite = inMyFavorite;
	}

	public void setInToViewList(Boolean inToViewList) {
		this.inToViewList = inToViewList;
	}

	public void setIsPreview(String isPreview) {
		this.isPreview = isPreview;
	}

	public void setIsSeries(String isSeries) {
		this.isSeries = isSeries;
	}

	public void setMyVideoContentId(String myVideoContentId) {
		this.myVideoContentId = myVideoContentId;
	}

	public void setSeriesType(String seriesType) {
		this.seriesType = seriesType;
	}

	public void setStillUrl01(String stillUrl01) {
		this.stillUrl01 = stillUrl01;
	}

	public void setStillUrl02(String stillUrl02) {
		this.stillUrl02 = stillUrl02;
	}

	public void setStillUrl03(String stillUrl03) {
		this.stillUrl03 = stillUrl03;
	}

	public void setVideoDesc(String videoDesc) {
		this.videoDesc = videoDesc;
	}

	/**
	 * The parameter name differs from the field, but the value is stored in videoTitle.
	 */
	public void setVideoTitle(String videoTile) {
		this.videoTitle = videoTile;
	}
}
