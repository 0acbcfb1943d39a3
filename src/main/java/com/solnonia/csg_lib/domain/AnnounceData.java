/*
 * Represents one announcement: its id, title, content, date range, read flag and two image URLs,
 * all as strings. Unlike the response classes, it does not extend ReturnStatus. AnnounceDatas
 * creates one for each element of its announce array and fills it through parseJson.
 */
package com.solnonia.csg_lib.domain;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class AnnounceData implements Serializable{
	
	public String id; 			//公告ID
	public String title;		//公告標題
	public String content;		//公告內容
	/**
	 * Both dates are kept as the raw strings from the JSON, with no parsing or format check here.
	 */
	public String dateFrom; 	//生效日期(起)
	public String dateTo;   	//生效日期(迄)
	/**
	 * This is a string, not a boolean, so comparisons must match the server's exact text.
	 */
	public String hasRead;		//是否已經閱讀
	public String newImgUrl;	//新公告 image URL
	public String vipImgUrl;	//重要公告 image URL
	
	/**
	 * Every field starts as an empty string, so the getters return "" rather than null before
	 * parseJson runs.
	 */
	public AnnounceData(){
		this.id = "";
		this.title = "";
		this.content = "";
		this.dateFrom = "";
		this.dateTo = "";
		this.hasRead = "";
		this.newImgUrl = "";
		this.vipImgUrl = "";
	}
	
	public String getContent() {
		return content;
	}

	public String getDateFrom() {
		return dateFrom;
	}

	public String getHasRead() {
		return hasRead;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getVipImgUrl() {
		return vipImgUrl;
	}

	/**
	 * Null input is ignored. Each of the eight keys maps to the field of the same name, and a
	 * missing or JSON-null key becomes an empty string. For example, parsing {"id":"7"} sets id to
	 * "7" and resets the title and every other field to "".
	 */
	public void parseJson(JSONObject json) throws JSONException{
		if(json == null)
			return;

		this.setId(json.isNull("id") ? "" : json.getString("id"));
		this.setTitle(json.isNull("title") ? "" : json.getString("title"));
		this.setContent(json.isNull("content") ? "" : json.getString("content"));
		this.setDateFrom(json.isNull("dateFrom") ? "" : json.getString("dateFrom"));
		this.setDateTo(json.isNull("dateTo") ? "" : json.getString("dateTo"));
		this.setHasRead(json.isNull("hasRead") ? "" : json.getString("hasRead"));
		this.setNewImgUrl(json.isNull("newImgUrl") ? "" : json.getString("newImgUrl"));
		this.setVipImgUrl(json.isNull("vipImgUrl") ? "" : json.getString("vipImgUrl"));
	}
	
	public void setContent(String content) {
		this.content = content;
	}
	
	public void setDateFrom(String dateFrom) {
		this.dateFrom = dateFrom;
	}
	
	public void setDateTo(String dateTo) {
		this.dateTo = dateTo;
	}
	
	public void setHasRead(String hasRead) {
		this.hasRead = hasRead;
	}

	public void setId(String id) {
		this.id = id;
	}
	
	public void setNewImgUrl(String newImgUrl) {
		this.newImgUrl = newImgUrl;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setVipImgUrl(String vipImgUrl) {
		this.vipImgUrl = vipImgUrl;
	}
}
