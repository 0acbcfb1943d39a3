/*
 * Holds one usage record with credit amounts, ids, names and three dates, and fills it from an XML
 * element. fromNode copies each recognised child's first text value through the setters. Ids and
 * names stay strings, credit and remainCredit become int, and the three date tags are parsed by
 * string length into Calendar values. Date fields stay null when their tag is absent or blank.
 */
package com.solnonia.VOD_lib.domain;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

//儲值使用明細
public class videoCdtUse {
	public String uId;
	public String storeServiceId;
	public String storeServiceName;
	public String contentId;
	public String contentName;
	public String orderId;
	/**
	 * credit and remainCredit default to 0 when their tag is absent or has no text.
	 */
	public int credit;
	public int remainCredit;
	/**
	 * These Calendars stay null until their setter receives a non-blank string.
	 */
	public Calendar creditStartDate;
	public Calendar creditDueDate;
	public Calendar exchangeTime;

	public Calendar getCreditDueDate() {
		return creditDueDate;
	}
	public Calendar getCreditStartDate() {
		return creditStartDate;
	}
	
	public int getRemainCredit() {
		return remainCredit;
	}
	
	public void setCredit(int credit) {
		this.credit = credit;
	}
	
	/**
	 * Skips null, empty and single-space input, leaving the field as it was. The pattern is chosen
	 * by length: over 16 characters uses the seconds pattern, 11 to 16 the minutes pattern, 10 or
	 * fewer the date-only pattern. A 16-character value thus uses yyyy/MM/dd HH:mm, and a
	 * 19-character one the seconds pattern.
	 */
	public void setCreditDueDate(String creditDueDate) {
		if (creditDueDate != null && !creditDueDate.equalsIgnoreCase("") &&  !creditDueDate.equalsIgnoreCase(" ")) {
			Date date = null;
			SimpleDateFormat df = null;
			try {
				if(creditDueDate.length()>16) {
					df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");	
				}else if(creditDueDate.length()>10){
					df = new SimpleDateFormat("yyyy/MM/dd HH:mm");
				}else {
					df = new SimpleDateFormat("yyyy/MM/dd");
				}
				date = df.parse(creditDueDate);
			} catch (Exception e) {}
			// A new Calendar in the default time zone replaces any previous one rather than being
			// updated.
			this.creditDueDate = Calendar.getInstance();
			this.creditDueDate.setTime(date);
		}		
	}
	
	/**
	 * Same blank check and length-based pattern choice as setCreditDueDate, applied to the start
	 * date.
	 */
	public void setCreditStartDate(String creditStartDate) {
		if (creditStartDate != null && !creditStartDate.equalsIgnoreCase("") && !creditStartDate.equalsIgnoreCase(" ")) {
			Date date = null;
			SimpleDateFormat df = null;
			try {
				if(creditStartDate.length()>16) {
					df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
				} else if(creditStartDate.length()>10){
					df = new SimpleDateFormat("yyyy/MM/dd HH:mm");
				}else {
					df = new SimpleDateFormat("yyyy/MM/dd");
				}
				date = df.parse(creditStartDate);
			} catch (Exception e) {}
			this.creditStartDate = Calendar.getInstance();
			this.creditStartDate.setTime(date);
		}		
	}
	
	public void setContentId(String contentId) {
		this.contentId = contentId;
	}
	
	public void setContentName(String contentName) {
		this.contentName = contentName;
	}
	
	/**
	 * Follows the same skip and length rules as setCreditDueDate; a value that does not parse is
	 * skipped as well.
	 */
	public void setExchangeTime(String exchangeTime) {
		if (exchangeTime != null && !exchangeTime.equalsIgnoreCase("") && !exchangeTime.equalsIgnoreCase(" ")) {
			Date date = null;
			SimpleDateFormat df = null;
			try {
				if(exchangeTime.length()>16) {
					df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
				} else if(exchangeTime.length()>10){
					df = new SimpleDateFormat("yyyy/MM/dd HH:mm");
				} else {
					df = new SimpleDateFormat("yyyy/MM/dd");
				}
				date = df.parse(exchangeTime);				
			} catch (Exception e) {}
			if (date != null) {
				this.exchangeTime = Calendar.getInstance();
				this.exchangeTime.setTime(date);
			}
		}
	}
	
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	
	public void setRemainCredit(int remainCredit) {
		this.remainCredit = remainCredit;
	}
	
	public void setStoreServiceId(String storeServiceId) {
		this.storeServiceId = storeServiceId;
	}
	
	public void setStoreServiceName(String storeServiceName) {
		this.storeServiceName = storeServiceName;
	}
		
	public void setUId(String uId) {
		this.uId = uId;
	}
	
	
	/**
	 * Returns a filled record for an element node, or null otherwise. Children are visited from
	 * last to first, so if a tag appears twice the first occurrence in the document is applied
	 * last and wins.
	 */
	public static videoCdtUse fromNode(Node node) {
		if(node.getNodeType() == Node.ELEMENT_NODE) {
			NodeList nl = node.getChildNodes();
			videoCdtUse use = new videoCdtUse();
			
			for(int i=nl.getLength()-1;i>=0;i--) {
				Node n = nl.item(i);
				
				// Only element children are matched, so whitespace text between tags is skipped
				// before any name test.
				if(n.getNodeType() == Node.ELEMENT_NODE) {
					if(n.getNodeName().equals("uId")) {
						use.setUId((n.getFirstChild()!=null)?n.getFirstChild().getNodeValue():"");
					}
					if(n.getNodeName().equals("storeServiceId")) {
						use.setStoreServiceId((n.getFirstChild()!=null)?n.getFirstChild().getNodeValue():"");
					}
					if(n.getNodeName().equals("storeServiceName")) {
						use.setStoreServiceName((n.getFirstChild()!=null)?n.getFirstChild().getNodeValue():"");
					}
					if(n.getNodeName().equals("contentId")) {
						use.setContentId((n.getFirstChild()!=null)?n.getFirstChild().getNodeValue():"");
					}
					if(n.getNodeName().equals("contentName")) {
						use.setContentName((n.getFirstChild()!=null)?n.getFirstChild().getNodeValue():"");
					}
					if(n.getNodeName().equals("orderId")) {
						use.setOrderId((n.getFirstChild()!=null)?n.getFirstChild().getNodeValue():"");
					}
					if(n.getNodeName().equals("credit")) {
						// An element with no text becomes "0" and so credit 0; the string goes
						// through Integer.valueOf and is unboxed into the int setter.
						use.setCredit(Integer.valueOf((n.getFirstChild()!=null)?n.getFirstChild().getNodeValue():"0"));
					}
					if(n.getNodeName().equals("remainCredit")) {
						use.setRemainCredit(Integer.valueOf((n.getFirstChild()!=null)?n.getFirstChild().getNodeValue():"0"));
					}																								
					if(n.getNodeName().equals("creditStartDate")) {
						// An empty element passes an empty string, which the setter skips, so
						// creditStartDate stays null.
						use.setCreditStartDate((n.getFirstChild()!=null)?n.getFirstChild().getNodeValue():"");
					}
					if(n.getNodeName().equals("creditDueDate")) {
						use.setCreditDueDate((n.getFirstChild()!=null)?n.getFirstChild().getNodeValue():"");
					}
					if(n.getNodeName().equals("exchangeTime")) {
						use.setExchangeTime((n.getFirstChild()!=null)?n.getFirstChild().getNodeValue():"");
					}										
				}
			}
			
			return use;
		}
		
		return null;
	}	
}
