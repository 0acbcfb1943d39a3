package com.solnonia.VOD_lib.domain;

import android.util.Log;

import java.io.Serializable;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class menuInfo implements Serializable{
	/**
	 * Serializable
	 */
	private static final long serialVersionUID = 447490737666792786L;
	
	public String type="";
	public String name="";
	public String id="";
	public String desc="";
	public String menuPic01="";
	public String menuPic02="";
	public String url="";
	public String languageTag="";
	public String mainCategory="";
	public String isVisiable="";
	public String categoryName="";
	public String introUrlTitle="";
	public String introUrl="";
	
	/**
	 * An empty tag matches no subclass case, so the result is always a plain menuInfo.
	 */
	public static menuInfo fromNode(Node n){
		return menuInfo.fromNodeWithType(n,"");
	}
	
	/**
	 * Returns null for non-element nodes. Child elements are read first, and the name, type, id,
	 * isVisiable and menuPic01 attributes are applied after them. A missing attribute comes back
	 * from DOM as an empty string, which is then stored.
	 */
	public static menuInfo fromNodeWithType(Node n, String itemType){
		if(n.getNodeType() == Node.ELEMENT_NODE){
			menuInfo mi;
			if (itemType!=null) {
				if (itemType.equals("menulist")) {
					mi = new menuInfoWithMenuList();
				}
				else if(itemType.equals("videolist")) {
					mi = new menuInfoWithVideoList();	
				}
				else if(itemType.equals("freechoose")) {
					mi = new menuInfoFreeChoose();	
				}
				else {
					mi = new menuInfo();
				}
			}
			else {
				mi = new menuInfo();
			}
			
			NodeList nl = n.getChildNodes();
			for(int i=0;i<nl.getLength();i++){
				Node subNode = nl.item(i);
				if(subNode.getNodeType()==Node.ELEMENT_NODE){
					if(subNode.getNodeName().equals("desc")){
						mi.setDesc(subNode.getFirstChild()!=null?subNode.getFirstChild().getNodeValue():"");
					}
					if(subNode.getNodeName().equals("introUrlTitle")){
						mi.setIntroUrlTitle(subNode.getFirstChild()!=null?subNode.getFirstChild().getNodeValue():"");
					}
					if(subNode.getNodeName().equals("introUrl")){
						mi.setIntroUrl(subNode.getFirstChild()!=null?subNode.getFirstChild().getNodeValue():"");
					}
					if(subNode.getNodeName().equals("categoryName")){
						mi.setCategoryName(subNode.getFirstChild()!=null?subNode.getFirstChild().getNodeValue():"");
					}
					if(subNode.getNodeName().equals("menuPic02")){
						mi.setMenuPic02(subNode.getFirstChild()!=null?subNode.getFirstChild().getNodeValue():"");
					}
					if(subNode.getNodeName().equals("url")){
						// Text of the url child, or empty when it has none; only this local copy
						// is rewritten for the sub-menu JSON.
						String _url = subNode.getFirstChild() != null ? subNode.getFirstChild().getNodeValue():"";
						if (mi instanceof menuInfoWithMenuList) {
							if(_url.startsWith("myVideo://sport?")){
								Log.d("url", _url);
								_url = _url.replaceAll("'", "\\\"");
								_url = _url.substring(_url.indexOf("?")+1);
								Log.d("json", _url);
								JSONArray jsonArray;
								try {
									Vector subCategories = new Vector();
									jsonArray = new JSONArray(_url);
									int len = jsonArray.length();
									for(int j=0; j<len; j++){
										// Each array entry becomes a menuInfoWithMenuList typed
										// MainCategory, with only id and name set. An entry
										// lacking either key throws JSONException, and then no
										// sub-menus are set for this url.
										menuInfo subcategory_info = new menuInfoWithMenuList();
										JSONObject jo = jsonArray.getJSONObject(j);
										subcategory_info.setId(jo.getString("id"));
										subcategory_info.setName(jo.getString("name"));
										subcategory_info.setType("MainCategory");
										subCategories.add(subcategory_info);
									}
									menuInfoWithMenuList _info = (menuInfoWithMenuList) mi;
									_info.setSubMenus((menuInfoWithMenuList[]) subCategories.toArray(new menuInfoWithMenuList[subCategories.size()]));
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
						// The stored url is read again from the node, so it keeps its original
						// single quotes rather than the rewritten text.
						mi.setUrl(subNode.getFirstChild()!=null?subNode.getFirstChild().getNodeValue():"");
					}
					if(subNode.getNodeName().equals("languageTag")){
						mi.setLanguageTag(subNode.getFirstChild()!=null?subNode.getFirstChild().getNodeValue():"");
					}
					
					// for menuInfoWithVideoList
					if(subNode.getNodeName().equals("totalCount")){
						// Counts apply only when videolist produced a menuInfoWithVideoList. An
						// element without text gives 0, and non-numeric text makes
						// Integer.parseInt throw NumberFormatException, which is not caught and
						// ends the parse.
						if (mi instanceof menuInfoWithVideoList) {
							menuInfoWithVideoList _info = (menuInfoWithVideoList) mi;
							_info.setTotalCount(subNode.getFirstChild()!=null?Integer.parseInt(subNode.getFirstChild().getNodeValue()):0);
						}
					}
					if(subNode.getNodeName().equals("recordCount")){
						if (mi instanceof menuInfoWithVideoList) {
							menuInfoWithVideoList _info = (menuInfoWithVideoList) mi;
							_info.setPageIndex(subNode.getFirstChild()!=null?Integer.parseInt(subNode.getFirstChild().getNodeValue()):0);
						}
					}
				}
			}
			Element e = (Element)n;
			if(e.getAttribute("name")!=null){
				mi.setName(e.getAttribute("name"));
			}
			if(e.getAttribute("type")!=null){
				mi.setType(e.getAttribute("type"));
			}
			if(e.getAttribute("id")!=null){
				mi.setId(e.getAttribute("id"));
			}
			if(e.getAttribute("isVisiable")!=null){
				mi.setIsVisiable(e.getAttribute("isVisiable"));
			}	
			if(e.getAttribute("menuPic01")!=null){
				mi.setMenuPic01(e.getAttribute("menuPic01"));
			}	
			return mi;
		}
		return null;
	}
	
	/**
	 * Chooses the same subclass and fills the same fields as fromNodeWithType, but keys that are
	 * missing or JSON null fall back to empty text or 0. A JSONException in the outer block, such
	 * as a non-numeric totalCount, stops at the failing key and returns the object with only the
	 * fields set so far.
	 */
	public static menuInfo fromJson(JSONObject jo, String itemType) {
		menuInfo mi;
		if (itemType!=null) {
			if (itemType.equals("menulist")) {
				mi = new menuInfoWithMenuList();
			}
			else if(itemType.equals("videolist")) {
				mi = new menuInfoWithVideoList();	
			}
			else if(itemType.equals("freechoose")) {
				mi = new menuInfoFreeChoose();	
			}
			else {
				mi = new menuInfo();
			}
		}
		else {
			mi = new menuInfo();
		}
		
		try {
			mi.setDesc(!jo.isNull("desc")?jo.getString("desc"):"");
			mi.setCategoryName(!jo.isNull("categoryName")?jo.getString("categoryName"):"");
			mi.setMenuPic01(!jo.isNull("menuPic01")?jo.getString("menuPic01"):"");
			mi.setMenuPic02(!jo.isNull("menuPic02")?jo.getString("menuPic02"):"");
			String _url = !jo.isNull("url")?jo.getString("url"):"";
			if (mi instanceof menuInfoWithMenuList) {
				// Unlike the DOM path, the rewritten _url, with single quotes turned into double
				// quotes, is what setUrl stores below.
				if(_url != null && _url.startsWith("myVideo://sport?")){
					Log.d("url", _url);
					_url = _url.replaceAll("'", "\\\"");
					String json = _url.substring(_url.indexOf("?")+1);
					Log.d("json", json);
					JSONArray jsonArray;
					// This inner try means malformed sub-menu JSON only drops the sub-menus; the
					// remaining fields are still read.
					try {
						Vector subCategories = new Vector();
						jsonArray = new JSONArray(json);
						int len = jsonArray.length();
						for(int j=0; j<len; j++){
							menuInfo subcategory_info = new menuInfoWithMenuList();
							JSONObject jo_submenu = jsonArray.getJSONObject(j);
							subcategory_info.setId(jo_submenu.getString("id"));
							subcategory_info.setName(jo_submenu.getString("name"));
							subcategory_info.setType("MainCategory");
							subCategories.add(subcategory_info);
						}
						menuInfoWithMenuList _info = (menuInfoWithMenuList) mi;
						_info.setSubMenus((menuInfoWithMenuList[]) subCategories.toArray(new menuInfoWithMenuList[subCategories.size()]));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			// for menuInfoWithVideoList
			if (mi instanceof menuInfoWithVideoList) {
				((menuInfoWithVideoList) mi).setTotalCount(!jo.isNull("totalCount")?jo.getInt("totalCount"):0);
				((menuInfoWithVideoList) mi).setPageIndex(!jo.isNull("recordCount")?jo.getInt("recordCount"):0);
			}
			mi.setUrl(_url);
			mi.setLanguageTag(!jo.isNull("languageTag")?jo.getString("languageTag"):"");

			// Name, type and id come from JSON keys here, while the DOM path takes them from
			// attributes.
			mi.setName(!jo.isNull("name")?jo.getString("name"):"");

			mi.setType(!jo.isNull("type")?jo.getString("type"):"");

			mi.setId(!jo.isNull("id")?jo.getString("id"):"");

			mi.setIsVisiable(!jo.isNull("isVisiable")?jo.getString("isVisiable"):"");

			mi.setMainCategory(!jo.isNull("mainCategory")?jo.getString("mainCategory"):"");
			mi.setIntroUrlTitle(!jo.isNull("introUrlTitle")?jo.getString("introUrlTitle"):"");
			mi.setIntroUrl(!jo.isNull("introUrl")?jo.getString("introUrl"):"");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mi;
	}
	
	public String getIntroUrl() {
		return introUrl;
	}
	
	public String getIntroUrlTitle() {
		return introUrlTitle;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public String getDesc() {
		return desc;
	}

	public String getIsVisiable() {
		return isVisiable;
	}

	public String getName() {
		return name;
	}
	
	public String getMenuPic01(){
		return menuPic01;
	}

	public String getType() {
		return type;
	}
	
	public String getId() {
		return id;
	}

	public void setIntroUrl(String introUrl) {
		this.introUrl = introUrl;
	}
	public void setIntroUrlTitle(String introUrlTitle) {
		this.introUrlTitle = introUrlTitle;
	}

	public void setLanguageTag(String languageTag) {
		this.languageTag = languageTag;
	}

	public void setMainCategory(String mainCategory) {
		this.mainCategory = mainCategory;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setIsVisiable(String isVisiable) {
		this.isVisiable = isVisiable;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public void setMenuPic01(String pic01) {
		this.menuPic01 = pic01;
	}
	
	public void setMenuPic02(String pic02) {
		this.menuPic02 = pic02;
	}

	public void setType(String type) {
		this.type = type;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}

	public void setId(String id) {
		this.id = id;
	} 
}
