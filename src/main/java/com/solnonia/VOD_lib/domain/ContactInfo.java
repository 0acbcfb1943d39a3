/*
 * Maps a flat JSON contact object with short keys such as mh, em and bd onto contact fields, using
 * empty strings for null or absent keys.
 */
package com.solnonia.VOD_lib.domain;

import java.io.Serializable;

import org.json.JSONObject;

public class ContactInfo implements Serializable  {

	public String mobile;
	public String mobileExtra;
	public String email;
	public String emailExtra;
	public String birthDate;
	public String birthDateExtra;
	public String twmMobile;
	public String twmMobileExtra;
	public String dispWording;
	public int otpType;
	public String mobileCompResult;
	public String emailCompResult;
	public String editUrl; //user 資料編輯頁面連結
	public String isOpenId;

	/**
	 * Always returns a new object. A null argument, or a key that cannot be read, is caught by the
	 * catch-all, so fields from the failing key onward keep Java defaults (null, and 0 for
	 * otpType) rather than the empty fallbacks. The Extra fields are not filled here.
	 */
	public static ContactInfo fromJson(JSONObject jObj){

		ContactInfo o = new ContactInfo();

		try{

			o.mobile = jObj.isNull("mh") ? "" : jObj.getString("mh");

			o.email = jObj.isNull("em") ? "" : jObj.getString("em");

			o.birthDate = jObj.isNull("bd") ? "" : jObj.getString("bd");

			o.isOpenId = jObj.isNull("isOpenId") ? "" : jObj.getString("isOpenId");
			o.dispWording = jObj.isNull("dispWording") ? "" : jObj.getString("dispWording");
			// An absent otpType becomes -1, which separates a missing type from a value the
			// response sent.
			o.otpType = jObj.isNull("otpType") ? -1 : jObj.getInt("otpType");
			o.twmMobile = jObj.isNull("twmMh") ? "" : jObj.getString("twmMh");
			o.mobileCompResult = jObj.isNull("mhCompResult") ? "" : jObj.getString("mhCompResult");
			o.emailCompResult = jObj.isNull("emCompResult") ? "" : jObj.getString("emCompResult");
			o.editUrl = jObj.isNull("mcEditUrl") ? "" : jObj.getString("mcEditUrl");
		}
		catch(Exception e){
			e.printStackTrace();
		}

		return o;
	}

}
