/*
 * Builds a price promotion from a DOM element by copying the text of its promotionId,
 * promotionName and promotionPrice child elements into public string fields; parsePromotion does
 * the reading and the setters only store values.
 */
package com.solnonia.VOD_lib.domain;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class pricePromotion {
	
    public String promotionId;
    public String promotionName;	
    public String promotionPrice;

    
    /**
     * Returns null for a non-element node. Child elements with other names are ignored, an empty
     * element gives the empty string, a tag that appears twice keeps its last value, and an absent
     * tag leaves its field null.
     */
    public static pricePromotion parsePromotion(Node node) {
        if (node.getNodeType() != Node.ELEMENT_NODE) {
            return null;
        }

        pricePromotion promotion = new pricePromotion();
        
        NodeList nodes = node.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++ ) {
            Node n = nodes.item(i);

            if (n.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }

            if ( n.getNodeName().equals("promotionId") ) {
            	promotion.setPromotionId( (n.getFirstChild() != null) ? n.getFirstChild().getNodeValue() : "" );
            }
            
            if ( n.getNodeName().equals("promotionName") ) {
            	promotion.setPromotionName( (n.getFirstChild() != null) ? n.getFirstChild().getNodeValue() : "" );
            }

            if ( n.getNodeName().equals("promotionPrice") ) {
                promotion.setPromotionPrice( (n.getFirstChild() != null) ? n.getFirstChild().getNodeValue() : "" );
            }
        }            
        return promotion;
    }
    
	public void setPromotionId(String promotionId) {
		this.promotionId = promotionId;
	}

	public void setPromotionName(String promotionName) {
		this.promotionName = promotionName;
	}

	public void setPromotionPrice(String promotionPrice) {
		this.promotionPrice = promotionPrice;
	}
	

}
