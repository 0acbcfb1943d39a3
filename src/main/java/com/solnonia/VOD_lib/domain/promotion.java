/*
 * Holds one promotion entry and builds it from either a DOM element or a JSON object.
 * parsePromotion walks the element's direct child elements and copies each recognized tag's text
 * into a field, while fromJson reads a smaller set of keys. Both return a new object and leave any
 * field they do not read at its default, so objects from the two paths differ in which fields are
 * set.
 */
package com.solnonia.VOD_lib.domain;

import org.json.JSONObject;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class promotion implements Cloneable {
    public boolean recommended = false;
    public String  promotionId;
    public String  promotionName;
    public String  promotionDesc;
    public String  promotionType;
    
    /**
     * url and urlType start as the empty string, while the other strings start as null.
     */
    public String  urlType  = "";
    public String  url      = "";
    public String 	bannerPath;
    public String  videoDescBannerMobile;
    public String  videoDescBannerTablet;
    
    /**
     * Returns null for a non-element node. Each child element is tested against every tag name, so
     * tags may come in any order; an element with no children gives the empty string, and a
     * repeated tag keeps its last value.
     */
    public static promotion parsePromotion(Node node) {
        if (node.getNodeType() != Node.ELEMENT_NODE) {
            return null;
        }

        promotion promotion = new promotion();
        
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
            
            if ( n.getNodeName().equals("promotionDesc") ) {
                promotion.setPromotionDesc( (n.getFirstChild() != null) ? n.getFirstChild().getNodeValue() : "" );
            }

            if ( n.getNodeName().equals("isRecommended") ) {
                // Only Y in any letter case sets the flag; any other value, or an empty element,
                // leaves it as it was, so once true it is not set back to false during the walk.
                if ( n.getFirstChild() != null && n.getFirstChild().getNodeValue().equalsIgnoreCase("Y") )
                    promotion.setRecommended(true);
            }

            if ( n.getNodeName().equals("promotionType") ) {
                promotion.setPromotionType( (n.getFirstChild() != null) ? n.getFirstChild().getNodeValue() : "" );
            }

            // Set url/urlType
            if ( n.getNodeName().equals("urlType") ) {
                promotion.setUrlType( (n.getFirstChild() != null) ? n.getFirstChild().getNodeValue() : "" );
            }
            
            // The url may be split over several text nodes; join them all
            if ( n.getNodeName().equals("url") ) {
                // An empty url element gives the empty string; for example two text children abc
                // and def join to abcdef.
                String url = "";
                if (n.getFirstChild() != null) {
                    NodeList url_nodes = n.getChildNodes();
                    for (int j = 0; j < url_nodes.getLength(); j++) {
                        Node url_n = url_nodes.item(j);
                        url += url_n.getNodeValue(); 
                    }
                }
                
                promotion.setUrl(url);
            }            
            if ( n.getNodeName().equals("bannerPath") ) {
                promotion.setBannerPath( (n.getFirstChild() != null) ? n.getFirstChild().getNodeValue() : "" );
            }
            if ( n.getNodeName().equals("videoDescBannerMobile") ) {
                promotion.setVideoDescBannerMobile( (n.getFirstChild() != null) ? n.getFirstChild().getNodeValue() : "" );
            }
            if ( n.getNodeName().equals("videoDescBannerTablet") ) {
            	promotion.setVideoDescBannerTablet( (n.getFirstChild() != null) ? n.getFirstChild().getNodeValue() : "" );            
            }
        }   
        
        return promotion;
    }
    
    /**
     * Returns null for null input. optString yields the empty string for a missing key, so each
     * field read here is non-null; bannerPath and the two video banner fields are not read and
     * stay null.
     */
    public static promotion fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }

        promotion vod = new promotion();

        vod.setPromotionId( json.optString("promotionId") );
        vod.setPromotionName( json.optString("promotionName") );
        vod.setPromotionDesc( json.optString("promotionDesc") );
        // True only for Y in any letter case; a missing key gives the empty string and so false.
        vod.setRecommended( "Y".equalsIgnoreCase(json.optString("isRecommended")) );
        vod.setPromotionType( json.optString("promotionType") );
        vod.setUrlType( json.optString("urlType") );
        vod.setUrl( json.optString("url") );
        
        return vod;
    }

	public String getPromotionDesc() {
		return promotionDesc;
	}

	/**
	 * Object.clone copies each field, so the copy shares the same String instances, which cannot
	 * change.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
        return super.clone();
	}

	public String getPromotionId() {
		return promotionId;
	}

	public String getPromotionName() {
		return promotionName;
	}

	public String getPromotionType() {
		return promotionType;
	}

	public String getUrl() {
		return url;
	}

	public String getUrlType() {
		return urlType;
	}	

	public String getVideoDescBannerMobile() {
		return videoDescBannerMobile;
	}

	public void setBannerPath(String bannerPath) {
		this.bannerPath = bannerPath;
	}

	public void setRecommended(boolean recommended) {
		this.recommended = recommended;
	}

	public void setPromotionDesc(String promotionDesc) {
		this.promotionDesc = promotionDesc;
	}

	public void setPromotionId(String promotionId) {
		this.promotionId = promotionId;
	}

	public void setPromotionName(String promotionName) {
		this.promotionName = promotionName;
	}

	public void setPromotionType(String promotionType) {
		this.promotionType = promotionType;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setUrlType(String urlType) {
		this.urlType = urlType;
	}

	public void setVideoDescBannerMobile(String videoDescBannerMobile) {
		this.videoDescBannerMobile = videoDescBannerMobile;
	}

	public void setVideoDescBannerTablet(String videoDescBannerTablet) {
		this.videoDescBannerTablet = videoDescBannerTablet;
	}	
}
