/*
 * Collects promotions from a DOM element whose child promotionList elements each hold promotion
 * entries, parsing each entry with promotion.parsePromotion into one shared Vector.
 */
package com.solnonia.VOD_lib.domain;

import java.util.List;
import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class promotionList {
	public List promotions = null;
	
    /**
     * Returns null for a non-element node; otherwise the list is non-null, empty when no
     * promotionList child or promotion entry is found, and entries from several promotionList
     * children are appended in document order.
     */
    public static promotionList parsePromotionList(Node node) {
        if (node.getNodeType() != Node.ELEMENT_NODE) {
            return null;
        }

        promotionList promotionList = new promotionList();
        
        NodeList nodes = node.getChildNodes();
        Vector promotions = new Vector();
        
        for (int i = 0; i < nodes.getLength(); i++ ) {
            Node n = nodes.item(i);

            if (n.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }

            if ( n.getNodeName().equals("promotionList") ) {
                NodeList list = n.getChildNodes();
                for (int k = 0; k < list.getLength(); k++ ) {
                    Node list_node = list.item(k);

                    if ( list_node.getNodeName().equals("promotion")) {
                    	promotions.add(promotion.parsePromotion(list_node));
                    }
                }
            }
        }       

        promotionList.setPromotions(promotions);
        
        return promotionList;
    }

	public List getPromotions() {
		return promotions;
	}

	public void setPromotions(List promotions) {
		this.promotions = promotions;
	}
}
