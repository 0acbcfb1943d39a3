/*
 * Abstract base that adds publish, expire, start and end dates plus label, source id, name and
 * note on top of promotion. Each date setter turns a string into a Calendar: the string's length
 * picks a yyyy/MM/dd pattern with seconds (over 16 characters), minutes (11 to 16) or no time (10
 * or fewer), and an empty, null or unparsable string returns early with the field left as it was.
 */
package com.solnonia.VOD_lib.domain;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public abstract class promotionWithDate extends promotion {

	
	public Calendar publishDate;
	public Calendar expireDate;
	public String label;
	public Calendar startDate;
	public Calendar endDate;
	public String sourceId;
	
	public String name;
	public String note;
	
	/**
	 * label, sourceId and note start empty, but name is left null until setName is called, so
	 * getName can return null.
	 */
	public promotionWithDate() {
		super();
		label = "";
		sourceId = "";
		note = "";
	}
	

	/**
	 * Parse exceptions are swallowed; the null check below is what turns a failed parse into a
	 * no-op.
	 */
	public void setPublishDate(String str){
		if(str != null && !str.equalsIgnoreCase("")){
			Date date = null;
			SimpleDateFormat sdf; 
			try{
				if(str.length()>16){
					sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");										   
				}else if(str.length()>10){
					sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");											
				}else{
					sdf = new SimpleDateFormat("yyyy/MM/dd");												
				}
				date = sdf.parse(str);												
			}catch(Exception e){
				
			}
			
			if(date == null){
				return;
			}
			// A new Calendar in the default time zone is created per successful call, so a
			// previously returned Calendar is not altered.
			publishDate = Calendar.getInstance();    
			publishDate.setTime(date);   		
		}
	}
	
	/**
	 * Same parsing rule as setPublishDate, stored into expireDate.
	 */
	public void setExpireDate(String str){
		if(str != null && !str.equalsIgnoreCase("")){
			Date date = null;
			SimpleDateFormat sdf; 
			try{
				if(str.length()>16){
					sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");										   
				}else if(str.length()>10){
					sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");											
				}else{
					sdf = new SimpleDateFormat("yyyy/MM/dd");												
				}
				date = sdf.parse(str);												
			}catch(Exception e){
				
			}			
			if(date == null){
				return;
			}
			expireDate = Calendar.getInstance();    
			expireDate.setTime(date);   		
		}
	}
	
	public void setLabel(String label) {
		this.label = label;
	}
	
	
	/**
	 * Same parsing rule as setPublishDate, stored into startDate.
	 */
	public void setStartDate(String str){
		if(str != null && !str.equalsIgnoreCase("")){
			Date date = null;
			SimpleDateFormat sdf; 
			try{
				if(str.length()>16){
					sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");										   
				}else if(str.length()>10){
					sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");											
				}else{
					sdf = new SimpleDateFormat("yyyy/MM/dd");												
				}
				date = sdf.parse(str);												
			}catch(Exception e){
				
			}			
			if(date == null){
				return;
			}
			startDate = Calendar.getInstance();    
			startDate.setTime(date);   		
		}
	}
	
	/**
	 * Same parsing rule as setPublishDate, stored into endDate.
	 */
	public void setEndDate(String str){
		if(str != null && !str.equalsIgnoreCase("")){
			Date date = null;
			SimpleDateFormat sdf; 
			try{
				if(str.length()>16){
					sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");										   
				}else if(str.length()>10){
					sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");											
				}else{
					sdf = new SimpleDateFormat("yyyy/MM/dd");												
				}
				date = sdf.parse(str);												
			}catch(Exception e){
				
			}
			if(date == null){
				return;
			}
			endDate = Calendar.getInstance();    
			endDate.setTime(date);   		
		}
	}
	
	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}
	
	public String getSourceId() {
		return sourceId;
	}

	public String getName() {
		return name;
	}

	public Calendar getPublishDate() {
		return publishDate;
	}
	
	public Calendar getExpireDate() {
		return expireDate;
	}
	
	public String getLabel() {
		return label;
	}
	
	
	public Calendar getStartDate() {
		return startDate;
	}
	
	public Calendar getEndDate() {
		return endDate;
	}
	
	public void setNote(String text){
		this.note = text;
	}
	
	public void setName(String name){
		
		this.name = name;
	}
}
