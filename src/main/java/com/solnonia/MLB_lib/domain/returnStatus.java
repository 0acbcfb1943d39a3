/*
 * Holds a status record made of a code, two messages, two integer counts, an unread count and a
 * sequence id. It can be read from a DOM element or from a JSON object. Both parsers start from a
 * fresh instance with empty strings and zero counts, and they overwrite only fields whose source
 * is present. The XML path never sets seqId.
 */
package com.solnonia.MLB_lib.domain;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class returnStatus {
	public String code = "";
	public String message = "";
	public int totalCount = 0;
	public int recordCount = 0;
	public String unreadCount = "";
	public String displayMessage="";
	public String seqId = "";

	/**
	 * Child elements are matched by exact, case-sensitive tag name. Tags that are missing keep
	 * their defaults, and non-element input returns null.
	 */
	public static returnStatus parseXml(Node node) {
		if (node.getNodeType() == Node.ELEMENT_NODE) {
			returnStatus md = new returnStatus();
			NodeList nodeList = node.getChildNodes();
			for ( int a = 0; a < nodeList.getLength(); a++ ) {
				Node currentNode = nodeList.item(a);
				if (currentNode.getNodeType() == Node.ELEMENT_NODE) {
					if (currentNode.getNodeName().equals("code")) {
						md.setCode(currentNode.getFirstChild() != null ? currentNode.getFirstChild().getNodeValue() : "");
					}
					if (currentNode.getNodeName().equals("message")) {
						md.setMessage(currentNode.getFirstChild() != null ? currentNode.getFirstChild().getNodeValue() : "");
					}
					if (currentNode.getNodeName().equals("unreadCount")) {
						md.setUnreadCount(currentNode.getFirstChild() != null ? currentNode.getFirstChild().getNodeValue() : "");
					}
					if (currentNode.getNodeName().equals("displayMessage")) {
						md.setDisplayMessage(currentNode.getFirstChild() != null ? currentNode.getFirstChild().getNodeValue() : "");
					}
					if (currentNode.getNodeName().equals("totalCount")) {
						// An empty element parses as 0. Text that is not a plain integer,
						// including text with surrounding whitespace such as " 5", throws
						// NumberFormatException out of parseXml.
						md.setTotalCount(Integer.parseInt(currentNode.getFirstChild() != null ? currentNode.getFirstChild().getNodeValue() : "0"));
					}
					if (currentNode.getNodeName().equals("recordCount")) {
						md.setRecordCount(Integer.parseInt(currentNode.getFirstChild() != null ? currentNode.getFirstChild().getNodeValue() : "0"));
					}
				}
			}

			return md;
		}

		return null;
	}

	/**
	 * isNull is true both for a missing key and for a JSON null, so either one keeps the default.
	 * A null object returns null.
	 */
	public static returnStatus parseJson(JSONObject jo) {
		if (jo == null) {
			return null;
		} else {
			returnStatus md = new returnStatus();

			// A value of the wrong type throws JSONException and skips the remaining assignments,
			// but the partly filled object is still returned. For example, if totalCount is "abc",
			// code through displayMessage are kept while totalCount, recordCount and seqId stay at
			// their defaults.
			try {
				md.setCode(!jo.isNull("code") ? jo.getString("code") : "");
				md.setMessage(!jo.isNull("message") ? jo.getString("message") : "");
				md.setUnreadCount(!jo.isNull("unreadCount") ? jo.getString("unreadCount") : "");
				md.setDisplayMessage(!jo.isNull("displayMessage") ? jo.getString("displayMessage") : "");
				md.setTotalCount(!jo.isNull("totalCount") ? jo.getInt("totalCount") : 0);
				md.setRecordCount(!jo.isNull("recordCount") ? jo.getInt("recordCount") : 0);
				md.setSeqId(!jo.isNull("seqId") ? jo.getString("seqId") : "");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return md;
		}
	}

	public String getCode() {
		return code;
	}

	public String getDisplayMessage() {
		return displayMessage;
	}

	public String getMessage() {
		return message;
	}

	public int getRecordCount() {
		return recordCount;
	}

	public String getSeqId() {
		return seqId;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public String getUnreadCount() {
		return unreadCount;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setDisplayMessage(String displayMessage) {
		this.displayMessage = displayMessage;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setRecordCount(int recordCount) {
		this.recordCount = recordCount;
	}

	public void setSeqId(String seqId) {
		this.seqId = seqId;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public void setUnreadCount(String unreadCount) {
		this.unreadCount = unreadCount;
	}

	@Override
	public String toString() {
		// displayMessage and seqId are left out of this text.
		String thisString = "code=" + this.code + ",message=" + this.message + ",totalCount=" + this.totalCount + ",recordCount=" + this.recordCount + ",unreadCount=" + this.unreadCount;

		return thisString;
	}
}
