/*
 * Holds a code and message pair parsed from a DOM element's code and message children; a node that
 * is not an element gives null.
 */
package com.solnonia.Others_lib.domain;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class returnStatus {
	
  public String code = "";
  
  public String message = "";
  
  public String getCode() {
	return code;
}

public String getMessage() {
	return message;
}

public static returnStatus parse (Node myNode)
{
    if (myNode.getNodeType() == Element.ELEMENT_NODE)
    {
      
      returnStatus domain = new returnStatus();
      Node n = null;
     
      NodeList people = myNode.getChildNodes();
      // This loop runs forward, so for a repeated code or message tag the last occurrence in
      // document order is kept, the opposite of the reverse loops in OrderInfo and redeemVoucher.
      for (int j=0;j<people.getLength();j++) {
     n = people.item(j);
 
     if (n.getNodeType() != Element.ELEMENT_NODE) // we only look at elements
         continue;
     
     
      // parse each child element
    if (n.getNodeName().equals("code")) {
          domain.setCode(n.getFirstChild()!=null? n.getFirstChild().getNodeValue():"");

    }      
                    
        if (n.getNodeName().equals("message")) {
          domain.setMessage(n.getFirstChild()!=null? n.getFirstChild().getNodeValue():"");

        }                                 
     }
     
      return domain;
    
    }
    else {
  	return null;
    }
}

public void setCode(String code) {
	this.code = code;
}

public void setMessage(String message) {
	this.message = message;
}
}
