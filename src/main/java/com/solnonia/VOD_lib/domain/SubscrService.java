/*
 * Builds a subscription record from JSON: service name and status texts, pay type details,
 * unsubscribe settings, contract links, a credit period and a type, with nested popup and button
 * objects built by their own parsers. Every step sits in one try block that catches JSONException
 * and any other Exception, so fromJson always returns an instance, and the fields after a failure
 * keep their defaults.
 */
package com.solnonia.VOD_lib.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubscrService implements Serializable{
	public String storeServiceId = "";
	public String serviceName = "";
	public String subscrStatusDesc = "";
	public String serviceDueDateDesc = "";
	public String needTeleServiceInfo = "";
	public String tvServiceDueDateDesc = "";
	public UnSubscrPopupV2 unSubscrPopup = null;
	public ChangePayTypeBtn changePayTypeBtn = null;
	public String payType = "";
	public String payTypeDesc = "";
	public String payTypeDescByCreditLink = "";
	public String subscrStatus = "";
	/**
	 * Defaults to -1 when unSubscrType is missing or JSON null, so -1 marks an absent value as
	 * distinct from any number the JSON supplies.
	 */
	public int unSubscrType = -1;
	public String unSubscrPopUp = "";
	public String showRemindBtn = "";
	public String contractInfo = "";
	public String needServiceDueDate = "";
	/**
	 * Starts as an empty list, not null. It is replaced only after all link entries have been read
	 * successfully.
	 */
	public List contractInfoLinks = new ArrayList();
	public String serviceTipLink = "";
	public String contractPeriodDesc = "";
	public CreditPeriod creditPeriod;
	public String type = "";
	

	public SubscrService() {

	}

	/**
	 * There is no null check, so a null argument throws NullPointerException on the first isNull
	 * call. That exception is caught below, and an instance with every default is returned.
	 */
	public static SubscrService fromJson(JSONObject jsonObject) {

        SubscrService subscrService = new SubscrService();
        try {
			subscrService.storeServiceId = !jsonObject.isNull("storeServiceId") ? jsonObject
					.getString("storeServiceId") : "";
                    
			subscrService.serviceName = !jsonObject.isNull("serviceName") ? jsonObject
	                .getString("serviceName") : "";

			subscrService.subscrStatusDesc = !jsonObject.isNull("subscrStatusDesc") ? jsonObject
	                .getString("subscrStatusDesc") : "";
	        
			subscrService.serviceDueDateDesc = !jsonObject.isNull("serviceDueDateDesc") ? jsonObject
	                .getString("serviceDueDateDesc") : "";

	        subscrService.needTeleServiceInfo = !jsonObject.isNull("needTeleServiceInfo") ? jsonObject
	                .getString("needTeleServiceInfo") : "";
	        
			subscrService.tvServiceDueDateDesc = !jsonObject.isNull("tvServiceDueDateDesc") ? jsonObject
	                .getString("tvServiceDueDateDesc") : "";
	                
			// The JSON key is unSubscrPopupV2 while the field is unSubscrPopup. It is left null
			// when the key is absent.
			if (!jsonObject.isNull("unSubscrPopupV2")) {
				subscrService.unSubscrPopup = UnSubscrPopupV2.fromJson(jsonObject.getJSONObject("unSubscrPopupV2"));
			}

			if (!jsonObject.isNull("changePayTypeBtn")) {
	  		    subscrService.changePayTypeBtn = ChangePayTypeBtn.parseJson(jsonObject.getJSONObject("changePayTypeBtn")); 
			}

	        subscrService.payType = !jsonObject.isNull("payType") ? jsonObject
	                .getString("payType") : "";

	        subscrService.payTypeDesc = !jsonObject.isNull("payTypeDesc") ? jsonObject
	                .getString("payTypeDesc") : "";

	        subscrService.payTypeDescByCreditLink = !jsonObject.isNull("payTypeDescByCreditLink") ? jsonObject
	                .getString("payTypeDescByCreditLink") : "";

	        subscrService.subscrStatus = !jsonObject.isNull("subscrStatus") ? jsonObject
	                .getString("subscrStatus") : "";
	                
			// Read with getInt, so a value org.json cannot convert throws, and unSubscrPopUp
			// through type keep their defaults.
			subscrService.unSubscrType = !jsonObject.isNull("unSubscrType") ? jsonObject
	                .getInt("unSubscrType") : -1;

	        subscrService.unSubscrPopUp = !jsonObject.isNull("unSubscrPopUp") ? jsonObject
	                .getString("unSubscrPopUp") : "";
	        
			subscrService.showRemindBtn = !jsonObject.isNull("showRemindBtn") ? jsonObject
	                .getString("showRemindBtn") : "";

	        subscrService.contractInfo = !jsonObject.isNull("contractInfo") ? jsonObject
	                .getString("contractInfo") : "";

	        subscrService.needServiceDueDate = !jsonObject.isNull("needServiceDueDate") ? jsonObject
	                .getString("needServiceDueDate") : "";
	                
			// Here the array sits directly under the key, with no wrapper object. Each element
			// must be an object with a contractInfoLink string.
			if (!jsonObject.isNull("contractInfoLinkArray")) {
			    JSONArray contractInfoLinksArray = jsonObject
			            .getJSONArray("contractInfoLinkArray");
			    List contractInfoLinks = new ArrayList();
			
			    for (int i = 0; i < contractInfoLinksArray.length(); i++) {
			        JSONObject list = contractInfoLinksArray.getJSONObject(i);
			        // A missing contractInfoLink in any element throws before the assignment
			        // below. contractInfoLinks then stays the initial empty list, and
			        // serviceTipLink, contractPeriodDesc, creditPeriod and type keep their
			        // defaults.
			        contractInfoLinks.add(list.getString("contractInfoLink"));
			    }
			    // For example, [{"contractInfoLink":"a"},{"contractInfoLink":"b"}] gives the list
			    // ["a","b"] in array order.
			    subscrService.contractInfoLinks = contractInfoLinks;
			}

	        subscrService.serviceTipLink = !jsonObject.isNull("serviceTipLink") ? jsonObject
	                .getString("serviceTipLink") : "";

	        subscrService.contractPeriodDesc = !jsonObject.isNull("contractPeriodDesc") ? jsonObject
	                .getString("contractPeriodDesc") : "";

	        if (!jsonObject.isNull("creditPeriod")) {
	        	subscrService.creditPeriod = CreditPeriod.fromJson(jsonObject.getJSONObject("creditPeriod"));
	        }
        
	        subscrService.type = !jsonObject.isNull("type") ? jsonObject
	                .getString("type") : "";
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
          
            // This broader catch also covers runtime exceptions such as the NullPointerException
            // from a null argument, so nothing thrown inside the try leaves this method.
            e.printStackTrace();
        }
        // Always non-null, even for null or malformed input, so callers see a failed parse only as
        // fields left at their defaults.
        return subscrService;

	}

}
