/*
 * Holds a category's code, name and visibility as strings and builds one from a DOM element; clone
 * gives a field-by-field copy through Object.clone. parse reads the categoryCode, categoryName,
 * categoryDesc and isVisible children, ignores other nodes, and returns null when the node is not
 * an element.
 */
package com.solnonia.Others_lib.domain;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class baseInfoCategory implements Cloneable {
       public String categoryCode = "";
      
       public String categoryName = "";
       
       public String isVisible = "";
       
       
      public String getCategoryCode() {
		return categoryCode;
	}

	public String getCategoryName() {
		return categoryName;
	}
	
    /**
     * 	@throws <code>CloneNotSupportedException</code>
     */		
	public Object clone() throws CloneNotSupportedException
    {
    	return super.clone();   	
    }	
    
	public static baseInfoCategory parse (Node myNode)
      {
          if (myNode.getNodeType() == Element.ELEMENT_NODE)
          {
            
        	  baseInfoCategory domain = new baseInfoCategory();
            Node n = null;
           
            NodeList people = myNode.getChildNodes();
            // Backward walk: for a repeated tag, the first occurrence in document order is written
            // last and wins.
            for (int j=people.getLength()-1;j>=0;j--) {
           	 n = people.item(j);
       
                if (n.getNodeType() != Element.ELEMENT_NODE) // we only look at elements
                   continue;
            // parse each child element
            if (n.getNodeName().equals("categoryCode")) {
                domain.setCategoryCode(n.getFirstChild()!=null? n.getFirstChild().getNodeValue():"");

            }                              
            if (n.getNodeName().equals("categoryName")) {
                domain.setCategoryName(n.getFirstChild()!=null? n.getFirstChild().getNodeValue():"");

            }        
            // categoryDesc also writes categoryName, so when both tags are present, the one
            // earlier in the document ends up as the name.
            if (n.getNodeName().equals("categoryDesc")) {
                domain.setCategoryName(n.getFirstChild()!=null? n.getFirstChild().getNodeValue():"");

            }            
            if (n.getNodeName().equals("isVisible")) {
                domain.setVisible(n.getFirstChild()!=null? n.getFirstChild().getNodeValue():"");

            }      
                                 
            }

            
         
            return domain;
          }
          else {
          	return null;
          }
}

	public void setCategoryCode(String categoryCode) {
		this.categoryCode = categoryCode;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public void setVisible(String visible) {
		isVisible = visible;
	}
}
