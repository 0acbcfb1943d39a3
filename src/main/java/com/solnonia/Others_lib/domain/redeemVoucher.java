/*
 * Holds a voucher record: account names, description, category and redeem status as strings, plus
 * three dates as Calendar values. parse walks a DOM element's child elements, matches them by tag
 * and hands the first-child text of each to a setter. The three date setters parse the text with
 * their own patterns and leave the Calendar null on blank or unparsable input. parse does not fill
 * voucherCode or voucherName; only their setters or public fields do.
 */
package com.solnonia.Others_lib.domain;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class redeemVoucher {
  public String voucherCode = "";
  
  public String voucherName = "";
  
  public String mainAccount = "";
  
  public String subAccount = "";
  
  /**
   * The three Calendar fields stay null until a setter parses a non-blank value, so callers
   * reading them must handle null.
   */
  public Calendar subExpireTime = null;
  
  public Calendar publishStartDate = null;
  
  public Calendar publishEndDate = null;
  
  public String description = "";
  
  public String category = "";
  
  /**
   * A String filled from the redeemStatus tag; the redeemStatus class in this package is not used
   * here.
   */
  public String redeemStatus = "";
  
  public String getMainAccount() {
	return mainAccount;
}
public String getRedeemStatus() {
	return redeemStatus;
}
public String getVoucherCode() {
	return voucherCode;
}
public String getVoucherName() {
	return voucherName;
}
public String getSubAccount() {
	return subAccount;
}

/**
 * Returns null for a node that is not an element; otherwise each recognized child tag is copied,
 * and unrecognized ones are left alone.
 */
public static redeemVoucher parse (Node myNode)
{
    if (myNode.getNodeType() == Element.ELEMENT_NODE)
    {
      
      redeemVoucher domain = new redeemVoucher();
      Node n = null;
     
      NodeList people = myNode.getChildNodes();
      // Children are read from last to first, so for a repeated tag the value from its first
      // occurrence in document order is written last and kept.
      for (int j=people.getLength()-1;j>=0;j--) {
     n = people.item(j);
 
     if (n.getNodeType() != Element.ELEMENT_NODE) // we only look at elements
         continue;
     
      // parse each child element
      if (n.getNodeName().equals("mainAccount")) {
          domain.setMainAccount(n.getFirstChild()!=null? n.getFirstChild().getNodeValue():"");

      }                              
      if (n.getNodeName().equals("subAccount")) {
          domain.setSubAccount(n.getFirstChild()!=null? n.getFirstChild().getNodeValue():"");

      }                                  
      if (n.getNodeName().equals("subExpireTime")) {
          domain.setSubExpireTime(n.getFirstChild()!=null? n.getFirstChild().getNodeValue():"");

      }                              
      if (n.getNodeName().equals("publishStartDate")) {
          domain.setPublishStartDate(n.getFirstChild()!=null? n.getFirstChild().getNodeValue():"");

      }                              
      // The tag matched here is spelled publishEndtDate; an element with any other spelling is not
      // read into publishEndDate.
      if (n.getNodeName().equals("publishEndtDate")) {
          domain.setPublishEndDate(n.getFirstChild()!=null? n.getFirstChild().getNodeValue():"");

      }                                    
      // desc maps to description; apart from publishEndDate above, it is the only field whose tag
      // differs from its name.
      if (n.getNodeName().equals("desc")) {
          domain.setDescription(n.getFirstChild()!=null? n.getFirstChild().getNodeValue():"");

      }                              
      if (n.getNodeName().equals("category")) {
          domain.setCategory(n.getFirstChild()!=null? n.getFirstChild().getNodeValue():"");

      }                                  
      if (n.getNodeName().equals("redeemStatus")) {
          domain.setRedeemStatus(n.getFirstChild()!=null? n.getFirstChild().getNodeValue():"");

      }                                  
     }
     return domain;
    }
    else {
	return null;
    }
}
public void setCategory(String category) {
	this.category = category;
}
public void setDescription(String description) {
	this.description = description;
}
public void setMainAccount(String mainAccount) {
	this.mainAccount = mainAccount;
}
/**
 * A blank value (null, "" or a single space) leaves publishEndDate null. Text that does not match
 * "yyyy-MM-dd" is swallowed by the catch and leaves it null as well.
 */
public void setPublishEndDate(String publishEndDate) {
 if (publishEndDate == null || publishEndDate.equalsIgnoreCase("") ||          publishEndDate.equalsIgnoreCase(" "))
        {            
            // blank value: leave the field unchanged
        }
        else
        {
                try
                {
                   
                	// The formatter is built on each call, so no instance is shared between calls.
                	// The Calendar is assigned only after parse succeeds, so a failed parse leaves
                	// any earlier value in place.
                	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                	Date date = sdf.parse(publishEndDate);
                	this.publishEndDate = Calendar.getInstance();
                	this.publishEndDate.setTime(date);
                      
                }
                catch (Exception e)
                {   
                }
        }	
}
/**
 * Same rules as setPublishEndDate: blank and text that does not parse both keep null.
 */
public void setPublishStartDate(String publishStartDate) {
     if (publishStartDate == null || publishStartDate.equalsIgnoreCase("") ||          publishStartDate.equalsIgnoreCase(" "))
        {            
            // blank value: leave the field unchanged
        }
        else
        {
                try
                {
                   
                	// Same order of steps as setPublishEndDate: parse first, then create the
                	// Calendar, so a value set by an earlier call survives a failed parse.
                	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                	Date date = sdf.parse(publishStartDate);
                	this.publishStartDate = Calendar.getInstance();
                	this.publishStartDate.setTime(date);
                      
                }
                catch (Exception e)
                {   
                }
        }	
}
public void setRedeemStatus(String redeemStatus) {
	this.redeemStatus = redeemStatus;
}
public void setVoucherCode(String voucherCode) {
	this.voucherCode = voucherCode;
}
public void setVoucherName(String voucherName) {
	this.voucherName = voucherName;
}
public void setSubAccount(String subAccount) {
	this.subAccount = subAccount;
}
/**
 * Blank and text that does not parse both leave subExpireTime null. This setter reads the pattern
 * "yyyyMMdd", with no separators, unlike the "yyyy-MM-dd" used for the publish dates.
 */
public void setSubExpireTime(String subExpireTime) {
      if (subExpireTime == null || subExpireTime.equalsIgnoreCase("") || subExpireTime.equalsIgnoreCase(" "))
        {            
            // blank value: leave the field unchanged
        }
        else
        {
                try
                {
                   
                	// An eight-digit value is read as four digits of year, two of month and two of
                	// day; the field keeps its earlier value if parse throws.
                	SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                	Date date = sdf.parse(subExpireTime);
                	this.subExpireTime = Calendar.getInstance();
                	this.subExpireTime.setTime(date);
                      
                }
                catch (Exception e)
                {   
                }
        }	
      }
}
