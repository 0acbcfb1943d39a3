/*
 * Holds one account's point value, expiry date and type, and fills the first two from a DOM
 * element's child elements named point and expireDate. The type is not read from children;
 * spBalance sets it from the element's type attribute after parse returns.
 */
package com.solnonia.Others_lib.domain;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class accountBalance {
	
  public String point = "";
  public String expireDate = "";
  public String type = "";
  

  public String getType() {
	return type;
}
public String getPoint() {
	return point;
}

/**
 * A node that is not an element gives null.
 */
public static accountBalance parse (Node myNode)
{
    if (myNode.getNodeType() == Element.ELEMENT_NODE)
    {
      
      accountBalance domain = new accountBalance();
      Node n = null;
     
      NodeList people = myNode.getChildNodes();
      // Walks children backwards, so a repeated point or expireDate keeps its first occurrence in
      // document order.
      for (int j=people.getLength()-1;j>=0;j--) {
    	  n = people.item(j);
 
          if (n.getNodeType() != Element.ELEMENT_NODE) // we only look at elements
             continue;
      // parse each child element
      if (n.getNodeName().equals("point")) {
          domain.setPoint(n.getFirstChild()!=null? n.getFirstChild().getNodeValue():"");
      }

      if (n.getNodeName().equals("expireDate")) {
          domain.setExpireDate(n.getFirstChild()!=null? n.getFirstChild().getNodeValue():"");
      }                                    
      }
      return domain;
    }
    else {
    	return null;
    }
}
public void setExpireDate(String expireDate) {
	this.expireDate = expireDate;
}
public void setPoint(String point) {
	this.point = point;
}
public void setType(String type) {
	this.type = type;
}
}
