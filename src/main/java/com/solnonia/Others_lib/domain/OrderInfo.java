/*
 * Holds one order record as strings and builds it from a DOM element with parse. parse walks the
 * element's child elements, matches each by tag name and copies the text of its first child into a
 * field through the setter; tags it does not know are skipped. All fields start as empty strings,
 * except balance, which starts as "0". The fields are public, so callers can also read mainAmount,
 * subAmount and totalAmount directly; these have setters but no getters.
 */
package com.solnonia.Others_lib.domain;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class OrderInfo {
	
  public String orderId = "";
  public String payType = "";
  public String orderStatus = "";
  public String orderTime = "";
  public String mainAmount = "";
  public String subAmount = "";
  public String subExpireTime = "";
  public String totalAmount = "";
  public String cancelType = "";
  public String spType = "";
  public String amount = "";
  /**
   * Starts at "0" rather than empty, and parse also falls back to "0" when a balance element has
   * no text, so an empty balance element yields "0" rather than an empty string.
   */
  public String balance = "0";
  public String remark = "";
  public String invoiceNumber = "";

public String getAmount() {
	return amount;
}
public String getBalance() {
	return balance;
}
public String getCancelType() {
	return cancelType;
}
public String getInvoiceNumber() {
	return invoiceNumber;
}
public String getOrderId() {
	return orderId;
}
public String getOrderStatus() {
	return orderStatus;
}
public String getOrderTime() {
	return orderTime;
}
public String getPayType() {
	return payType;
}

public String getRemark() {
	return remark;
}
public String getSpType() {
	return spType;
}
    public String getSubExpireTime() {
	return subExpireTime;
    }
/**
 * Expects a non-null node; a node that is not an element yields null, so callers must check the
 * result before use.
 */
public static OrderInfo parse (Node myNode)
{
    if (myNode.getNodeType() == Element.ELEMENT_NODE)
    {
      OrderInfo domain = new OrderInfo();
      Node n = null;
     
      
      NodeList people = myNode.getChildNodes();
      // Children are visited from last to first, and each visit overwrites the field, so when a
      // tag repeats the first occurrence in document order wins: two orderID children holding A
      // then B leave orderId as A.
      for (int j=people.getLength()-1;j>=0;j--) {
     n = people.item(j);
 
     if (n.getNodeType() != Element.ELEMENT_NODE) // we only look at elements
         continue;
     
      // parse each child element
      if (n.getNodeName().equals("orderID")) {
          // Only the first child's value is read, so text split over several child nodes keeps
          // only its first piece; an element with no children gives "".
          domain.setOrderId(n.getFirstChild()!=null? n.getFirstChild().getNodeValue():"");
      }      
      if (n.getNodeName().equals("payType")) {
          domain.setPayType(n.getFirstChild()!=null? n.getFirstChild().getNodeValue():"");
      }   
      if (n.getNodeName().equals("orderStatus")) {
          domain.setOrderStatus(n.getFirstChild()!=null? n.getFirstChild().getNodeValue():"");
      }   
      if (n.getNodeName().equals("orderTime")) {
          domain.setOrderTime(n.getFirstChild()!=null? n.getFirstChild().getNodeValue():"");
      }      
      if (n.getNodeName().equals("mainAmount")) {
          domain.setMainAmount(n.getFirstChild()!=null? n.getFirstChild().getNodeValue():"");
      }      
      if (n.getNodeName().equals("subAmount")) {
          domain.setSubAmount(n.getFirstChild()!=null? n.getFirstChild().getNodeValue():"");
      }    
      if (n.getNodeName().equals("subExpireTime")) {
          domain.setSubExpireTime(n.getFirstChild()!=null? n.getFirstChild().getNodeValue():"");
      }      
      if (n.getNodeName().equals("totalAmount")) {
          domain.setTotalAmount(n.getFirstChild()!=null? n.getFirstChild().getNodeValue():"");
      }      
      if (n.getNodeName().equals("cancelType")) {
          domain.setCancelType(n.getFirstChild()!=null? n.getFirstChild().getNodeValue():"");
      }      
      // expireTime fills the same field as subExpireTime, so if both are present, the reverse loop
      // keeps the one that comes earlier in the document.
      if (n.getNodeName().equals("expireTime")) {
          domain.setSubExpireTime(n.getFirstChild()!=null? n.getFirstChild().getNodeValue():"");
      }      
      if (n.getNodeName().equals("spType")) {
          domain.setSpType(n.getFirstChild()!=null? n.getFirstChild().getNodeValue():"");
      } 
      if (n.getNodeName().equals("amount")) {
          domain.setAmount(n.getFirstChild()!=null? n.getFirstChild().getNodeValue():"");
      }  
      if (n.getNodeName().equals("balance")) {
          domain.setBalance(n.getFirstChild()!=null? n.getFirstChild().getNodeValue():"0");
      }   
      if (n.getNodeName().equals("remark")) {
          domain.setRemark(n.getFirstChild()!=null? n.getFirstChild().getNodeValue():"");
      }   
      if (n.getNodeName().equals("invoiceNumber")) {
          domain.setInvoiceNumber(n.getFirstChild()!=null? n.getFirstChild().getNodeValue():"");
      }   
     }
     return domain;
    } else {
  	return null;
    }
}
public void setAmount(String amount) {
	this.amount = amount;
}
public void setBalance(String balance) {
	this.balance = balance;
}
public void setCancelType(String cancelType) {
	this.cancelType = cancelType;
}
public void setInvoiceNumber(String invoiceNumber) {
	this.invoiceNumber = invoiceNumber;
}
public void setMainAmount(String mainAmount) {
	this.mainAmount = mainAmount;
}
public void setOrderId(String orderId) {
	this.orderId = orderId;
}
public void setOrderStatus(String orderStatus) {
	this.orderStatus = orderStatus;
}
public void setOrderTime(String orderTime) {
	this.orderTime = orderTime;
}
public void setPayType(String payType) {
	this.payType = payType;
}
public void setRemark(String remark) {
	this.remark = remark;
}
public void setSpType(String spType) {
	this.spType = spType;
}
    public void setSubAmount(String subAmount) {
	this.subAmount = subAmount;
    }
    public void setSubExpireTime(String subExpireTime) {
	this.subExpireTime = subExpireTime;
    }
    public void setTotalAmount(String totalAmount) {
	this.totalAmount = totalAmount;
    }
}
