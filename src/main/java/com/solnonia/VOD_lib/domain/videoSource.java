/*
 * Holds the attributes of one playable video source as strings and nested objects, and builds them
 * from DOM nodes of an XML response. parseVideoSource walks the child elements of a source element
 * and copies each recognised text value through the setters. The other static parsers each handle
 * one kind of node and return null for a node that is not an element, so a caller can offer every
 * child node in turn and keep only the non-null results. Values parsed separately, such as
 * multi-channel lists or pass, ad and logo data, reach an instance only through their setters or
 * the public fields.
 */
package com.solnonia.VOD_lib.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class videoSource implements Serializable {
	
	/**
	 * Fixed so that serialized instances stay readable after compatible edits to the class;
	 * changing it makes previously serialized objects fail to deserialize.
	 */
	private static final long serialVersionUID = 4695091395626068313L;
	/**
	 * Scalar values are kept as the raw text from the XML, including flags such as is4K and
	 * numbers such as fileSize and maxBitrate; nothing in this class converts or validates them.
	 */
	public String customData;
	public String downloadStatus;
	public String embeddedSubtitle;
	public String fileSize;
	public String headerName;
	public String headerValue;
	public String is4K;
	public String isMultiLanguage;
	public String maxBitrate;
	public String needWatermark;
	public String orderId;
	public String qualityLevel;
	public String sourceId;
	public String thumbnailUrl;
	public String videoUrl;
	public String widevineToken;
	public String watermarkJwt;
	public String drmToken;
	public String drmUrl;
	public String subtitleType;
	public String watermarkId;
	public String inSubDash;
	/**
	 * Stays null until setMultiChannelList is called; parseVideoSource never fills it, nor
	 * passInfo, vastInfo, sponsorLogo, drmUrl, drmToken or watermarkId.
	 */
	public List<MultiChannelData> multiChannelList;
	public String isWvDash;
	public PassInfo passInfo;
	public VastInfo vastInfo;
	public SponsorLogo sponsorLogo;
	public AudioTrackInfo[] audioTracks;
	public SubTitleTrackInfo[] subtitleTracks;
	
	{
		// The instance initializer runs on every construction, so string fields that parsing does
		// not reach start as an empty string rather than null, with fileSize alone starting as
		// "0"; object and array fields start as null, meaning absent.
		customData = "";
		sourceId = "";
		qualityLevel = "";
		downloadStatus = "";
		videoUrl = "";
		thumbnailUrl = "";
		fileSize = "0";
		orderId = "";
		audioTracks = null;
		subtitleTracks = null;
		isMultiLanguage = "";
		subtitleType = "";
		embeddedSubtitle = "";
		maxBitrate = "";
		headerName = "";
		headerValue = "";
		vastInfo = null;
		passInfo = null;
		is4K = "";
		widevineToken = "";
		drmUrl = "";
		drmToken = "";
		multiChannelList = null;
		needWatermark = "";
		watermarkJwt = "";
		watermarkId = "";
		isWvDash = "";
		sponsorLogo = null;
		inSubDash = "";
	}

	public static String parseEncCt(Node item){
		// Three outcomes: null when the node is not an encCT element, an empty string for an encCT
		// element with no children, otherwise the value of its first child node, which is abc for
		// <encCT>abc</encCT>.
		if(item.getNodeType() == Node.ELEMENT_NODE && item.getNodeName().equals("encCT")){
			return item.getFirstChild() != null ? item.getFirstChild().getNodeValue() : "";
		}else{
			return null;
		}
	}
	
	public static String parseEncWv(Node item){
		// Same three-way result as parseEncCt, for encWV elements.
		if(item.getNodeType() == Node.ELEMENT_NODE && item.getNodeName().equals("encWV")){
			return item.getFirstChild() != null ? item.getFirstChild().getNodeValue() : "";
		}else{
			return null;
		}
	}
	
	public static List parseMultiChannels(Node item){
		// Scans direct children in document order and converts each one named multiChannel; text
		// and comment nodes carry DOM names such as #text, so they never match. An element with no
		// such children yields an empty list, and a non-element node yields null.
		if(item.getNodeType() == Node.ELEMENT_NODE){
			List multiChannels = new ArrayList();
			NodeList props = item.getChildNodes();
			for(int k = 0; k < props.getLength(); k++){
				Node prop = props.item(k);
				if(prop.getNodeName().equals("multiChannel")){
					multiChannels.add(MultiChannelData.fromNode(prop));
				}
			}
			return multiChannels;
		}else{
			return null;
		}
	}

	public static videoSource parseVideoSource(Node item){
		if(item.getNodeType() == Node.ELEMENT_NODE){
			videoSource info = new videoSource();
			NodeList props = item.getChildNodes();
			// Children are walked from last to first and each match overwrites the previous value,
			// so when a tag appears twice the first occurrence in document order wins: for
			// <sourceId>a</sourceId><sourceId>b</sourceId> the result is a.
			for(int k = props.getLength() - 1; k >= 0; k--){
				Node prop = props.item(k);
				// Only element children are considered, so whitespace text between tags is
				// skipped.
				if(prop.getNodeType() == Node.ELEMENT_NODE){

					if(prop.getNodeName().equals("customData")){
						// An empty element such as <customData/> has no first child and stores an
						// empty string; otherwise only the first child node's value is taken.
						info.setCustomData(prop.getFirstChild() != null ? prop.getFirstChild().getNodeValue() : "");
					}
					if(prop.getNodeName().equals("sourceId")){
						info.setSourceId(prop.getFirstChild() != null ? prop.getFirstChild().getNodeValue() : "");
					}
					if(prop.getNodeName().equals("qualityLevel")){
						info.setQualityLevel(prop.getFirstChild() != null ? prop.getFirstChild().getNodeValue() : "");
					}
					if(prop.getNodeName().equals("downloadStatus")){
						info.setDownloadStatus(prop.getFirstChild() != null ? prop.getFirstChild().getNodeValue() : "");
					}
					if(prop.getNodeName().equals("videoUrl")){
						info.setVideoUrl(prop.getFirstChild() != null ? prop.getFirstChild().getNodeValue() : "");
					}
					if(prop.getNodeName().equals("thumbnailUrl")){
						info.setThumbnailUrl(prop.getFirstChild() != null ? prop.getFirstChild().getNodeValue() : "");
					}
					if(prop.getNodeName().equals("fileSize")){
						// An empty <fileSize/> replaces the default "0" with an empty string.
						info.setFileSize(prop.getFirstChild() != null ? prop.getFirstChild().getNodeValue() : "");
					}
					if(prop.getNodeName().equals("orderId")){
						info.setOrderId(prop.getFirstChild() != null ? prop.getFirstChild().getNodeValue() : "");
					}
					if(prop.getNodeName().equals("subtitleList")){
						// Nested lists are handed whole to their own parsers, and the resulting
						// arrays replace the null defaults.
						info.setSubtitleTracks(SubTitleTrackInfos.parseXml(prop).getSubtitles());
					}
					if(prop.getNodeName().equals("trackList")){
						info.setAudioTracks(AudioTrackInfos.parseXml(prop).getTracks());
					}
					if(prop.getNodeName().equals("isMultiLanguage")){
						info.setIsMultiLanguage(prop.getFirstChild() != null ? prop.getFirstChild().getNodeValue() : "");
					}
					if(prop.getNodeName().equals("subtitleType")){
						info.setSubtitleType(prop.getFirstChild() != null ? prop.getFirstChild().getNodeValue() : "");
					}
					if(prop.getNodeName().equals("embeddedSubtitle")){
						info.setEmbeddedSubtitle(prop.getFirstChild() != null ? prop.getFirstChild().getNodeValue() : "");
					}
					if(prop.getNodeName().equals("maxBitrate")){
						info.setMaxBitrate(prop.getFirstChild() != null ? prop.getFirstChild().getNodeValue() : "");
					}
					if(prop.getNodeName().equals("headerName")){
						info.setHeaderName(prop.getFirstChild() != null ? prop.getFirstChild().getNodeValue() : "");
					}
					if(prop.getNodeName().equals("headerValue")){
						info.setHeaderValue(prop.getFirstChild() != null ? prop.getFirstChild().getNodeValue() : "");
					}
					if(prop.getNodeName().equals("is4K")){
						info.setIs4K(prop.getFirstChild() != null ? prop.getFirstChild().getNodeValue() : "");
					}
					if(prop.getNodeName().equals("widevineToken")){
						info.setWidevineToken(prop.getFirstChild() != null ? prop.getFirstChild().getNodeValue() : "");
					}
					if(prop.getNodeName().equals("needWatermark")){
						info.setNeedWatermark(prop.getFirstChild() != null ? prop.getFirstChild().getNodeValue() : "");
					}
					// Tag names are matched case-sensitively and differ from the field names here:
					// watermarkJWT and isWVDash feed watermarkJwt and isWvDash.
					if(prop.getNodeName().equals("watermarkJWT")){
						info.setWatermarkJwt(prop.getFirstChild() != null ? prop.getFirstChild().getNodeValue() : "");
					}
					if(prop.getNodeName().equals("isWVDash")){
						info.setIsWvDash(prop.getFirstChild() != null ? prop.getFirstChild().getNodeValue() : "");
					}
					if(prop.getNodeName().equals("inSubDash")){
						String str = "";
						if (prop.getFirstChild() != null) {
							str = prop.getFirstChild().getNodeValue();
						}
						info.setInSubDash(str);
					}
				}
			}
			return info;
		}else{
			return null;
		}
	}
	
	public static PassInfo parsePassInfo(Node item){
		// Builds PassInfo from the whole element, not from the child that was found, and only when
		// the element has at least one element child; an element holding only text or nothing, or
		// a non-element node, gives null.
		if(item.getNodeType() == Node.ELEMENT_NODE){
			NodeList nodes = item.getChildNodes();
			for(int k = nodes.getLength() - 1; k >= 0; k--){
				Node node = nodes.item(k);
				if(node.getNodeType() == Node.ELEMENT_NODE){
					return PassInfo.fromNode(item);
				}
			}
		}
		return null;
	}
	
	public static SponsorLogo parseSponsorLogo(Node item){
		// Same rule as parsePassInfo: SponsorLogo is parsed from the whole element only when it
		// has an element child.
		if(item.getNodeType() == Node.ELEMENT_NODE){
			NodeList nodes = item.getChildNodes();
			for(int k = nodes.getLength() - 1; k >= 0; k--){
				Node node = nodes.item(k);
				if(node.getNodeType() == Node.ELEMENT_NODE){
					return SponsorLogo.parseXml(item);
				}
			}
		}
		return null;
	}
	
	public static VastInfo parseVastInfo(Node item){
		// Same rule as parsePassInfo: VastInfo is read from the whole element only when it has an
		// element child.
		if(item.getNodeType() == Node.ELEMENT_NODE){
			NodeList nodes = item.getChildNodes();
			for(int k = nodes.getLength() - 1; k >= 0; k--){
				Node node = nodes.item(k);
				if(node.getNodeType() == Node.ELEMENT_NODE){
					return VastInfo.fromXml(item);
				}
			}
		}
		return null;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public VastInfo getVastInfo() {
		return vastInfo;
	}
	
	public String getVideoUrl() {
		return videoUrl;
	}
	
	public String getWatermarkJwt() {
		return watermarkJwt;
	}

	public String getWatermarkId() {
		return watermarkId;
	}
	
	public String getWidevineToken() {
		return widevineToken;
	}

	public void setAudioTracks(AudioTrackInfo[] audioTracks) {
		this.audioTracks = audioTracks;
	}

	public void setCustomData(String customData) {
		this.customData = customData;
	}

	public void setDownloadStatus(String downloadStatus) {
		this.downloadStatus = downloadStatus;
	}

	public void setEmbeddedSubtitle(String embeddedSubtitle) {
		this.embeddedSubtitle = embeddedSubtitle;
	}

	public void setDrmUrl(String drmUrl) {
		this.drmUrl = drmUrl;
	}

	public void setDrmToken(String drmToken) {
		this.drmToken = drmToken;
	}
	
	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	public void setHeaderName(String headerName) {
		this.headerName = headerName;
	}

	public void setHeaderValue(String headerValue) {
		this.headerValue = headerValue;
	}

	public void setInSubDash(String inSubDash) {
		this.inSubDash = inSubDash;
	}
	
	public void setIs4K(String is4K) {
		this.is4K = is4K;
	}

	public void setIsMultiLanguage(String isMultiLanguage) {
		this.isMultiLanguage = isMultiLanguage;
	}
	
	public void setIsWvDash(String isWvDash) {
		this.isWvDash = isWvDash;
	}

	public void setMaxBitrate(String maxBitrate) {
		this.maxBitrate = maxBitrate;
	}
	
	/**
	 * Takes a raw List, so element types are not checked here; parseMultiChannels supplies
	 * MultiChannelData items, the type getMultiChannelList returns.
	 */
	public void setMultiChannelList(List multiChannelList) {
		this.multiChannelList = multiChannelList;
	}

	public void setNeedWatermark(String needWatermark) {
		this.needWatermark = needWatermark;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setPassInfo(PassInfo passInfo) {
		this.passInfo = passInfo;
	}

	public void setQualityLevel(String qualityLevel) {
		this.qualityLevel = qualityLevel;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	public void setSponsorLogo(SponsorLogo sponsorLogo) {
		this.sponsorLogo = sponsorLogo;
	}

	public void setSubtitleTracks(SubTitleTrackInfo[] subtitleTracks) {
		this.subtitleTracks = subtitleTracks;
	}

	public void setSubtitleType(String subtitleType) {
		this.subtitleType = subtitleType;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public void setVastInfo(VastInfo vastInfo) {
		this.vastInfo = vastInfo;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public void setWatermarkJwt(String watermarkJwt) {
		this.watermarkJwt = watermarkJwt;
	}

	public AudioTrackInfo[] getAudioTracks() {
		return audioTracks;
	}

	public void setWatermarkId(String watermarkId) {
		this.watermarkId = watermarkId;
	}

	public String getDownloadStatus() {
		return downloadStatus;
	}

	public void setWidevineToken(String widevineToken) {
		this.widevineToken = widevineToken;
	}

	public String getEmbeddedSubtitle() {
		return embeddedSubtitle;
	}

	public String getHeaderName() {
		return headerName;
	}

	public String getHeaderValue() {
		return headerValue;
	}

	public String getInSubDash() {
		return inSubDash;
	}

	public String getIs4K() {
		return is4K;
	}

	public String getIsMultiLanguage() {
		return isMultiLanguage;
	}

	public String getIsWvDash() {
		return isWvDash;
	}

	public String getMaxBitrate() {
		return maxBitrate;
	}
	
	public List<MultiChannelData> getMultiChannelList() {
		return multiChannelList;
	}

	public String getNeedWatermark() {
		return needWatermark;
	}

	public String getOrderId() {
		return orderId;
	}
	
	public PassInfo getPassInfo() {
		return passInfo;
	}

	public String getQualityLevel() {
		return qualityLevel;
	}

	public String getSourceId() {
		return sourceId;
	}

	public SponsorLogo getSponsorLogo() {
		return sponsorLogo;
	}

	public SubTitleTrackInfo[] getSubtitleTracks() {
		return subtitleTracks;
	}
	
	public String getSubtitleType() {
		return subtitleType;
	}
}
