/*
 * Builds a menu record from a DOM element by walking each child element named menu. Its name, type
 * and id attributes and its desc, categoryName, menuPic01, menuPic02 and url children fill the
 * shared menuInfo, while its menuList child fans out into typed lists. Those lists land in the
 * listsByType map, the subCategories vector or the extraGroups array, chosen by their type
 * attribute, and the typed getters below read the map back by key with a cast.
 */
package com.solnonia.VOD_lib.domain;

import java.util.HashMap;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class menuData {
	public menuInfo info = new menuInfo();	
	/**
	 * Keyed by the type attribute string. The nine ranked or newest types hold
	 * menuInfoWithVideoList values and any other type holds a menuInfoWithMenuList, so a getter's
	 * cast must match the branch its key went through. A repeated type replaces the earlier entry.
	 */
	public HashMap listsByType = new HashMap();
	public menuInfoWithVideoList[] extraGroups = null;
	public Vector subCategories = new Vector();
	
	/**
	 * Returns null when n is not an element. Several top-level menu children all write into the
	 * same info and collections, so a later one's values overwrite an earlier one's.
	 */
	public static menuData fromNode(Node n){
		if(n.getNodeType()==Node.ELEMENT_NODE){
			menuData md = new menuData();
			NodeList nl = n.getChildNodes();
			for(int i=0;i<nl.getLength();i++){
				Node subNode = nl.item(i);
				if(subNode.getNodeType()==Node.ELEMENT_NODE){
					if(subNode.getNodeName().equals("menu")){
						Element e = (Element)subNode;
						if(e.getAttribute("name")!=null){
							md.getInfo().setName(e.getAttribute("name"));
						}
						if(e.getAttribute("type")!=null){
							md.getInfo().setType(e.getAttribute("type"));
						}
						if(e.getAttribute("id")!=null){
							md.getInfo().setId(e.getAttribute("id"));
						}
						NodeList subNl = subNode.getChildNodes();
						for(int j=0;j<subNl.getLength();j++){
							Node subSubNode = subNl.item(j);
							if(subSubNode.getNodeType()==Node.ELEMENT_NODE){
								if(subSubNode.getNodeName().equals("desc")){
									md.getInfo().setDesc(subSubNode.getFirstChild()!=null?subSubNode.getFirstChild().getNodeValue():"");
								}
								if(subSubNode.getNodeName().equals("categoryName")){
									md.getInfo().setCategoryName(subSubNode.getFirstChild()!=null?subSubNode.getFirstChild().getNodeValue():"");
								}
								if(subSubNode.getNodeName().equals("menuPic01")){
									md.getInfo().setMenuPic01(subSubNode.getFirstChild()!=null?subSubNode.getFirstChild().getNodeValue():"");
								}
								if(subSubNode.getNodeName().equals("menuPic02")){
									md.getInfo().setMenuPic02(subSubNode.getFirstChild()!=null?subSubNode.getFirstChild().getNodeValue():"");
								}
								if(subSubNode.getNodeName().equals("url")){
									md.getInfo().setUrl(subSubNode.getFirstChild()!=null?subSubNode.getFirstChild().getNodeValue():"");
								}

								if(subSubNode.getNodeName().equals("menuList")){
									if(subSubNode.getNodeType() == Node.ELEMENT_NODE){
										NodeList subSubNl = subSubNode.getChildNodes();
										for(int k=0;k<subSubNl.getLength();k++){
											Node subSubSubNode = subSubNl.item(k);
											if(subSubSubNode.getNodeName().equals("menu")){
												menuInfo subInfo;
												Element subSubE = (Element)subSubSubNode;
												String subType = subSubE.getAttribute("type");
												if(subType!=null){
													// The nine listed types become video lists in the
													// map. subCategory is appended to subCategories in
													// document order, with its type and name set again
													// from the element. ExtraGroupList replaces
													// extraGroups with the groups parsed by newHomeData.
													// Every other type becomes a menu list in the map.
													if(subType.equals("HotRank") || subType.equals("HotGroup") || subType.equals("Newest") || subType.equals("Coming") ||
														subType.equals("HotPaid") || subType.equals("HotPaidRank") || subType.equals("HotPaidNew") || subType.equals("ServiceRank") || subType.equals("ServiceNew") ){
														subInfo = menuInfoWithVideoList.fromXml(subSubSubNode);
														md.getListsByType().put(subType, subInfo);
													}
													else if (subType.equals("subCategory")) {
														subInfo = menuInfoWithVideoList.fromXml(subSubSubNode);
														subInfo.setType(subType);
														subInfo.setName(subSubE.getAttribute("name"));
														md.getSubCategories().add(subInfo);
													}
													else if (subType.equals("ExtraGroupList")) {
														newHomeData data = newHomeData.fromXml(subSubSubNode);
														md.setExtraGroups(data.getVideoGroups());
													}
													else{
														subInfo = menuInfoWithMenuList.fromXml(subSubSubNode);
														md.getListsByType().put(subType, subInfo);
													}
												}
											}
										}

									}
								}
							}						
						}
					}
				}
			}
			return md;
		}
		return null;
	}
	
	public menuInfoWithVideoList getHotPaidNew() {
		return (menuInfoWithVideoList) listsByType.get("HotPaidNew");
	}

	public menuInfoWithVideoList getHotPaidRank() {
		return (menuInfoWithVideoList) listsByType.get("HotPaidRank");
	}

	public menuInfo getInfo() {
		return info;
	}
	
	public HashMap getListsByType() {
		return listsByType;
	}

	public menuInfoWithVideoList getServiceNew() {
		return (menuInfoWithVideoList) listsByType.get("ServiceNew");
	}

	public menuInfoWithVideoList getServiceRank() {
		return (menuInfoWithVideoList) listsByType.get("ServiceRank");
	}

	/**
	 * SubCategoryList is not among the video-list types, so fromNode stores it through the
	 * menuInfoWithMenuList branch, which matches this cast; returns null if no such entry was
	 * parsed.
	 */
	public menuInfoWithMenuList getSubCategoryList() {
		return (menuInfoWithMenuList) listsByType.get("SubCategoryList");
	}

	public Vector getSubCategories() {
		return subCategories;
	}
	
	public void setExtraGroups(menuInfoWithVideoList[] eg) {
		extraGroups = eg;
	}
}
