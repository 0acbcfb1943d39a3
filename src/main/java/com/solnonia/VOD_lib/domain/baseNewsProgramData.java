/*
 * Parses a news program entry from XML or JSON into string fields plus a Calendar start date. Both
 * parsers start from the constructor's "" defaults, so an absent tag or key leaves "" rather than
 * null. startDate stays null until a non-empty value reaches setStartDate. The XML walk runs from
 * last child to first, so the earliest of a repeated tag wins.
 */
package com.solnonia.VOD_lib.domain;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Serializable without a declared serialVersionUID, so the JVM derives one from the class shape
 * and any change to its fields alters it.
 */
public class baseNewsProgramData implements Serializable {
	public String programId;
	public String programName;

	public String channelId;
	public String memo;
	public Calendar startDate;
	public String startTime;

	/**
	 * Sets every string field to "" so callers can read them without null checks; startDate is
	 * left null.
	 */
	public baseNewsProgramData() {
		programId = "";
		programName = "";
		channelId = "";
		startTime = "";
		memo = "";

	}

	/**
	 * Returns null for a non-element node. Empty tags yield "", and tags with other names are
	 * skipped.
	 */
	public static baseNewsProgramData parseXml(Node node) {
		if (node.getNodeType() == Node.ELEMENT_NODE) {
			NodeList childNodes = node.getChildNodes();
			baseNewsProgramData data = new baseNewsProgramData();
			for (int i = childNodes.getLength() - 1; i >= 0; i--) {
				Node childNode = childNodes.item(i);
				if (childNode.getNodeType() == Node.ELEMENT_NODE) {
					String tag = childNode.getNodeName();
					if (tag.equals("programId")) {
						data.setProgramId(childNode.getFirstChild() != null ? childNode
						                .getFirstChild().getNodeValue() : "");

					}
					if (tag.equals("programName")) {
						data.setProgramName(childNode.getFirstChild() != null ? childNode
						                .getFirstChild().getNodeValue() : "");

					}
					if (tag.equals("channelId")) {
						data.setChannelId(childNode.getFirstChild() != null ? childNode
						                .getFirstChild().getNodeValue() : "");

					}

					if (tag.equals("memo")) {
						data.setMemo(childNode.getFirstChild() != null ? childNode
						                .getFirstChild().getNodeValue() : "");

					}

					if (tag.equals("startDate")) {
						data.setStartDate(childNode.getFirstChild() != null ? childNode
						                .getFirstChild().getNodeValue() : "");

					}

					if (tag.equals("startTime")) {
						data.setStartTime(childNode.getFirstChild() != null ? childNode
						                .getFirstChild().getNodeValue() : "");

					}

				}
			}
			return data;
		} else {
			return null;
		}
	}

	/**
	 * Returns null for a null object; otherwise it always returns a record. Exceptions are printed
	 * and swallowed, and fields after the failing key keep their "" defaults. A missing key and a
	 * JSON null both map to "".
	 */
	public static baseNewsProgramData parseJson(JSONObject json) {
		baseNewsProgramData data = null;
		if (json != null) {
			try {
				data = new baseNewsProgramData();
				data.setChannelId(!json.isNull("channelId") ? json
				                .getString("channelId") : "");
				data.setProgramId(!json.isNull("programId") ? json
				                .getString("programId") : "");
				data.setProgramName(!json.isNull("programName") ? json
				                .getString("programName") : "");
				data.setMemo(!json.isNull("memo") ? json
				                .getString("memo") : "");
				// startDate and startTime are stored independently: startTime stays the raw string
				// and is never merged into the Calendar.
				data.setStartDate(!json.isNull("startDate") ? json
				                .getString("startDate") : "");
				data.setStartTime(!json.isNull("startTime") ? json
				                .getString("startTime") : "");

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return data;
	}

	public String getProgramName() {
		return programName;
	}

	public Calendar getStartDate() {
		return startDate;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public void setProgramId(String programId) {
		this.programId = programId;
	}

	public void setProgramName(String programName) {
		this.programName = programName;
	}

	/**
	 * Only null or "" leaves startDate unchanged; a single space is not skipped here. The pattern
	 * is always "yyyy/MM/dd", and parse may stop early, so any time part after the date is
	 * ignored. A value that does not parse sets startDate to the current time.
	 */
	public void setStartDate(String date) {
		Date startTempDate = null;
		if (date != null && !date.equalsIgnoreCase("")) {
			try {
				DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
				startTempDate = dateFormat.parse(date);
			} catch (Exception e) {

			}
			this.startDate = Calendar.getInstance();
			if (startTempDate != null)
				this.startDate.setTime(startTempDate);
		}
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
}
