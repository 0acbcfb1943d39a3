/*
 * Carries a member's account details as strings: account id, UID, user name, email, billing number
 * and a text flag on hiding the bill number. The constructor starts every field as an empty
 * string. parseJson then overwrites each field from a JSON object, so these fields hold null only
 * if a setter is given null.
 */
package com.solnonia.csg_lib.domain;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ActData extends ReturnStatus implements Serializable {
	public String accountId;         // 會員統編
	public String uId;               // 會員UID
	public String userName;          // 用戶名稱
	public String email;             // 會員電子信箱
	public String msisdn;            // 帳單號碼
	public String needHideTeleBill;  // 是否需要隱碼 teleBill
	
	/**
	 * Empty defaults mean the getters return "" rather than null before parseJson runs.
	 */
	public ActData(){
		accountId = "";
		uId = "";
		userName = "";
		email = "";
		msisdn = "";
		needHideTeleBill = "";
	}

	public String getAccountId() {
		return accountId;
	}
	
	public String getEmail() {
		return email;
	}
	
	public String getMsisdn() {
		return msisdn;
	}
	
	public String getNeedHideTeleBill() {
		return needHideTeleBill;
	}
	
	public String getUserName() {
		return userName;
	}
	
	/**
	 * Null input leaves the object unchanged. Any key that is missing or JSON null becomes an
	 * empty string. Keys are read in order, so a value that getString rejects throws JSONException
	 * after the earlier fields have already been replaced.
	 */
	public void parseJson(JSONObject json) throws JSONException{
		if(json == null)
			return;
		
		this.setAccountId(json.isNull("accountId") ? "" : json.getString("accountId"));
		this.setUId(json.isNull("uId") ? "" : json.getString("uId"));
		this.setUserName(json.isNull("userName") ? "" : json.getString("userName"));
		this.setEmail(json.isNull("email") ? "" : json.getString("email"));
		this.setMsisdn(json.isNull("msisdn") ? "" : json.getString("msisdn"));
		this.setNeedHideTeleBill(json.isNull("needHideTeleBill") ? "" : json.getString("needHideTeleBill"));
	}
	
	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}
	
	public void setEmail(String email) {
		this.email = email;
	}
	
	public void setMsisdn(String msisdn) {
		this.msisdn = msisdn;
	}
	
	public void setNeedHideTeleBill(String needHideTeleBill) {
		this.needHideTeleBill = needHideTeleBill;
	}
	
	public void setUId(String uId) {
		this.uId = uId;
	}
	
	public void setUserName(String userName) {
		this.userName = userName;
	}
}
