/*
 * Plain serializable holder for aid, subscriber and user ids, a time stamp and a user name, all
 * kept as unchecked strings.
 */
package com.solnonia.andromedo.core.model;

import java.io.Serializable;

public class CallerInfo implements Serializable {

	private String aid;
	private String subId;
	private String timeStamp;
	private String uId;
	private String userName;

	public String getAid() {
		return aid;
	}

	public String getSubId() {
		return subId;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public String getUId() {
		return uId;
	}

	public String getUserName() {
		return userName;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	/**
	 * Stores the subscriberId argument in subId.
	 */
	public void setSubId(String subscriberId) {
		this.subId = subscriberId;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	public void setUId(String uId) {
		this.uId = uId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	@Override
	public String toString() {
		// Prints aid under the label accountId.
		return "CallerInfo [accountId=" + aid + ", timeStamp=" + timeStamp + ", subId=" + subId + ", uId=" + uId + ", userName=" + userName + "]";
	}
}
