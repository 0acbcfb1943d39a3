/*
 * Builds the page-level wrapper for a series: UI wording entries, a display wording string, the
 * series content, a video list and purchase options. fromJson reads these in that order inside one
 * try block. A JSONException skips every section after the failing one, and the partial object is
 * still returned. The series content is parsed by SeriesType2Content.fromJson, which catches its
 * own JSON errors, so a malformed content object does not stop the video or purchase lists from
 * being read.
 */
package com.solnonia.VOD_lib.domain;

import java.io.Serializable;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SeriesType2Info implements Serializable{
	
	/**
	 * Null unless UIWordingList.UIWording is present. An empty array gives a zero-length array.
	 */
	public UiWording[] uiWordings = null;
	public SeriesType2Content seriesType2Content = null;
	public baseVideoDisplayData[] videos = null;
	/**
	 * Null on a freshly constructed instance, but fromJson always sets it, to "" when the key is
	 * missing or JSON null.
	 */
	public String dispWording = null;
	public PurchaseInfo[] purchaseInfos = null;
	

	public SeriesType2Info() {

	}

	/**
	 * Returns null only for a null argument; otherwise it returns an instance, possibly partly
	 * filled.
	 */
	public static SeriesType2Info fromJson(JSONObject jsonObject) {

        if (jsonObject != null) {
        	SeriesType2Info seriesType2Info = new SeriesType2Info();
            try {
				
				/********************************** Array of UIWORDINGLIST **************************************/
				if(!jsonObject.isNull("UIWordingList")){
	            	if(!(jsonObject.getJSONObject("UIWordingList").isNull("UIWording"))){
	
	            		// If UIWordingList is not an object, or its UIWording value is not an
	            		// array, this throws, and dispWording, the content, the videos and the
	            		// purchase infos all keep their defaults.
	            		JSONArray UIWordingArray = jsonObject.getJSONObject("UIWordingList").getJSONArray("UIWording");
	            		Vector<UiWording> uiWordings = new Vector<UiWording>();
	
	            		for(int j = 0; j < UIWordingArray.length(); j++) {
	            			JSONObject uiWordingObject = UIWordingArray.getJSONObject(j);
	            			uiWordings.add(UiWording.fromJson(uiWordingObject));
	            		}
	
	            		seriesType2Info.uiWordings = uiWordings.toArray(new UiWording[uiWordings.size()]);
	            	}
				}
				
				seriesType2Info.dispWording = !jsonObject
						.isNull("dispWording") ? jsonObject
		                .getString("dispWording") : "";
				
				/********************************** SERIESTYPE2CONTENT **************************************/
				if(!jsonObject.isNull("seriesType2Content")){
					// Left null when the key is missing. When present, the nested parser handles
					// its own JSON errors and returns its partial result instead of throwing here.
					seriesType2Info.seriesType2Content = SeriesType2Content.fromJson(jsonObject.getJSONObject("seriesType2Content"));
				}
				
				/********************************** Array of VIDEOLIST **************************************/
				if(!jsonObject.isNull("videoList")){
	            	if(!(jsonObject.getJSONObject("videoList").isNull("video"))){
	
	            		// Videos keep their JSON order. A non-object element throws, which drops
	            		// this list and the purchase list after it.
	            		JSONArray videoArray = jsonObject.getJSONObject("videoList").getJSONArray("video");
	            		Vector<baseVideoDisplayData> videos = new Vector<baseVideoDisplayData>();
	
	            		for(int j = 0; j < videoArray.length(); j++) {
	            			JSONObject videoObject = videoArray.getJSONObject(j);
	            			videos.add(baseVideoDisplayData.fromJson(videoObject));
	            		}
	
	            		seriesType2Info.videos = videos.toArray(new baseVideoDisplayData[videos.size()]);
	            	}
				}
				
                /********************************** Array of purchaseInfoList **************************************/
				if(!jsonObject.isNull("purchaseInfoList")){
	            	if(!(jsonObject.getJSONObject("purchaseInfoList").isNull("purchaseInfo"))){
	
	            		// Parsed last, so a failure in any earlier section leaves purchaseInfos
	            		// null.
	            		JSONArray purchaseInfoArray = jsonObject.getJSONObject("purchaseInfoList").getJSONArray("purchaseInfo");
	            		Vector<PurchaseInfo> purchaseInfos = new Vector<PurchaseInfo>();
	
	            		for(int j = 0; j < purchaseInfoArray.length(); j++) {
	            			JSONObject purchaseInfoObject = purchaseInfoArray.getJSONObject(j);
	            			purchaseInfos.add(PurchaseInfo.fromJson(purchaseInfoObject));
	            		}
	            		
	            		seriesType2Info.purchaseInfos = purchaseInfos.toArray(new PurchaseInfo[purchaseInfos.size()]);
	            	}
				}
				
            } catch (JSONException e) {
                // Printing the trace and falling through to the return is what turns a failure
                // into a partly filled result rather than an exception.
                e.printStackTrace();
            }
            return seriesType2Info;
        } else {
            return null;
        }
	}
	

}
