/*
 * Holds one rented video entry and fills it from a DOM element: parse5 reads the element's direct
 * children by tag name, storing text fields as they are, parsing yValue as an int, turning the two
 * watch-time strings into Calendar values, handing the sourceList element to sourceList.fromNode
 * and placing videoPic01 to videoPic07 into a seven-slot array. Each watch-time field has a String
 * setter that parses and a Date setter that stores, with the String version delegating to the Date
 * version.
 */
package com.solnonia.VOD_lib.domain;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class rentalVideo implements Serializable{
	public String contentId;
	public String videoTitle;
	public String seriesType;
	public String lastWatch;
	public String issuer;
	public String contentStatus;
	public Calendar availableWatchTime;
	public Calendar firstWatchTime;
	public String supportChromeCast;
	/**
	 * Zero when the yValue tag is absent or has no child.
	 */
	public int yValue;
	public String defaultVideo;
	/**
	 * Null until a sourceList tag is parsed; the constructor does not set it.
	 */
	public videoSource[] sourceList;
	public String[] videoPics;
	public String hasBeenPlayed;
	public String sportType;
	public String kidMode;
	/**
	 * Text fields start empty, the two Calendar fields and sourceList start null, yValue is 0, and
	 * videoPics holds seven null slots.
	 */
	public rentalVideo() {
		contentId = "";
		videoTitle = "";
		seriesType = "";
		lastWatch = "";
		issuer = "";
		contentStatus = "";
		availableWatchTime = null;
		firstWatchTime = null;
		supportChromeCast = "";
		defaultVideo = "";
		sportType = "";
		hasBeenPlayed = "";
		kidMode = "";
		videoPics = new String[7];
	}
	/**
	 * Returns null for a non-element node. Children are walked from last to first, so when a tag
	 * repeats, its first occurrence in document order is applied last and wins. Unknown tags are
	 * ignored; a tag with no child yields an empty string, or 0 for yValue.
	 */
	public static rentalVideo parse5(Node node){
		if(node.getNodeType()!=Node.ELEMENT_NODE){
			return null;
		}
		rentalVideo child = new rentalVideo();
		NodeList nChild = node.getChildNodes();
		int count = nChild.getLength();
		for(int i=(count-1);i>=0;i--){
			Node n = nChild.item(i);
			if(n.getNodeType()==Node.ELEMENT_NODE){				
				if(n.getNodeName().equals("videoTitle")){
					child.setVideoTitle(n.getFirstChild()!=null?n.getFirstChild().getNodeValue():"");
				}
				if(n.getNodeName().equals("contentId")){
					child.setContentId(n.getFirstChild()!=null?n.getFirstChild().getNodeValue():"");
				}
				if(n.getNodeName().equals("seriesType")){
					child.setSeriesType(n.getFirstChild()!=null?n.getFirstChild().getNodeValue():"");
				}
				if(n.getNodeName().equals("isLastWatch")){
					child.setLastWatch(n.getFirstChild()!=null?n.getFirstChild().getNodeValue():"");
				}
				if(n.getNodeName().equals("issuer")){
					child.setIssuer(n.getFirstChild()!=null?n.getFirstChild().getNodeValue():"");
				}
				if(n.getNodeName().equals("contentStatus")){
					child.setContentStatus(n.getFirstChild()!=null?n.getFirstChild().getNodeValue():"");
				}
				if(n.getNodeName().equals("availableWatchTime")){
					child.setAvailableWatchTime(n.getFirstChild()!=null?n.getFirstChild().getNodeValue():"");
				}
				if(n.getNodeName().equals("firstWatchTime")){
					child.setFirstWatchTime(n.getFirstChild()!=null?n.getFirstChild().getNodeValue():"");
				}
				if(n.getNodeName().equals("isSupportChromeCast")){
					child.setSupportChromeCast(n.getFirstChild()!=null?n.getFirstChild().getNodeValue():"");
				}
				if(n.getNodeName().equals("yValue")){
					// Integer.valueOf throws NumberFormatException on non-numeric text, including
					// whitespace-only content, and nothing here catches it, so the exception
					// leaves parse5.
					child.setYValue(n.getFirstChild()!=null?Integer.valueOf(n.getFirstChild().getNodeValue()):0);
				}
				if(n.getNodeName().equals("isDefaultVideo")){
					child.setDefaultVideo(n.getFirstChild()!=null?n.getFirstChild().getNodeValue():"");
				}
				if(n.getNodeName().equals("sportType")){
					child.setSportType(n.getFirstChild()!=null?n.getFirstChild().getNodeValue():"");
				}
				if(n.getNodeName().equals("hasBeenPlayed")){
					child.setHasBeenPlayed(n.getFirstChild()!=null?n.getFirstChild().getNodeValue():"");
				}
				if(n.getNodeName().equals("kidMode")){
					child.setKidMode(n.getFirstChild()!=null?n.getFirstChild().getNodeValue():"");
				}
				if(n.getNodeName().equals("sourceList")){
					// The type name is fully qualified because the simple name sourceList would be
					// taken as this class's field of that name, not the sourceList class.
					child.setSourceList(com.solnonia.VOD_lib.domain.sourceList.fromNode(n).getSources());
				}
				// videoPic01 to videoPic07 map to indexes 0 to 6; absent tags leave their slot
				// null.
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
			}	
		}
		return child;
	}
	public void setSupportChromeCast(String supportChromeCast) {	
		this.supportChromeCast = supportChromeCast;
	}
	
	public void setIssuer(String issuer) {
		this.issuer = issuer;
	}
	
	public void setKidMode(String kidMode) {
		this.kidMode = kidMode;
	}
	
	public void setSeriesType(String seriesType) {
		this.seriesType = seriesType;
	}
	
	public void setSportType(String sportType) {
		this.sportType = sportType;
	}
	
	public void setVideoPics(String[] videoPics) {
		this.videoPics = videoPics;
	}
	
	public void setSourceList(videoSource[] sourceList) {
		this.sourceList = sourceList;
	}
	
	public void setVideoTitle(String videoTitle) {
		this.videoTitle = videoTitle;
	}
	
	public void setYValue(int yValue) {
		this.yValue = yValue;
	}
	
	public Calendar getAvailableWatchTime() {
		return availableWatchTime;
	}
	
	public String getContentId() {
		return contentId;
	}
	
	public String getContentStatus() {
		return contentStatus;
	}
	
	public Calendar getFirstWatchTime() {
		return firstWatchTime;
	}
	
	public String getHasBeenPlayed() {
		return hasBeenPlayed;
	}
	
	public String getDefaultVideo() {
		return defaultVideo;
	}
	
	public String getLastWatch() {
		return lastWatch;
	}
	
	public String getSupportChromeCast() {	
		return supportChromeCast;
	}
	
	public String getIssuer() {
		return issuer;
	}
	
	public String getKidMode() {
		return kidMode;
	}
	
	public String getSeriesType() {
		return seriesType;
	}
	
	public String getSportType() {
		return sportType;
	}
	
	/**
	 * Returns the live array; parse5 writes the picture slots through it.
	 */
	public String[] getVideoPics() {
		return videoPics;
	}
	
	public videoSource[] getSourceList() {
		return sourceList;
	}
	
	public String getVideoTitle() {
		return videoTitle;
	}
	
	public int getYValue() {
		return yValue;
	}
	
	/**
	 * Length picks the pattern: over 16 characters parses with seconds, 11 to 16 with minutes, 10
	 * or fewer as a bare date. A parse error is swallowed and leaves date null, which the Date
	 * overload ignores, so the previous value stays.
	 */
	public void setAvailableWatchTime(String str) {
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
			setAvailableWatchTime(date);
		}
	}
	
	/**
	 * Ignores null; otherwise replaces the field with a new Calendar in the default time zone set
	 * to the given instant.
	 */
	public void setAvailableWatchTime(Date date) {
		if(date != null){
			availableWatchTime = Calendar.getInstance();
			availableWatchTime.setTime(date);
		} 
	}
	
	public void setContentId(String contentId) {
		this.contentId = contentId;
	}
	
	public void setContentStatus(String contentStatus) {
		this.contentStatus = contentStatus;
	}
	
	/**
	 * Same length rule as setAvailableWatchTime, but a parse failure prints its stack trace before
	 * the null date is passed on and ignored.
	 */
	public void setFirstWatchTime(String str) {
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
				e.printStackTrace();
			} 			
			setFirstWatchTime(date);
		}
	}
	
	/**
	 * Ignores null; otherwise stores a new Calendar set to the given date.
	 */
	public void setFirstWatchTime(Date date) {
		if(date != null){
			firstWatchTime = Calendar.getInstance();
			firstWatchTime.setTime(date);
		}
	}	
	
	public void setHasBeenPlayed(String hasBeenPlayed) {
		this.hasBeenPlayed = hasBeenPlayed;
	}
	
	public void setDefaultVideo(String defaultVideo) {
		this.defaultVideo = defaultVideo;
	}
	
	public void setLastWatch(String lastWatch) {
		this.lastWatch = lastWatch;
	}	
}
