/*
 * Extends menuInfo with free-choice package fields read from the same DOM element, all kept as
 * text. fromNode2 first lets menuInfo.fromNodeWithType build the instance with the freechoose tag,
 * which fills the shared fields and makes the cast valid. It then makes a second pass over the
 * child elements for the extra fields.
 */
package com.solnonia.VOD_lib.domain;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class menuInfoFreeChoose extends menuInfo {

	public String applicableUser = "";
	public String freeChooseCount = "";
	public String freeChoosePrice = "";
	public String storeServiceName = "";
	public String storeServiceId = "";
	public String storePrice = "";
	public String storePackingId = "";
	/**
	 * Set from the top-level packingId child; storePackingId is separate and comes from the
	 * packingId inside storeService.
	 */
	public String packingId = "";

	/**
	 * Returns null for a non-element node. Children are matched by exact name; if one appears
	 * twice the later text wins, and a child without text gives an empty string.
	 */
	public static menuInfoFreeChoose fromNode2(Node n){
		if(n.getNodeType() == Node.ELEMENT_NODE){
			Node c = n;
			// The cast holds because the freechoose tag makes fromNodeWithType create a
			// menuInfoFreeChoose, and the element check above means it cannot return null here.
			menuInfoFreeChoose mi = (menuInfoFreeChoose) menuInfo.fromNodeWithType(c,"freechoose");
			NodeList nl = c.getChildNodes();
			for(int i=0;i<nl.getLength();i++){
				Node subNode = nl.item(i);
				if(subNode.getNodeType()==Node.ELEMENT_NODE){
					if(subNode.getNodeName().equals("applicableUser")){
						mi.setApplicableUser(subNode.getFirstChild()!=null?subNode.getFirstChild().getNodeValue():"");
					}
					if(subNode.getNodeName().equals("packingId")){
						mi.setPackingId(subNode.getFirstChild()!=null?subNode.getFirstChild().getNodeValue():"");
					}
					if(subNode.getNodeName().equals("freeChooseCount")){
						mi.setFreeChooseCount(subNode.getFirstChild()!=null?subNode.getFirstChild().getNodeValue():"");
					}
					if(subNode.getNodeName().equals("freeChoosePrice")){
						mi.setFreeChoosePrice(subNode.getFirstChild()!=null?subNode.getFirstChild().getNodeValue():"");
					}
					if(subNode.getNodeName().equals("storeService")){
						// Inside storeService only the packingId and price children are read. The
						// service's name and id come from the storeService element's own
						// attributes, which read as empty strings when absent.
						NodeList ssNodes = subNode.getChildNodes();
						for(int j=0; j<ssNodes.getLength(); j++) {
							Node ssn = ssNodes.item(j);
							if(ssn.getNodeType()==Node.ELEMENT_NODE){
								if(ssn.getNodeName().equals("packingId")){
									mi.setStorePackingId(ssn.getFirstChild()!=null?ssn.getFirstChild().getNodeValue():"");
								}
								else if(ssn.getNodeName().equals("price")){
									mi.setStorePrice(ssn.getFirstChild()!=null?ssn.getFirstChild().getNodeValue():"");
								}
							}
						}
						Element e = (Element)subNode;
						if(e.getAttribute("name")!=null){
							mi.setStoreServiceName(e.getAttribute("name"));
						}
						if(e.getAttribute("id")!=null){
							mi.setStoreServiceId(e.getAttribute("id"));
						}						
					}
				}
			}	
			return mi;
		}
		return null;
	}
	
	
	public String getApplicableUser() {
		return applicableUser;
	}
	public String getFreeChooseCount() {
		return freeChooseCount;
	}
	public String getFreeChoosePrice() {
		return freeChoosePrice;
	}
	public String getStoreServiceId() {
		return storeServiceId;
	}
	public String getStoreServiceName() {
		return storeServiceName;
	}
	public String getStorePrice() {
		return storePrice;
	}
	public void setApplicableUser(String aU) {
		applicableUser = aU;
	}
	public void setFreeChooseCount(String fCC) {
		freeChooseCount = fCC;
	}
	public void setPackingId(String pId) {
		packingId = pId;
	}
	public void setFreeChoosePrice(String fCP) {
		freeChoosePrice = fCP;
	}
	public void setStorePackingId(String sPId) {
		storePackingId = sPId;
	}
	public void setStoreServiceId(String sSId) {
		storeServiceId = sSId;
	}
	public void setStoreServiceName(String sSN) {
		storeServiceName = sSN;
	}
	public void setStorePrice(String pp) {
		storePrice = pp;
	}
}
