/*
 * Holds one promotional video entry and fills it from a DOM element: parse4 walks the element's
 * direct children, matches each child element by tag name and copies its text into the matching
 * field or setter. Text fields default to empty strings, the three date fields stay null until a
 * value parses, and the seven picture slots start as nulls. The on, off and publish date setters
 * share one rule: the string's length picks a yyyy/MM/dd pattern with seconds, minutes or no time,
 * and an empty, null or unparsable string leaves the field as it was.
 */
package com.solnonia.VOD_lib.domain;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class promotionVideo implements Serializable{

	/**
	 * Fixed stream version for Java serialization; changing it makes previously serialized
	 * instances fail to deserialize.
	 */
	private static final long serialVersionUID = 7341016957325552564L;
	
	public String videoId;
	public boolean series;
	public boolean bought;
	public String videoTitle;
	public String promotionPrice;
	public String originalPrice;
	public Calendar onDate;
	public Calendar offDate;
	public Calendar publishDate;
	public String watchDuration;
	public String count;
	public String remainCount;
	public String[] videoPics;
	public String homeTeamId;
	public String awayTeamId;
	public String sportType;
	public String contentSourceId;
	
	/**
	 * Starts every text field as an empty string so getters return non-null values even for tags
	 * the XML omits; the Calendar fields stay null, and videoPics gets seven slots, one per
	 * videoPic01 to videoPic07 tag, each null until filled.
	 */
	public promotionVideo() {
		videoId = "";
		series = false;
		bought = false;
		videoTitle = "";
		promotionPrice = "";
		originalPrice = "";
		watchDuration = "";
		count = "";
		remainCount = "";
		videoPics = new String[7];
		awayTeamId = "";
		homeTeamId = "";
		sportType = "";
		contentSourceId = "";
	}
	
	/**
	 * Returns null when given a non-element node; otherwise builds a new instance from the child
	 * elements and ignores unknown tags. Children are read in document order, so a repeated tag
	 * overwrites the earlier value. A tag with no child yields an empty string, and since only the
	 * first child's value is read, a tag whose first child is an element gives null, as DOM
	 * reports no value for element nodes.
	 */
	public static promotionVideo parse4(Node node){
		if(node.getNodeType()!=Node.ELEMENT_NODE){
			return null;
		}
		promotionVideo child = new promotionVideo();
		NodeList nChild = node.getChildNodes();
		int count = nChild.getLength();
		for(int i=0;i<count;i++){
			Node n = nChild.item(i);
			if(n.getNodeType()==Node.ELEMENT_NODE){		
				if(n.getNodeName().equals("id")){
					child.setVideoId(n.getFirstChild()!=null?n.getFirstChild().getNodeValue():"");
				}
				// isSeries and bought become true only when the text is exactly "1"; any other
				// text, or an empty tag, leaves them false.
				if(n.getNodeName().equals("isSeries") && n.getFirstChild()!=null){
					if(n.getFirstChild().getNodeValue().equalsIgnoreCase("1")){
						child.setSeries(true);
					}
				}
				if(n.getNodeName().equals("bought") && n.getFirstChild()!=null){
					if(n.getFirstChild().getNodeValue().equalsIgnoreCase("1")){
						child.setBought(true);
					}
				}
				if(n.getNodeName().equals("videoTitle")){
					child.setVideoTitle(n.getFirstChild()!=null?n.getFirstChild().getNodeValue():"");
				}
				if(n.getNodeName().equals("promotionPrice")){
					child.setPromotionPrice(n.getFirstChild()!=null?n.getFirstChild().getNodeValue():"");
				}
				if(n.getNodeName().equals("originalPrice")){
					child.setOriginalPrice(n.getFirstChild()!=null?n.getFirstChild().getNodeValue():"");
				}
				// Date tags go through the string setters, which parse them into Calendar values
				// instead of storing the raw text.
				if(n.getNodeName().equals("onDate")){
					child.setOnDate(n.getFirstChild()!=null?n.getFirstChild().getNodeValue():"");
				}
				if(n.getNodeName().equals("offDate")){
					child.setOffDate(n.getFirstChild()!=null?n.getFirstChild().getNodeValue():"");
				}
				if(n.getNodeName().equals("publishDate")){
					child.setPublishDate(n.getFirstChild()!=null?n.getFirstChild().getNodeValue():"");
				}
				if(n.getNodeName().equals("watchDuration")){
					child.setWatchDuration(n.getFirstChild()!=null?n.getFirstChild().getNodeValue():"");
				}
				if(n.getNodeName().equals("count")){
					child.setCount(n.getFirstChild()!=null?n.getFirstChild().getNodeValue():"");
				}
				if(n.getNodeName().equals("remainCount")){
					child.setRemainCount(n.getFirstChild()!=null?n.getFirstChild().getNodeValue():"");
				}
				// videoPic01 to videoPic07 map to indexes 0 to 6 of the array the constructor
				// made; absent tags leave their slot null rather than empty.
				if(n.getNodeName().equals("videoPic01")){
					child.getVideoPics()[0] = n.getFirstChild()!=null?n.getFirstChild().getNodeValue():"";
				}
				if(n.getNodeName().equals("videoPic02")){
					child.getVideoPics()[1] = n.getFirstChild()!=null?n.getFirstChild().getNodeValue():"";
				}
				if(n.getNodeName().equals("videoPic03")){
					child.getVideoPics()[2] = n.getFirstChild()!=null?n.getFirstChild().getNodeValue():"";
				}
				if(n.getNodeName().equals("videoPic04")){
					child.getVideoPics()[3] = n.getFirstChild()!=null?n.getFirstChild().getNodeValue():"";
				}
				if(n.getNodeName().equals("videoPic05")){
					child.getVideoPics()[4] = n.getFirstChild()!=null?n.getFirstChild().getNodeValue():"";
				}
				if(n.getNodeName().equals("videoPic06")){
					child.getVideoPics()[5] = n.getFirstChild()!=null?n.getFirstChild().getNodeValue():"";
				}
				if(n.getNodeName().equals("videoPic07")){
					child.getVideoPics()[6] = n.getFirstChild()!=null?n.getFirstChild().getNodeValue():"";
				}
				if(n.getNodeName().equals("sportType")){
					child.setSportType(n.getFirstChild()!=null?n.getFirstChild().getNodeValue():"");
				}
				if(n.getNodeName().equals("homeTeamId")){
					child.setHomeTeamId(n.getFirstChild()!=null?n.getFirstChild().getNodeValue():"");
				}
				if(n.getNodeName().equals("awayTeamId")){
					child.setAwayTeamId(n.getFirstChild()!=null?n.getFirstChild().getNodeValue():"");
				}
				if(n.getNodeName().equals("contentSourceId")){
					child.setContentSourceId(n.getFirstChild()!=null?n.getFirstChild().getNodeValue():"");
				}
			}	
		}
		return child;
	}
	/**
	 * The string's length picks the pattern: more than 16 characters parses with seconds, 11 to 16
	 * with minutes, and 10 or fewer as a bare date, so a 19-character value takes the seconds
	 * pattern and a 16-character one the minutes pattern. Parse errors are swallowed, and the
	 * method then ends with publishDate unchanged.
	 */
	public void setPublishDate(String str){
		if(str != null && !str.equalsIgnoreCase("")){
			Date date = null;
			SimpleDateFormat sdf; 
			try{
				if(str.length()>16){
					sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");										   
				}else if(str.length()>10){
					sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");											
				}else{
					sdf = new SimpleDateFormat("yyyy/MM/dd");												
				}
				date = sdf.parse(str);												
			}catch(Exception e){
				
			}			
			if(date != null){
				// A fresh Calendar in the default time zone is created on each successful parse,
				// so a Calendar returned earlier by getPublishDate is not changed by a later call.
				publishDate = Calendar.getInstance();    
				publishDate.setTime(date);
			}
		}
	}
	
	public void setRemainCount(String remainCount) {
		this.remainCount = remainCount;
	}
	
	public void setSportType(String sportType) {
		this.sportType = sportType;
	}
	
	public void setVideoTitle(String videoTitle) {
		this.videoTitle = videoTitle;
	}
	
	public void setWatchDuration(String watchDuration) {
		this.watchDuration = watchDuration;
	}
	public boolean isBought() {
		return bought;
	}
	
	public String getContentSourceId() {
		return contentSourceId;
	}
	
	public String getCount() {
		return count;
	}

	public String getVideoId() {
		return videoId;
	}
	
	public Calendar getOnDate() {
		return onDate;
	}

	public Calendar getOffDate() {
		return offDate;
	}
	
	public String getOriginalPrice() {
		return originalPrice;
	}
	
	public String getPromotionPrice() {
		return promotionPrice;
	}
	
	public Calendar getPublishDate() {
		return publishDate;
	}
	
	public String getRemainCount() {
		return remainCount;
	}
	
	public String getSportType() {
		return sportType;
	}
	
	/**
	 * Returns the live array, so writes through it change this object; parse4 relies on that to
	 * fill the picture slots.
	 */
	public String[] getVideoPics() {
		return videoPics;
	}
	
	public String getVideoTitle() {
		return videoTitle;
	}
	
	public String getWatchDuration() {
		return watchDuration;
	}
	
	public boolean isSeries() {
		return series;
	}

	public void setAwayTeamId(String awayTeamId) {
		this.awayTeamId = awayTeamId;
	}

	public void setBought(boolean bought) {
		this.bought = bought;
	}

	public void setContentSourceId(String contentSourceId) {
		this.contentSourceId = contentSourceId;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public void setHomeTeamId(String homeTeamId) {
		this.homeTeamId = homeTeamId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public void setSeries(boolean series) {
		this.series = series;
	}

	/**
	 * Same length rule and failure handling as setPublishDate, stored into offDate.
	 */
	public void setOffDate(String str) {
		if(str != null && !str.equalsIgnoreCase("")){
			Date date = null;
			SimpleDateFormat sdf; 
			try{
				if(str.length()>16){
					sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");										   
				}else if(str.length()>10){
					sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");											
				}else{
					sdf = new SimpleDateFormat("yyyy/MM/dd");												
				}
				date = sdf.parse(str);												
			}catch(Exception e){
				
			}			
			if(date != null){
				offDate = Calendar.getInstance();    
				offDate.setTime(date);
			}
		}
	}

	/**
	 * Same length rule and failure handling as setPublishDate, stored into onDate.
	 */
	public void setOnDate(String str) {
		if(str != null && !str.equalsIgnoreCase("")){
			Date date = null;
			SimpleDateFormat sdf; 
			try{
				if(str.length()>16){
					sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");										   
				}else if(str.length()>10){
					sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");											
				}else{
					sdf = new SimpleDateFormat("yyyy/MM/dd");												
				}
				date = sdf.parse(str);												
			}catch(Exception e){
				
			}			
			if(date != null){
				onDate = Calendar.getInstance();    
				onDate.setTime(date);
			}
		}		
	}

	public void setOriginalPrice(String originalPrice) {
		this.originalPrice = originalPrice;
	}

	public void setPromotionPrice(String promotionPrice) {
		this.promotionPrice = promotionPrice;
	}
}
