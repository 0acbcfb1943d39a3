/*
 * Parses one menu group from a DOM element. Each child element named menu supplies the group's
 * menuInfo from its attributes and text children, and its menuList child becomes an array of video
 * lists, one per nested menu element. Unlike menuData, nested menus are not told apart by type;
 * every one is parsed with menuInfoWithVideoList.fromXml.
 */
package com.solnonia.VOD_lib.domain;

import java.io.Serializable;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 從MENU資料 取出的群組定義
 *
 */
@Deprecated
public class menuGroupData implements Serializable{
	public menuInfo info = new menuInfo();	
	/**
	 * Stays null until a menuList child is seen; an empty menuList yields a zero-length array
	 * instead.
	 */
	public menuInfoWithVideoList[] videoLists = null;
	
	/**
	 * Returns null for a non-element node; otherwise it returns a group even with no menu child,
	 * in which case info keeps its empty-string defaults.
	 */
	public static menuGroupData fromNode(Node n){
		if(n.getNodeType()==Node.ELEMENT_NODE){
			menuGroupData md = new menuGroupData();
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
						// The menuPic01 attribute is set first, so a menuPic01 child element read
						// in the loop below overrides it.
						if(e.getAttribute("menuPic01")!=null){
							md.getInfo().setMenuPic01(e.getAttribute("menuPic01"));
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
								if(subSubNode.getNodeName().equals("introUrlTitle")){
									md.getInfo().setIntroUrlTitle(subSubNode.getFirstChild()!=null?subSubNode.getFirstChild().getNodeValue():"");
								}
								if(subSubNode.getNodeName().equals("introUrl")){
									md.getInfo().setIntroUrl(subSubNode.getFirstChild()!=null?subSubNode.getFirstChild().getNodeValue():"");
								}
								// A fresh vector is built for each menuList, so when there are
								// several menuList children only the last one's lists are kept in
								// videoLists.
								if(subSubNode.getNodeName().equals("menuList")){
									Vector vList = new Vector();
									if(subSubNode.getNodeType() == Node.ELEMENT_NODE){
										NodeList subSubNl = subSubNode.getChildNodes();
										for(int k=0;k<subSubNl.getLength();k++){
											Node subSubSubNode = subSubNl.item(k);
											if(subSubSubNode.getNodeName().equals("menu")){
												Element subSubE = (Element)subSubSubNode;
												String subType = subSubE.getAttribute("type");
												if(subType!=null){
													// The array order follows the document order of the
													// nested menu elements.
													menuInfoWithVideoList subInfo = menuInfoWithVideoList.fromXml(subSubSubNode);
													vList.add(subInfo);
												}
											}
										}

									}
									// toArray with a presized typed array fills and returns that
									// array, giving the menuInfoWithVideoList[] the field needs
									// without casting each element.
									md.setVideoLists((menuInfoWithVideoList[]) vList.toArray(new menuInfoWithVideoList[vList.size()]));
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
	
	public menuInfoWithVideoList[] getVideoLists() {
		return videoLists;
	}

	public menuInfo getInfo() {
		return info;
	}
	
	public void setVideoLists(menuInfoWithVideoList[] videoLists) {
		this.videoLists = videoLists;
	}
}
