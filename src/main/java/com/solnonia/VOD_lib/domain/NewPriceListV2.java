/*
 * Parses a JSON object into one NewPriceListV2: top-level texts, optional intimateRemind and
 * purchaseInfo arrays, an optional redeemDisplayInfo object and the nested video2 object's
 * details. Array items are built by IntimateRemind.fromJson and PurchaseInfo2.fromJson, and the
 * redeem part by RedeemDisplayList.fromJson. All work runs inside one try, so fields are filled in
 * source order and a JSONException stops the parse at that point.
 */
package com.solnonia.VOD_lib.domain;

import java.io.Serializable;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewPriceListV2 implements Serializable {
	public String videoId = "";
	public String videoTitle = "";
	/**
	 * Seven fixed slots: videoPic01 through videoPic07 map to indices 0 through 6.
	 */
	public String videoPics[] = new String[7];
	public String seriesType = "";
	public String issuer = "";
	public String mainCategoryDesc = "";
	public String yValue = "";
	public String xValue = "";
	public String hasBeenPlayed = "";
	
	/**
	 * These fields have no initializer, so they stay null on an instance not built by fromJson or
	 * one whose parse failed before reaching them.
	 */
	public String prePurchaseStatus;
	public String memo;
	public String memo2;
	public String intimateRemindTitle;
	public String defaultTab;
	public IntimateRemind[] intimateReminds;
	
	public PurchaseInfo2[] purchaseInfos = null;
	public RedeemDisplayList redeemDisplayInfo = null;
	

	public static NewPriceListV2 fromJson( JSONObject e){
		if( e != null ){
			NewPriceListV2 obj = new NewPriceListV2();
			try{
				obj.prePurchaseStatus = e.isNull("prePurchaseStatus") ? "" : e.getString("prePurchaseStatus");

				obj.memo = e.isNull("memo") ? "" : e.getString("memo");
				obj.memo2 = e.isNull("memo2") ? "" : e.getString("memo2");
				
				obj.intimateRemindTitle = e.isNull("intimateRemindTitle") ? "" : e.getString("intimateRemindTitle");
				obj.defaultTab = e.isNull("defaultTab") ? "" : e.getString("defaultTab");
				
				// intimateReminds stays null when the wrapper or its intimateRemind key is absent;
				// an empty array gives a zero-length array instead.
				if(!e.isNull("intimateRemindList") && !e.getJSONObject("intimateRemindList").isNull("intimateRemind")){
					JSONArray sjas = e.getJSONObject("intimateRemindList").getJSONArray("intimateRemind");
					Vector<IntimateRemind> vec = new Vector<IntimateRemind>();
					for(int i = 0; i < sjas.length(); i++){
						vec.add( IntimateRemind.fromJson(sjas.getJSONObject(i)) );
					}
					obj.intimateReminds = vec.toArray( new IntimateRemind[vec.size()] );
				}
				
				// getJSONObject throws when video2 is absent or null, which skips every later
				// field, so purchaseInfos and redeemDisplayInfo stay null even if present.
				JSONObject vjo = e.getJSONObject("video2");
				obj.videoId = vjo.isNull("id") ? "" : vjo.getString("id");
				obj.videoTitle = vjo.isNull("videoTitle") ? "" : vjo.getString("videoTitle");
				obj.videoPics[0] = vjo.isNull("videoPic01") ? "" : vjo.getString("videoPic01");
				obj.videoPics[1] = vjo.isNull("videoPic02") ? "" : vjo.getString("videoPic02");
				obj.videoPics[2] = vjo.isNull("videoPic03") ? "" : vjo.getString("videoPic03");
				obj.videoPics[3] = vjo.isNull("videoPic04") ? "" : vjo.getString("videoPic04");
				obj.videoPics[4] = vjo.isNull("videoPic05") ? "" : vjo.getString("videoPic05");
				obj.videoPics[5] = vjo.isNull("videoPic06") ? "" : vjo.getString("videoPic06");
				obj.videoPics[6] = vjo.isNull("videoPic07") ? "" : vjo.getString("videoPic07");
				obj.seriesType = vjo.isNull("seriesType") ? "" : vjo.getString("seriesType");
				obj.issuer = vjo.isNull("issuer") ? "" : vjo.getString("issuer");
				obj.mainCategoryDesc = vjo.isNull("mainCategoryDesc") ? "" : vjo.getString("mainCategoryDesc");
				obj.yValue = vjo.isNull("yValue") ? "" : vjo.getString("yValue");
				obj.xValue = vjo.isNull("xValue") ? "" : vjo.getString("xValue");
				obj.hasBeenPlayed = vjo.isNull("hasBeenPlayed") ? "" : vjo.getString("hasBeenPlayed");
				
				// Like intimateReminds, purchaseInfos stays null without its wrapper and key; a
				// non-object element makes getJSONObject throw, abandoning this array and
				// redeemDisplayInfo.
				if(!e.isNull("purchaseInfoList") && !e.getJSONObject("purchaseInfoList").isNull("purchaseInfo")){
					JSONArray sjas = e.getJSONObject("purchaseInfoList").getJSONArray("purchaseInfo");
					Vector<PurchaseInfo2> vec = new Vector<PurchaseInfo2>(); 
					for(int i = 0; i < sjas.length(); i++){
						vec.add( PurchaseInfo2.fromJson(sjas.getJSONObject(i)) );
					}
					obj.purchaseInfos = vec.toArray( new PurchaseInfo2[vec.size()] );
				}
				
				if(!e.isNull("redeemDisplayInfo")){
					obj.redeemDisplayInfo = RedeemDisplayList.fromJson(e.getJSONObject("redeemDisplayInfo"));
				}
				
			} catch (JSONException ex) {
				ex.printStackTrace();
			}			
			return obj;
		} else {
			return null;
		}		
	}	
}
