/*
 * Parses a credit period from JSON: start and due dates, an available period count, and a list of
 * usages built by CreditUsage.fromJson from creditUsageList.creditUsage.
 */
package com.solnonia.VOD_lib.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreditPeriod implements Serializable  {

	public List creditUsages;
	public String startDate = "";
	public String dueDate = "";
	public int periodCount = 0;

	/**
	 * Always returns an object. Any exception, including the one from a null argument, is printed
	 * and leaves the remaining fields at their defaults, with periodCount 0 and creditUsages null.
	 */
	public static CreditPeriod fromJson(JSONObject jObj){
		CreditPeriod o = new CreditPeriod();

		try{
			o.startDate = jObj.isNull("creditStartDate") ? "" : jObj.getString("creditStartDate");
			o.dueDate = jObj.isNull("creditDueDate") ? "" : jObj.getString("creditDueDate");
			o.periodCount = jObj.isNull("canPeriodCount") ? 0 : jObj.getInt("canPeriodCount");

			if(!jObj.isNull("creditUsageList")){
				JSONObject jObjCreditUsageList = jObj.getJSONObject("creditUsageList");

				if(!jObjCreditUsageList.isNull("creditUsage")){
					JSONArray jArrayCreditUsage = jObjCreditUsageList.getJSONArray("creditUsage");
					
					List<CreditUsage> list = new ArrayList<CreditUsage>();
					for(int i = 0;i < jArrayCreditUsage.length();i++){
						list.add(CreditUsage.fromJson(jArrayCreditUsage.getJSONObject(i)));
					}
					
					// Assigned only after every entry parses, so a failing element leaves
					// creditUsages null.
					o.creditUsages = list;
				}
			}
		}
		catch(JSONException e){
			e.printStackTrace();
		}
		catch(Exception e){
			e.printStackTrace();
		}

		return o;
	}

}
