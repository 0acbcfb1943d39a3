/*
 * Holds the display data for one series of videos and builds it from an XML DOM element. fromNode
 * walks the element's direct children once and matches each by tag name. A matched text tag has
 * its first text value copied in through the setters. The nested actor, director and sub-category
 * lists become arrays, and the video list is parsed by another class's method. The constructor's
 * defaults stand for any tag that is absent, so a caller sees empty strings for most text fields,
 * nulls for the lists and a seven-slot pics array.
 */
package com.solnonia.VOD_lib.domain;

import java.io.Serializable;
import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class seriesList implements Serializable {
	
	/**
	 * Keeps serialized instances readable; changing it makes Java reject previously serialized
	 * copies with InvalidClassException when they are read back.
	 */
	private static final long serialVersionUID = -7344408981042464064L;

	/**
	 * fromNode never assigns this, so a parsed series keeps the constructor's 0 unless
	 * setTotalCount is called afterwards.
	 */
	public int totalCount;
	public String seriesType;	//單集 or 多集
	public String seriesDispType;
	public String title;
	public String desc;
	/**
	 * Seven slots: fromNode writes the text of pic01 through pic07 into indices 0 through 6, so
	 * pic03 lands in pics[2]; a slot whose tag is absent stays null.
	 */
	public String[] pics;
	/**
	 * Null until a videoList child is parsed; then it holds whatever
	 * baseVideoDisplayDatas.fromNode produced for that child.
	 */
	public baseVideoDisplayData[] videos;
	/**
	 * Like seriesType above, this field and the others down to subCategoryName get no constructor
	 * default, so they stay null when their tag is absent, unlike the text fields below that start
	 * as empty strings.
	 */
	public String subTitle;
	public String actorCht;
	public String publishYear;		//上架年份
	public String grade;
	public String directorCht;
	public String mainCategory;		//類別
	public String subCategory;		//類別
	public String subCategoryName;	//子類別Name
	public String lowestPrice;	//最低單點價格
	public String contentStatus;//系列狀態
	public String prePurchaseStatus; //預購狀態
	public String purchaseStatus; //系列訂購狀況
	public String statusDesc;
	public String priceDesc;
	public String dateDesc;
	public String yValue;
	public String canDownload;
	public String issuer;
	public String bought;
	public String hasTrailer;
	public String trailerUrl;
	public String trailerUrl2;
	public String tagWording;
	public String tagBG;
	public String tagWordingColor;
	public String introUrlTitle;
	public String introUrl;
	public String mainCategoryDesc;
	public String gradeCode;
	/**
	 * The three list fields stay null when their wrapper tag is absent, but become a zero-length
	 * array when the wrapper is present with no matching children.
	 */
	public String[] actorChtList;
	public String[] directorChtList;
	public Category[] subCategoryList;
	public String isMultiLanguage;	//是否為多國語言
	public String subtitleType; //是否有多國語言字幕
	public String stillImage;
	public String extraInfo;
	
		
	/**
	 * Sets the defaults that fromNode relies on for tags missing from the XML: most text fields
	 * start as empty strings, pics gets seven null slots, and the lists and videos start null.
	 */
	public seriesList() {
		super();
		totalCount = 0;
		videos = null;
		pics = new String[7];	
		seriesDispType = "";
		desc = "";
		title = "";
		lowestPrice = "";
		contentStatus = "";
		// prePurchaseStatus and bought start as "0" rather than empty; if the XML carries the tag
		// with no text, fromNode overwrites this with an empty string, not "0".
		prePurchaseStatus = "0";
		purchaseStatus = "";
		statusDesc = "";
		priceDesc = "";
		dateDesc = "";
		yValue = "";
		bought = "0";
		canDownload = "";
		issuer = "";
		hasTrailer = "";
		trailerUrl= "";
		trailerUrl2="";
		tagWording = "";
		tagBG = "";
		tagWordingColor = "";
		introUrl = "";
		introUrlTitle = "";
		mainCategoryDesc = "";
		gradeCode = "";
		actorChtList = null;
		directorChtList = null;
		subCategoryList = null;
		isMultiLanguage = "";
		subtitleType = "";
		stillImage = "";
		extraInfo = "";
	}	
	
	public String getSeriesType(){
		return seriesType;
	}	
	public String getTitle(){		
		return title;
	}
	/**
	 * Returns the array itself, not a copy, so assignments into it change this object; fromNode
	 * fills the picture slots this way.
	 */
	public String[] getPics(){
		return pics;
	}
	public void setStillImage(String stillImage) {
		this.stillImage = stillImage;
	}
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
	public void setSeriesType(String seriesType) {
		this.seriesType = seriesType;
	}
	public void setSeriesDispType(String seriesDispType) {
		this.seriesDispType = seriesDispType;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	
	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}
	public void setActorCht(String actorCht) {
		this.actorCht = actorCht;
	}
	public void setPublishYear(String publishYear) {
		this.publishYear = publishYear;
	}
	public void setGrade(String grade) {
		this.grade = grade;
	}
	public void setDirectorCht(String directorCht) {
		this.directorCht = directorCht;
	}	
	public void setMainCategory(String mainCategory) {
		this.mainCategory = mainCategory;
	}		
	public void setSubCategory(String subCategory) {
		this.subCategory = subCategory;
	}
	public void setSubCategoryName(String subCategoryName) {
		this.subCategoryName = subCategoryName;
	}
	public void setLowestPrice(String lowestPrice) {
		this.lowestPrice = lowestPrice;
	}	
	public void setContentStatus(String contentStatus) {
		this.contentStatus = contentStatus;
	}	
	public void setPrePurchaseStatus(String prePurchaseStatus) {
		this.prePurchaseStatus = prePurchaseStatus;
	}
	public void setPurchaseStatus(String purchaseStatus) {
		this.purchaseStatus = purchaseStatus;
	}
	public void setStatusDesc(String statusDesc) {
		this.statusDesc = statusDesc;
	}
	public void setPriceDesc(String priceDesc) {
		this.priceDesc = priceDesc;
	}
	public void setDateDesc(String dateDesc) {
		this.dateDesc = dateDesc;
	}
	public void setYValue(String yValue) {
		this.yValue = yValue;
	}	
	public void setVideos(baseVideoDisplayData[] videos) {
		this.videos = videos;
	}
	
	public void setCanDownload(String canDownload) {
		this.canDownload = canDownload;
	}

	public void setIssuer(String issuer) {
		this.issuer = issuer;
	}

	public void setBought(String bought) {
		this.bought = bought;
	}
	
	public void setHasTrailer(String hasTrailer) {
		this.hasTrailer = hasTrailer;
	}
	
	public void setTrailerUrl(String trailerUrl) {
		this.trailerUrl = trailerUrl;
	}

	public void setTrailerUrl2(String trailerUrl2) {
		this.trailerUrl2 = trailerUrl2;
	}
	
	public String getTrailerUrl() {
		return trailerUrl;
	}
	
	public void setTagWording(String tagWording) {
		this.tagWording = tagWording;
	}

	public void setTagBG(String tagBG) {
		this.tagBG = tagBG;
	}

	public void setTagWordingColor(String tagWordingColor) {
		this.tagWordingColor = tagWordingColor;
	}
	
	public void setIntroUrlTitle(String introUrlTitle) {
		this.introUrlTitle = introUrlTitle;
	}
	
	public void setIntroUrl(String introUrl) {
		this.introUrl = introUrl;
	}
	
	public void setMainCategoryDesc(String mainCategoryDesc) {
		this.mainCategoryDesc = mainCategoryDesc;
	}

	public void setGradeCode(String gradeCode) {
		this.gradeCode = gradeCode;
	}
	
	public void setActorChtList(String[] actorChtList) {
		this.actorChtList = actorChtList;
	}

	public void setDirectorChtList(String[] directorChtList) {
		this.directorChtList = directorChtList;
	}
	
	public void setSubCategoryList(Category[] subCategoryList) {
		this.subCategoryList = subCategoryList;
	}

	public void setIsMultiLanguage(String isMultiLanguage) {
		this.isMultiLanguage = isMultiLanguage;
	}
	
	public void setSubtitleType(String subtitleType) {
		this.subtitleType = subtitleType;
	}
	
	public String getMainCategoryDesc() {
		return mainCategoryDesc;
	}
	
	public String getIssuer() {
		return issuer;
	}

	public String getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	/**
	 * Returns a new series for an element node, or null for any other node type. Only direct
	 * children are inspected; each is tested against every tag name in turn, and a match copies
	 * the first child's node value, so an element holding several text or CDATA pieces contributes
	 * only the first.
	 */
	public static seriesList fromNode(Node node) {

		if (node.getNodeType() == Node.ELEMENT_NODE) {
			NodeList nl = node.getChildNodes();
			seriesList series = new seriesList();

			// Children are visited in document order, so when a tag appears twice the later one
			// wins; text and comment children never match any tag name and fall through.
			for(int i=0;i<nl.getLength();i++) {
				Node n = nl.item(i);
				if(n.getNodeName().equals("seriesType")) {//單集 or 多集
					// An element with no child, such as an empty seriesType tag, yields an empty
					// string instead of null; the text fields below use the same fallback, except
					// tagWordingColor.
					series.setSeriesType((n.getFirstChild()!=null)?n.getFirstChild().getNodeValue():"");
				}
				if(n.getNodeName().equals("subTitle")) {
					series.setSubTitle((n.getFirstChild()!=null)?n.getFirstChild().getNodeValue():"");
				}
				if(n.getNodeName().equals("actorCht")) {
					series.setActorCht((n.getFirstChild()!=null)?n.getFirstChild().getNodeValue():"");
				}
				if(n.getNodeName().equals("publishYear")) {
					series.setPublishYear((n.getFirstChild()!=null)?n.getFirstChild().getNodeValue():"");
				}
				if(n.getNodeName().equals("grade")) {
					series.setGrade((n.getFirstChild()!=null)?n.getFirstChild().getNodeValue():"");
				}
				if(n.getNodeName().equals("directorCht")) {
					series.setDirectorCht((n.getFirstChild()!=null)?n.getFirstChild().getNodeValue():"");
				}
				if(n.getNodeName().equals("seriesDispType")) {
					series.setSeriesDispType((n.getFirstChild()!=null)?n.getFirstChild().getNodeValue():"");
				}
				if(n.getNodeName().equals("title")) {
					series.setTitle((n.getFirstChild()!=null)?n.getFirstChild().getNodeValue():"");
				}
				if(n.getNodeName().equals("desc")) {
					series.setDesc((n.getFirstChild()!=null)?n.getFirstChild().getNodeValue():"");
				}
				if(n.getNodeName().equals("mainCategory")) {
					series.setMainCategory((n.getFirstChild()!=null)?n.getFirstChild().getNodeValue():"");
				}
				if(n.getNodeName().equals("subCategory")) {
					series.setSubCategory((n.getFirstChild()!=null)?n.getFirstChild().getNodeValue():"");
				}
				if(n.getNodeName().equals("subCategoryName")) {
					series.setSubCategoryName((n.getFirstChild()!=null)?n.getFirstChild().getNodeValue():"");
				}
				if(n.getNodeName().equals("lowestPrice")) {
					series.setLowestPrice((n.getFirstChild()!=null)?n.getFirstChild().getNodeValue():"");
				}
				if(n.getNodeName().equals("contentStatus")) {
					series.setContentStatus((n.getFirstChild()!=null)?n.getFirstChild().getNodeValue():"");
				}
				if(n.getNodeName().equals("prePurchaseStatus")) {
					series.setPrePurchaseStatus((n.getFirstChild()!=null)?n.getFirstChild().getNodeValue():"");
				}
				if(n.getNodeName().equals("purchaseStatus")) {
					series.setPurchaseStatus((n.getFirstChild()!=null)?n.getFirstChild().getNodeValue():"");
				}
				if(n.getNodeName().equals("pic01")) {
					// Writes straight into the array from getPics, which the constructor sized to
					// seven, so indices 0 to 6 are in range.
					series.getPics()[0] = (n.getFirstChild()!=null)?n.getFirstChild().getNodeValue():"";
				}
				if(n.getNodeName().equals("pic02")) {
					series.getPics()[1] = (n.getFirstChild()!=null)?n.getFirstChild().getNodeValue():"";
				}
				if(n.getNodeName().equals("pic03")) {
					series.getPics()[2] = (n.getFirstChild()!=null)?n.getFirstChild().getNodeValue():"";
				}
				if(n.getNodeName().equals("pic04")) {
					series.getPics()[3] = (n.getFirstChild()!=null)?n.getFirstChild().getNodeValue():"";
				}
				if(n.getNodeName().equals("pic05")) {
					series.getPics()[4] = (n.getFirstChild()!=null)?n.getFirstChild().getNodeValue():"";
				}
				if(n.getNodeName().equals("pic06")) {
					series.getPics()[5] = (n.getFirstChild()!=null)?n.getFirstChild().getNodeValue():"";
				}
				if(n.getNodeName().equals("pic07")) {
					series.getPics()[6] = (n.getFirstChild()!=null)?n.getFirstChild().getNodeValue():"";
				}
				if(n.getNodeName().equals("videoList")) {
					// The nested videoList element is handed whole to
					// baseVideoDisplayDatas.fromNode, and only its videos array is kept.
					series.setVideos(baseVideoDisplayDatas.fromNode(n).getVideos());
				}				
				if(n.getNodeName().equals("canDownload")) {
					series.setCanDownload((n.getFirstChild()!=null)?n.getFirstChild().getNodeValue():"");	
				}
				if(n.getNodeName().equals("issuer")) {
					series.setIssuer((n.getFirstChild()!=null)?n.getFirstChild().getNodeValue():"");
				}
				if(n.getNodeName().equals("priceDesc")) {
					series.setPriceDesc((n.getFirstChild()!=null)?n.getFirstChild().getNodeValue():"");
				}					
				if(n.getNodeName().equals("dateDesc")) {
					series.setDateDesc((n.getFirstChild()!=null)?n.getFirstChild().getNodeValue():"");
				}								
				if(n.getNodeName().equals("statusDesc")) {
					series.setStatusDesc((n.getFirstChild()!=null)?n.getFirstChild().getNodeValue():"");
				}					
				if(n.getNodeName().equals("yValue")) {
					series.setYValue((n.getFirstChild()!=null)?n.getFirstChild().getNodeValue():"");	
				}
				if(n.getNodeName().equals("bought")) {
					series.setBought((n.getFirstChild()!=null)?n.getFirstChild().getNodeValue():"");	
				}
				if(n.getNodeName().equals("hasTrailer")) {
					series.setHasTrailer((n.getFirstChild()!=null)?n.getFirstChild().getNodeValue():"");
				}
				if(n.getNodeName().equals("trailerUrl")) {
					series.setTrailerUrl((n.getFirstChild()!=null)?n.getFirstChild().getNodeValue():"");
				}
				
				if(n.getNodeName().equals("trailerUrl2")) {
					series.setTrailerUrl2((n.getFirstChild()!=null)?n.getFirstChild().getNodeValue():"");
				}
				
				
				if(n.getNodeName().equals("tagWording")) {		
					series.setTagWording((n.getFirstChild()!=null)?n.getFirstChild().getNodeValue():"");
				}
				if(n.getNodeName().equals("tagBG")) {					
					series.setTagBG((n.getFirstChild()!=null)?n.getFirstChild().getNodeValue():"");
				}
				if(n.getNodeName().equals("tagWordingColor")) {					
					// Unlike the other text fields, an empty tagWordingColor element falls back to
					// the literal "#000000" rather than an empty string; if the tag is absent the
					// constructor's empty string remains.
					series.setTagWordingColor((n.getFirstChild()!=null)?n.getFirstChild().getNodeValue():"#000000");
				}
				if(n.getNodeName().equals("introUrlTitle")){
					series.setIntroUrlTitle((n.getFirstChild() != null)? n.getFirstChild().getNodeValue(): "");
				}				
				if(n.getNodeName().equals("introUrl")){
					series.setIntroUrl((n.getFirstChild() != null)? n.getFirstChild().getNodeValue(): "");
				}				
				if(n.getNodeName().equals("mainCategoryDesc")) {
					series.setMainCategoryDesc((n.getFirstChild() != null)? n.getFirstChild().getNodeValue(): "");
				}
				if(n.getNodeName().equals("gradeCode")) {
					series.setGradeCode((n.getFirstChild() != null)? n.getFirstChild().getNodeValue(): "");
				}
				// Collects the text of each actorChtName child in document order; an actorChtName
				// with no text adds an empty string, so the array length equals the number of such
				// children.
				if(n.getNodeName().equals("actorChtList") && (n.getNodeType() == Node.ELEMENT_NODE)) {
					Vector<String> list = new Vector<String>();
					NodeList actorList = n.getChildNodes();
					for(int idx=0; idx< actorList.getLength(); idx++) {
						Node actorNode = actorList.item(idx);
						// Whitespace text between the name elements is filtered out here, as are
						// elements with other names.
						if(actorNode.getNodeType() == Node.ELEMENT_NODE) {
							if(actorNode.getNodeName().equals("actorChtName")) {
								String actorChtName = actorNode.getFirstChild() != null ? 
										              actorNode.getFirstChild().getNodeValue(): "";								
								list.add(actorChtName);
							}	
						}						
					}
					// The array is sized exactly to the collected names, so a wrapper with no
					// actorChtName children gives a zero-length array.
					series.setActorChtList(list.toArray(new String[list.size()]));
				}
				// Same collection as for actors, keyed on directorChtName; the loop variable keeps
				// the name actorNode although it walks director entries.
				if(n.getNodeName().equals("directorChtList") && (n.getNodeType() == Node.ELEMENT_NODE)) {
					Vector<String> list = new Vector<String>();
					NodeList directorList = n.getChildNodes();
					for(int idx=0; idx< directorList.getLength(); idx++) {
						Node actorNode = directorList.item(idx);
						if(actorNode.getNodeType() == Node.ELEMENT_NODE) {
							if(actorNode.getNodeName().equals("directorChtName")) {
								String directorChtName = actorNode.getFirstChild() != null ? 
										                  actorNode.getFirstChild().getNodeValue(): "";								
								list.add(directorChtName);
							}	
						}						
					}
					series.setDirectorChtList(list.toArray(new String[list.size()]));
				}			
				// Each category child is turned into a Category by Category.parseXml, keeping
				// document order; other children are ignored.
				if(n.getNodeName().equals("subCategoryList") && (n.getNodeType() == Node.ELEMENT_NODE)) {
					Vector<Category> list = new Vector<Category>();
					NodeList subCategoryList = n.getChildNodes();
					for(int idx=0; idx< subCategoryList.getLength(); idx++) {
						Node subCategoryNode = subCategoryList.item(idx);
						if(subCategoryNode.getNodeType() == Node.ELEMENT_NODE) {
							if(subCategoryNode.getNodeName().equals("category")) {
								list.add(Category.parseXml(subCategoryNode));						
							}	
						}						
					}
					series.setSubCategoryList(list.toArray(new Category[list.size()]));
				}
				if(n.getNodeName().equals("isMultiLanguage")) {
					series.setIsMultiLanguage((n.getFirstChild() != null)? n.getFirstChild().getNodeValue(): "");
				}
				if(n.getNodeName().equals("subtitleType")) {
					series.setSubtitleType((n.getFirstChild() != null)? n.getFirstChild().getNodeValue(): "");
				}
				if(n.getNodeName().equals("stillImage")) {
					series.setStillImage((n.getFirstChild() != null) ? n.getFirstChild().getNodeValue() : "");
				}
				if(n.getNodeName().equals("extraInfo")) {
					series.setExtraInfo((n.getFirstChild() != null) ? n.getFirstChild().getNodeValue() : "");
				}
				
			}
			// Tags that never appeared leave their constructor defaults in place on the returned
			// object.
			return series;
		}
		// Non-element input, such as a text node, yields null rather than an empty series, so
		// callers get null to check for.
		return null;
	}	
}
