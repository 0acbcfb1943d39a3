/*
 * Builds ad records from either an XML element or a JSON object, copying each recognised child tag
 * or key into a public field, mostly through setters. Both parsers return null for unusable input
 * (a non-element node, a null object) and otherwise a record that may be only partly filled. Date
 * text becomes a Calendar through setPublishDate, which picks a pattern from the text's length.
 */
package com.solnonia.VOD_lib.domain;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Every field is public and starts null. XML fills the news fields, gameId, contentId and
 * publishDate, which JSON does not. JSON fills adId, adType and isOutStreamAD, which XML does not.
 */
public class baseAd {
	public String adId;
	public String adName;
	public String adType;
	public String adText;
	public String adPicture;
	public String adHtml;
	public Integer order;
	public String adUrl;
	public String brText;

	public String newsTitle;
	public String newsBrief;
	public String newsPicture;

	public String gameId;

	public String contentId;
	public Calendar publishDate;

	public String isOutStreamAD;
	
	public String showPreview;
	public String previewContentId;
	public String previewSeriesType;

	public baseAd() {

	}

	/**
	 * Returns null for a non-element node. Children are walked from last to first, so when a tag
	 * repeats, the first one in the document is written last and kept. An empty tag such as
	 * <adName/> yields "", and tags with other names are ignored.
	 */
	public static baseAd parseXml(Node node) {
		if (node.getNodeType() == Node.ELEMENT_NODE) {
			NodeList childNodes = node.getChildNodes();
			baseAd data = new baseAd();
			for (int i = childNodes.getLength() - 1; i >= 0; i--) {
				Node childNode = childNodes.item(i);
				if (childNode.getNodeType() == Node.ELEMENT_NODE) {
					String tag = childNode.getNodeName();
					if (tag.equals("adText")) {
						// Only the first child's value is taken, so text split into several nodes
						// keeps just its first piece. adUrl below is the one field that joins all
						// pieces.
						data.setAdText(childNode.getFirstChild() != null ? childNode
						                .getFirstChild().getNodeValue() : "");

					}
					if (tag.equals("adHtml")) {
						data.setAdHtml(childNode.getFirstChild() != null ? childNode
						                .getFirstChild().getNodeValue() : "");

					}
					if (tag.equals("adPicture")) {
						data.setAdPicture(childNode.getFirstChild() != null ? childNode
						                .getFirstChild().getNodeValue() : "");

					}
					if (tag.equals("adName")) {
						data.setAdName(childNode.getFirstChild() != null ? childNode
						                .getFirstChild().getNodeValue() : "");

					}
					if (tag.equals("adUrl")) {
						String returnString = "";
						if (childNode.getFirstChild() != null) {
							// the URL may be split across several child nodes
							NodeList cList =  childNode.getChildNodes();
							// Joins each child's value in document order, so a text node followed
							// by a CDATA section becomes one string.
							for(int j=0;j<cList.getLength();j++){
								Node cNode = cList.item(j);
								returnString += cNode.getNodeValue();
							}

						}
						data.setAdUrl(returnString);

					}
					if (tag.equals("brText")) {
						data.setBrText(childNode.getFirstChild() != null ? childNode
						                .getFirstChild().getNodeValue() : "");

					}
					// An empty tag gives 0. Text that is not a plain integer makes Integer.valueOf
					// throw NumberFormatException out of parseXml.
					if (tag.equals("order")) {
						data.setOrder(Integer
						                .valueOf(childNode.getFirstChild() != null ? childNode
						                                .getFirstChild().getNodeValue()
						                                : "0"));
					}
					if (tag.equals("newsTitle")) {
						data.setNewsTitle(childNode.getFirstChild() != null ? childNode
						                .getFirstChild().getNodeValue() : "");

					}
					if (tag.equals("newsBrief")) {
						data.setNewsBrief(childNode.getFirstChild() != null ? childNode
						                .getFirstChild().getNodeValue() : "");

					}
					if (tag.equals("newsPicture")) {
						data.setNewsPicture(childNode.getFirstChild() != null ? childNode
						                .getFirstChild().getNodeValue() : "");

					}
					if (tag.equals("gameId")) {
						data.setGameId(childNode.getFirstChild() != null ? childNode
						                .getFirstChild().getNodeValue() : "");

					}
					if (tag.equals("contentId")) {
						data.setContentId(childNode.getFirstChild() != null ? childNode
						                .getFirstChild().getNodeValue() : "");

					}
					// An empty tag passes "", which setPublishDate ignores, so publishDate stays
					// null.
					if (tag.equals("publishDate")) {
						data.setPublishDate(childNode.getFirstChild() != null ? childNode
						                .getFirstChild().getNodeValue() : "");

					}
					if (tag.equals("showPreview")){
						data.showPreview = childNode.getFirstChild() != null
								?childNode.getFirstChild().getNodeValue():"";
					}
					if (tag.equals("previewContentId")){
						data.previewContentId = childNode.getFirstChild() != null
								? childNode.getFirstChild().getNodeValue():"";
					}
					if (tag.equals("previewSeriesType")){
						data.previewSeriesType = childNode.getFirstChild() != null
								? childNode.getFirstChild().getNodeValue():"";
					}

				}
			}
			return data;
		} else {
			return null;
		}
	}

	/**
	 * Returns null only for a null object. isNull is true for both a missing key and an explicit
	 * JSON null, so either gives "" (or 0 for order). All reads share one try block: the first
	 * exception is printed and the remaining keys are skipped, so later fields stay null.
	 */
	public static baseAd parseJson(JSONObject json) {
		if (json != null) {
			baseAd ad = new baseAd();
			try {
				ad.setAdHtml(!json.isNull("adHtml") ? json.getString("adHtml")
				                : "");
				ad.setAdId(!json.isNull("adId") ? json.getString("adId") : "");
				ad.setAdText(!json.isNull("adText") ? json.getString("adText")
				                : "");
				ad.setAdName(!json.isNull("adName") ? json.getString("adName")
				                : "");
				ad.setAdPicture(!json.isNull("adPicture") ? json
				                .getString("adPicture") : "");
				ad.setAdType(!json.isNull("adType") ? json.getString("adType")
				                : "");
				ad.setAdUrl(!json.isNull("adUrl") ? json.getString("adUrl") : "");
				ad.setBrText(!json.isNull("brText") ? json.getString("brText")
				                : "");
				// The value is read as a string and converted. A non-numeric value throws
				// NumberFormatException, which the generic handler catches, so isOutStreamAD and
				// the preview fields are then left unset.
				ad.setOrder(Integer.valueOf(!json.isNull("order") ? json
				                .getString("order") : "0"));
				ad.setIsOutStreamAD(!json.isNull("isOutStreamAD") ? json.getString("isOutStreamAD")
				                : "");
				ad.showPreview = !json.isNull("showPreview") ? json.getString("showPreview") : "";
				ad.previewContentId = !json.isNull("previewContentId") ? json.getString("previewContentId") : "";
				ad.previewSeriesType = !json.isNull("previewSeriesType") ? json.getString("previewSeriesType") : "";

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return ad;
		} else
			return null;

	}

	public String getAdId() {
		return adId;
	}

	public String getAdName() {
		return adName;
	}

	public String getAdPicture() {
		return adPicture;
	}

	public String getAdUrl() {
		return adUrl;
	}

	public String getBrText() {
		return brText;
	}

	public void setAdHtml(String adHtml) {
		this.adHtml = adHtml;
	}

	public void setAdId(String adId) {
		this.adId = adId;
	}

	public void setAdName(String adName) {
		this.adName = adName;
	}

	public void setAdPicture(String adPicture) {
		this.adPicture = adPicture;
	}

	public void setAdText(String adText) {
		this.adText = adText;
	}

	public void setAdType(String adType) {
		this.adType = adType;
	}

	public void setAdUrl(String adUrl) {
		this.adUrl = adUrl;
	}

	public void setBrText(String brText) {
		this.brText = brText;
	}

	public void setNewsTitle(String newsTitle) {
		this.newsTitle = newsTitle;
	}

	public void setNewsBrief(String newsBrief) {
		this.newsBrief = newsBrief;
	}

	public void setNewsPicture(String newsPicture) {
		this.newsPicture = newsPicture;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	/**
	 * Null, "" and a single space leave publishDate as it was. Length picks the pattern: a
	 * 19-character "yyyy/MM/dd HH:mm:ss" value (over 16) is read with seconds, a 16-character
	 * "yyyy/MM/dd HH:mm" value (11 to 16) with minutes, and 10 or fewer as date only. Parse errors
	 * are swallowed and also leave the field unchanged.
	 */
	public void setPublishDate(String date) {
		Date startTempDate = null;
		if (date != null && !date.equalsIgnoreCase("")
		                && !date.equalsIgnoreCase(" ")) {
			try {
				DateFormat dateFormat = null;
				if (date.length() > 16)
					dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
				else if (date.length() > 10)
					dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
				else
					dateFormat = new SimpleDateFormat("yyyy/MM/dd");

				startTempDate = dateFormat.parse(date);

			} catch (Exception e) {
			}

			if (startTempDate != null) {
				this.publishDate = Calendar.getInstance();
				this.publishDate.setTime(startTempDate);
			}
		}
	}

	public void setOrder(Integer order) {
		this.order = order;
	}

	public void setIsOutStreamAD(String isOutStreamAD) {
		this.isOutStreamAD = isOutStreamAD;
	}

}
