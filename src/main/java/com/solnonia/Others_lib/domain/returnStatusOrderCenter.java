/*
 * Holds a return code, description, content id and integer total count parsed from a DOM element.
 * parse walks the children forward, matching return-code, description, contentId and totalCount,
 * so a repeated tag keeps its last value; it returns null for a node that is not an element.
 */
package com.solnonia.Others_lib.domain;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class returnStatusOrderCenter {
	
  public String returnCode = "";
  
  public String description = "";
  
  public String contentId = "";
  
  /**
   * Stays 0 when no totalCount child is present.
   */
  public int totalCount = 0;


  public String getReturnCode () {
	return returnCode;
}

public String getDescription() {
	return description;
}

public static returnStatusOrderCenter parse (Node myNode)
{
    if (myNode.getNodeType() == Element.ELEMENT_NODE)
    {
      
      returnStatusOrderCenter domain = new returnStatusOrderCenter();
      Node n = null;
     
      NodeList people = myNode.getChildNodes();
      for (int j=0;j<people.getLength();j++) {
     n = people.item(j);
 
     if (n.getNodeType() != Element.ELEMENT_NODE) // we only look at elements
         continue;
     
     
      // parse each child element
    if (n.getNodeName().equals("return-code")) {
          domain.setReturnCode(n.getFirstChild()!=null? n.getFirstChild().getNodeValue():"");

    }      
                    
        if (n.getNodeName().equals("description")) {
          domain.setDescription(n.getFirstChild()!=null? n.getFirstChild().getNodeValue():"");

        }                                 
        if (n.getNodeName().equals("contentId")) {
            domain.setContentId(n.getFirstChild()!=null? n.getFirstChild().getNodeValue():"");

          }           
        if (n.getNodeName().equals("totalCount")) {
            // An empty totalCount element parses the fallback "0"; text that is not an integer
            // makes Integer.parseInt throw NumberFormatException, which propagates out of parse.
            domain.setTotalCount(Integer.parseInt(n.getFirstChild()!=null? n.getFirstChild().getNodeValue():"0"));

          }          
          

     }
     
      return domain;
    
    }
    else {
  	return null;
    }
}

public void setReturnCode(String returnCode) {
	this.returnCode = returnCode;
}


public void setContentId(String contentId) {
	this.contentId = contentId;
}

public void setDescription(String description) {
	this.description = description;
}

public void setTotalCount(int totalCount) {
	this.totalCount = totalCount;
}
}
