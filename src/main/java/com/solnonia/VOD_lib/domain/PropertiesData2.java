/*
 * Builds an account-properties snapshot from one JSON object. String flags are copied with
 * empty-string or "N" fallbacks, and four nested objects are handed to their own types'
 * constructors or, for remindInfo2, to a companion fromJson. Fields are filled in a fixed order
 * inside one try block, so a JSONException stops parsing at that point and leaves the later fields
 * at their declared defaults.
 */
package com.solnonia.VOD_lib.domain;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PropertiesData2 implements Serializable{
	public String hasService = "";//是否有服務
	public String luxuryService = "";//豪華服務與否
	public String luxuryServiceId = "";//豪華服務編號
	public String creditService = "";//積分商店服務與否
	public String valueService = "";//增值服務與否
	public String valueServiceId = "";//增值服務編號
	public String hasSingleVideo = "";//使用者是否有單點之租賃紀錄
	public String checkDrm = "N";//影片列表是否檢查 DRM（列表查詢帶入 checkDrm）
	public String remindModeFlag = "";//訂閱提醒模式（"Y" 時提醒以另一時間計算）
	public RemindInfoData remindInfo =null;
	public ValueSVCRemindData valueSVCRemind = null;
	public ValueSVCRigthsData valueSVCRights = null;
	public LuxurySVCRightsData luxurySVCRights = null;
	/**
	 * Declared null, but fromJson sets it to an empty string when the key is missing or JSON null.
	 */
	public String blackCardType = null;
	public RemindInfoData2 remindInfo2 = null;

	public static PropertiesData2 fromJson(JSONObject obj) {
		if (obj != null) {
			PropertiesData2 self = new PropertiesData2();
			try {
				self.hasService = !obj.isNull("hasService") ? obj.getString("hasService") : "";
				self.luxuryService = !obj.isNull("luxuryService") ? obj.getString("luxuryService") : "";
				self.luxuryServiceId = !obj.isNull("luxuryServiceId") ? obj.getString("luxuryServiceId") : "";
				self.creditService = !obj.isNull("creditService") ? obj.getString("creditService") : "";
				self.valueService = !obj.isNull("valueService") ? obj.getString("valueService") : "";
				self.valueServiceId = !obj.isNull("valueServiceId") ? obj.getString("valueServiceId") : "";
				self.hasSingleVideo = !obj.isNull("hasSingleVideo") ? obj.getString("hasSingleVideo") : "";
				// checkDrm falls back to "N" rather than an empty string, matching its declared
				// default.
				self.checkDrm = !obj.isNull("checkDrm") ? obj.getString("checkDrm") : "N";
				self.remindModeFlag = !obj.isNull("remindModeFlag") ? obj.getString("remindModeFlag") : "";
				// optJSONObject gives null when the key is absent or holds no object, and that
				// null is passed to the constructor as is.
				self.remindInfo = new RemindInfoData(obj.optJSONObject("remindInfo"));
				self.valueSVCRemind = new ValueSVCRemindData(obj.optJSONObject("valueSVCRemind"));
				self.valueSVCRights = new ValueSVCRigthsData(obj.optJSONObject("valueSVCRights"));
				self.luxurySVCRights = new LuxurySVCRightsData(obj.optJSONObject("luxurySVCRights"));
				self.blackCardType = !(obj.isNull("blackCardType"))? obj.getString("blackCardType"):"";
				// getJSONObject throws JSONException when remindInfo2 is absent or not an object.
				// Since this is the last assignment, only remindInfo2 stays null and every earlier
				// field is already set.
				self.remindInfo2 = RemindInfoData2.Companion.fromJson(obj.getJSONObject("remindInfo2"));
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return self;
		}
		return null;
	}
}
