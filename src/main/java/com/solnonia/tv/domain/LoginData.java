/*
 * Holds the account and session flags of a signed-in user as public String fields, filled either
 * through setters or by the static fromJson, which reads a JSON object one key at a time. Every
 * field except uId and subId starts as the empty string. fromJson stores the empty string for any
 * key that is missing or JSON null, so callers mostly meet "" rather than null. During that parse,
 * ssoSession takes precedence over ssoToken, and memberType, when present, fills userGroup too.
 */
package com.solnonia.tv.domain;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serializable, so an instance can be written or passed as a whole; every field is a plain String,
 * including the flag-like ones, and fromJson copies each value as text without conversion.
 */
public class LoginData implements Serializable {
	/**
	 * Starts as the empty string, so a fresh object, or one fromJson stopped filling midway, reads
	 * as "" rather than null.
	 */
	public String memberType = "";
	public String isKbro = "";
	public String isBindingTWM = "";
	public String bindingUId = "";
	public String bindingSubId = "";
	public String bindingUserName = "";
	public String isSubAccount = "";
	public String subAccountClosed = "";
	public String needRemind = "";
	public String needOTP = "";
	/**
	 * uId and subId have no initializer, so they stay null until a setter or fromJson sets them;
	 * fromJson turns a missing key into "".
	 */
	public String uId;
	public String subId;
	public String subAccountUid = "";
	public String subAccountNickName = "";
	public String subAccountIcon = "";
	/**
	 * May hold the ssoSession value rather than ssoToken; see fromJson.
	 */
	public String ssoToken = "";
	/**
	 * Filled from memberType whenever the JSON carries memberType, and from the userGroup key only
	 * otherwise.
	 */
	public String userGroup = "";
	public String kidMode = "";
	public String kidModeCategoryId = "";
	public String needHideTeleBill = "";
	public String pinEnabled = "";
	public String loginName = "";
	public String paymentFlag = "";
	public String parentFlag = "";

	public void setIsKbro(String isKbro) {
		this.isKbro = isKbro;
	}
	public void setMemberType(String memberType) {
		this.memberType = memberType;
	}
	public void setSsoToken(String ssoToken) {
		this.ssoToken = ssoToken;
	}
	public String getSsoToken() {
		return ssoToken;
	}
	public void setUserGroup(String userGroup) {
		this.userGroup = userGroup;
	}
	public String getUserGroup() {
		return userGroup;
	}

	public void setIsBindingTWM(String isBindingTWM) {
		this.isBindingTWM =isBindingTWM;
	}
	public String getIsBindingTWM() {
		return isBindingTWM;
	}
	public void setBindingUId(String bindingUId) {
		this.bindingUId =bindingUId;
	}
	public String getBindingUId() {
		return bindingUId;
	}
	public void setBindingSubId(String bindingSubId) {
		this.bindingSubId =bindingSubId;
	}
	public void setBindingUserName(String bindingUserName){
		this.bindingUserName=bindingUserName;
	}
	public void setNeedOTP(String needOTP){
		this.needOTP=needOTP;
	}
	public String getNeedOTP(){
		return this.needOTP;
	}
	
	public void setUId(String uId) {
		this.uId = uId;
	}
	public String getUId() {
		return this.uId;
	}
	
	public void setSubId(String subId) {
		this.subId =subId;
	}
	public void setIsSubAccount(String isSubAccount) { 
		this.isSubAccount = isSubAccount;
	}
	public String getIsSubAccount() {
		return this.isSubAccount;
	}
	public void setSubAccountUid(String subAccountUid) {
		this.subAccountUid =subAccountUid;
	}
	public String getSubAccountUid() {
		return this.subAccountUid;
	}
	public void setSubAccountNickName(String subAccountNickName) {
		this.subAccountNickName =subAccountNickName;
	}
	public String getSubAccountNickName() {
		return this.subAccountNickName;
	}
	public void setSubAccountIcon(String subAccountIcon) {
		this.subAccountIcon =subAccountIcon;
	}
	public String getSubAccountIcon() {
		return this.subAccountIcon;
	}
	
	/**
	 * Returns null for a null argument; otherwise a new LoginData filled in the order below. If a
	 * read throws JSONException, the trace is printed and the partly filled object is still
	 * returned: fields read before the failure hold JSON values, and later ones keep their
	 * defaults ("" for most, null for uId).
	 */
	public static LoginData fromJson(JSONObject jsonObj) {
		LoginData data=null;
		if (jsonObj!=null){
			data = new LoginData();
			try {
				// Every read in this block uses the same rule: a missing key or JSON null gives
				// "", and any other value goes through getString.
				data.setSubId((!jsonObj.isNull("subId"))?jsonObj.getString("subId"):"");
				
				data.setIsKbro((!jsonObj.isNull("isKbro"))?jsonObj.getString("isKbro"):"");
				
				data.setIsBindingTWM((!jsonObj.isNull("isBindingTWM"))?jsonObj.getString("isBindingTWM"):"");
				
				data.setBindingUId((!jsonObj.isNull("bindingUId"))?jsonObj.getString("bindingUId"):"");

				data.setBindingSubId((!jsonObj.isNull("bindingSubId"))?jsonObj.getString("bindingSubId"):"");
				
				data.setBindingUserName((!jsonObj.isNull("bindingUserName"))?jsonObj.getString("bindingUserName"):"");
				
				data.setIsSubAccount((!jsonObj.isNull("isSubAccount"))?jsonObj.getString("isSubAccount"):"");
				
				data.setSubAccountClosed((!jsonObj.isNull("subAccountClosed"))?jsonObj.getString("subAccountClosed"):"");
				
				data.setNeedRemind((!jsonObj.isNull("needRemind"))?jsonObj.getString("needRemind"):"");
				
				data.setNeedOTP((!jsonObj.isNull("needOTP"))?jsonObj.getString("needOTP"):"");
				
				data.setUId((!jsonObj.isNull("uId"))?jsonObj.getString("uId"):"");
				data.setSubAccountUid((!jsonObj.isNull("subAccountUid"))?jsonObj.getString("subAccountUid"):"");
				data.setSubAccountNickName((!jsonObj.isNull("subAccountNickName"))?jsonObj.getString("subAccountNickName"):"");
				data.setSubAccountIcon((!jsonObj.isNull("subAccountIcon"))?jsonObj.getString("subAccountIcon"):"");
				data.setKidMode((!jsonObj.isNull("kidMode"))?jsonObj.getString("kidMode"):"");
				data.setKidModeCategoryId((!jsonObj.isNull("kidModeCategoryId"))?jsonObj.getString("kidModeCategoryId"):"");
	            // Read first so that it is the fallback. Example:
	            // {"ssoToken":"a","ssoSession":"b"} ends with ssoToken "b", while {"ssoToken":"a"}
	            // alone keeps "a".
	            data.setSsoToken((!jsonObj.isNull("ssoToken"))?jsonObj.getString("ssoToken"):"");
				// ssoSession, when present, replaces ssoToken
				if (!jsonObj.isNull("ssoSession"))
					data.setSsoToken((!jsonObj.isNull("ssoSession")) ? jsonObj.getString("ssoSession") : "");
				// user group
				if (!jsonObj.isNull("memberType")) {
					// memberType wins over userGroup: {"memberType":"M","userGroup":"U"} sets both
					// memberType and userGroup to "M". Without memberType, userGroup comes from
					// its own key and memberType keeps "".
					String gt = (!jsonObj.isNull("memberType"))?jsonObj.getString("memberType"):"";
					data.setMemberType(gt);
					data.setUserGroup(gt);
				} else
					data.setUserGroup((!jsonObj.isNull("userGroup"))?jsonObj.getString("userGroup"):"");
				
				data.setNeedHideTeleBill((!jsonObj.isNull("needHideTeleBill"))?jsonObj.getString("needHideTeleBill"):"");
				// These four fields are assigned directly instead of through setters, with the
				// same rule that a missing or null key gives "".
				data.pinEnabled = (!jsonObj.isNull("pinEnabled"))?jsonObj.getString("pinEnabled"):"";
				data.loginName = (!jsonObj.isNull("loginName"))?jsonObj.getString("loginName"):"";
				data.paymentFlag = (!jsonObj.isNull("paymentFlag"))?jsonObj.getString("paymentFlag"):"";
				data.parentFlag = (!jsonObj.isNull("parentFlag"))?jsonObj.getString("parentFlag"):"";
			} catch (JSONException e) {
				// The exception is not rethrown, so the caller gets the partly filled object
				// below.
				e.printStackTrace();
			}
		}
		// null only when jsonObj itself was null.
		return data;
	}
	
	public String getKidMode(){
		return this.kidMode;
	}
	public void setKidMode(String kidMode) {
		this.kidMode =kidMode;
	}
	public String getKidModeCategoryId(){
		return this.kidModeCategoryId;
	}
	public void setKidModeCategoryId(String kidModeCategoryId) {
		this.kidModeCategoryId =kidModeCategoryId;
	}
	
	public String getPinEnabled(){
		return this.pinEnabled;
	}

	public String getLoginName(){
		return this.loginName;
	}

	public String getPaymentFlag(){
		return this.paymentFlag;
	}

	public String getParentFlag(){
		return this.parentFlag;
	}

	public String getNeedHideTeleBill(){
		return this.needHideTeleBill;
	}
	public void setNeedHideTeleBill(String needHideTeleBill){
		this.needHideTeleBill =needHideTeleBill;
	}
	
	public void setSubAccountClosed(String subAccountClosed) { 
		this.subAccountClosed = subAccountClosed;
	}
	
	public String getSubAccountClosed() {
		return this.subAccountClosed;
	}

	public void setNeedRemind(String needRemind) {
		this.needRemind = needRemind;
	}

}
