/*
 * Holds a promotion id, user and applicability flag as strings, parsed from a DOM element. parse
 * copies the first-child text of the promotionId, applicableUser and isApplicable children into
 * the matching fields, skips non-element children and unknown tags, and returns null for a node
 * that is not an element.
 */
package com.solnonia.Others_lib.domain;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class applicableToPromotion {
   public String promotionId = "";
   
   public String applicableUser = "";
   
   public String applicable = "";
   
   

   
   public String getApplicable() {
	return applicable;
}

public static applicableToPromotion parse (Node myNode)
   {
       if (myNode.getNodeType() == Element.ELEMENT_NODE)
       {
         
    	 applicableToPromotion domain = new applicableToPromotion();
         Node n = null;
        
         NodeList people = myNode.getChildNodes();
         // Reverse order means that for any repeated tag, the first one in the document is the one
         // kept.
         for (int j=people.getLength()-1;j>=0;j--) {
        	 n = people.item(j);
    
             if (n.getNodeType() != Element.ELEMENT_NODE) // we only look at elements
                continue;
         // parse each child element
         if (n.getNodeName().equals("promotionId")) {
             domain.setPromotionId(n.getFirstChild()!=null? n.getFirstChild().getNodeValue():"");

         }                              
         if (n.getNodeName().equals("applicableUser")) {
             domain.setApplicableUser(n.getFirstChild()!=null? n.getFirstChild().getNodeValue():"");

         }        
         // The tag isApplicable fills the field named applicable; its text is stored as given,
         // with no conversion to a boolean.
         if (n.getNodeName().equals("isApplicable")) {
             domain.setApplicable(n.getFirstChild()!=null? n.getFirstChild().getNodeValue():"");

         }        
                              
         }

       
         return domain;
       }
       else {
       	return null;
       }
}

public void setApplicable(String applicable) {
	this.applicable = applicable;
}

public void setApplicableUser(String applicableUser) {
	this.applicableUser = applicableUser;
}

public void setPromotionId(String promotionId) {
	this.promotionId = promotionId;
}
}
