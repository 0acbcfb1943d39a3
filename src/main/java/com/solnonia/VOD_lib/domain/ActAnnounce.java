/*
 * Turns one announcement element of an XML DOM into a flat record of strings. parseXml walks the
 * element's direct children, matches each child element's tag name against a fixed set of names,
 * and copies that child's first text value into the matching field through its setter. Every field
 * starts as an empty string, so a missing tag leaves "" rather than null. The getters and setters
 * only read and write the public fields, which callers can also reach directly.
 */
package com.solnonia.VOD_lib.domain;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ActAnnounce {
	
	/**
	 * Each field defaults to "", so any tag absent from the XML leaves "" in the record. Null is
	 * stored only when a matched tag's first child is itself an element, because getNodeValue
	 * returns null for element nodes.
	 */
	public String typeId = "";
	public String typeName = "";
	public String title = "";
	public String text = "";
	public String picture = "";
	public String url = "";
	public String from = "";
	public String to = "";
	public String popWindows = "";
	public String promotionId = "";
	public String promotionType = "";
	public String urlType = "";
	public String expired = "";
	public String shareUrl = "";
	
	public ActAnnounce() {
	}
	
	/**
	 * Returns null when the node is not an element. Otherwise it returns a new record, even if no
	 * child tag matched. Only direct children are examined, and text, comment and other
	 * non-element children are skipped.
	 */
	public static ActAnnounce parseXml(Node actAnnounceNode){
		ActAnnounce act = null;
		if(actAnnounceNode.getNodeType() == Node.ELEMENT_NODE){
			act = new ActAnnounce();
			Node actNode = null;
			NodeList list = actAnnounceNode.getChildNodes();
			// The children are walked from last to first, so when a tag occurs twice, the earlier
			// one in document order is applied last and wins. For example,
			// <actTitle>A</actTitle><actTitle>B</actTitle> leaves title as "A".
			for(int i = list.getLength() - 1; i >=0 ;i--){
				actNode = list.item(i);
				if(actNode.getNodeType() == Node.ELEMENT_NODE){
					
					// Tag names do not all match field names: actTypeId fills typeId, actFrom and
					// actTo fill from and to, and isExpired fills expired. An empty element such
					// as <actUrl/> has no first child and gives "". The checks are separate ifs
					// rather than else-if, but a tag name can match only one of them.
					if(actNode.getNodeName().equals("actTypeId"))
						act.setTypeId(actNode.getFirstChild()!=null?actNode.getFirstChild().getNodeValue():"");
					if(actNode.getNodeName().equals("actTypeName"))
						act.setTypeName(actNode.getFirstChild()!=null?actNode.getFirstChild().getNodeValue():"");
					if(actNode.getNodeName().equals("actTitle"))
						act.setTitle(actNode.getFirstChild()!=null?actNode.getFirstChild().getNodeValue():"");
					if(actNode.getNodeName().equals("actText"))
						act.setText(actNode.getFirstChild()!=null?actNode.getFirstChild().getNodeValue():"");
					if(actNode.getNodeName().equals("actPicture"))
						act.setPicture(actNode.getFirstChild()!=null?actNode.getFirstChild().getNodeValue():"");
					if(actNode.getNodeName().equals("actUrl"))
						act.setUrl(actNode.getFirstChild()!=null?actNode.getFirstChild().getNodeValue():"");
					if(actNode.getNodeName().equals("actFrom"))
						act.setFrom(actNode.getFirstChild()!=null?actNode.getFirstChild().getNodeValue():"");
					if(actNode.getNodeName().equals("actTo"))
						act.setTo(actNode.getFirstChild()!=null?actNode.getFirstChild().getNodeValue():"");
					if(actNode.getNodeName().equals("popWindows"))
						act.setPopWindows(actNode.getFirstChild()!=null?actNode.getFirstChild().getNodeValue():"");
					if(actNode.getNodeName().equals("promotionId"))
						act.setPromotionId(actNode.getFirstChild()!=null?actNode.getFirstChild().getNodeValue():"");
					if(actNode.getNodeName().equals("promotionType"))
						act.setPromotionType(actNode.getFirstChild()!=null?actNode.getFirstChild().getNodeValue():"");
					if(actNode.getNodeName().equals("urlType"))
						act.setUrlType(actNode.getFirstChild()!=null?actNode.getFirstChild().getNodeValue():"");
					if(actNode.getNodeName().equals("isExpired"))
						act.setExpired(actNode.getFirstChild()!=null?actNode.getFirstChild().getNodeValue():"");
					if(actNode.getNodeName().equals("shareUrl"))
						act.setShareUrl(actNode.getFirstChild()!=null?actNode.getFirstChild().getNodeValue():"");
				}
			}	
		}
		return act;
	}

	public String getPicture() {
		return picture;
	}

	public String getText() {
		return text;
	}

	public String getTitle() {
		return title;
	}

	public String getTypeName() {
		return typeName;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * @return the expired
	 */
	public String getExpired() {
		return expired;
	}

	/**
	 * @return the popWindows
	 */
	public String getPopWindows() {
		return popWindows;
	}

	/**
	 * @return the promotionId
	 */
	public String getPromotionId() {
		return promotionId;
	}

	/**
	 * @return the promotionType
	 */
	public String getPromotionType() {
		return promotionType;
	}

	/**
	 * @return the shareUrl
	 */
	public String getShareUrl() {
		return shareUrl;
	}

	/**
	 * @return the urlType
	 */
	public String getUrlType() {
		return urlType;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * @param expired the expired to set
	 */
	public void setExpired(String expired) {
		this.expired = expired;
	}

	/**
	 * @param popWindows the popWindows to set
	 */
	public void setPopWindows(String popWindows) {
		this.popWindows = popWindows;
	}

	/**
	 * @param promotionId the promotionId to set
	 */
	public void setPromotionId(String promotionId) {
		this.promotionId = promotionId;
	}

	/**
	 * @param promotionType the promotionType to set
	 */
	public void setPromotionType(String promotionType) {
		this.promotionType = promotionType;
	}

	/**
	 * @param shareUrl the shareUrl to set
	 */
	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	/**
	 * @param urlType the urlType to set
	 */
	public void setUrlType(String urlType) {
		this.urlType = urlType;
	}

	

}
